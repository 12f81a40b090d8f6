// Stand-in for a piece of the Baidu wallet SDK (com.baidu.wallet.hce.ui.UiHandler): the pay dialog's timers; message 5
// (shown success) and message 12 (timeout) both close the dialog.
package com.baidu.wallet.hce.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class UiHandler extends Handler {
    final HcePayDialog dialog;

    UiHandler(HcePayDialog dialog, Looper looper) {
        super(looper);
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 5 || msg.what == 12) {
            dialog.dismiss();
        }
    }
}
