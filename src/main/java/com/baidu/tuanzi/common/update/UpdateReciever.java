/*
 * Broadcast receiver whose onReceive does nothing, so every delivered intent is ignored.
 */
package com.baidu.tuanzi.common.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

@Deprecated
public class UpdateReciever extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, final Intent intent) {
	}
}
