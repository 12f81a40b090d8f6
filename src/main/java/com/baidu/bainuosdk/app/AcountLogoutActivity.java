/*
 * Signs the user out through AccountHelper.logOut as soon as it is created, then finishes at once
 * without setting a layout. Back presses also just finish it.
 */
package com.baidu.bainuosdk.app;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.baidu.solretec.account.AccountHelper;

/**
 * 注销帐号后的跳板Activity.
 */
public class AcountLogoutActivity extends FragmentActivity {
	@Override
	public void onCreate(Bundle Bundle) {
		super.onCreate(Bundle);

		AccountHelper.logOut(this);
		finish();
	}

	private Resources.Theme themeCache = null;
	private int themeResId = 0;

	/**
	 * 设置过主题时返回按该主题单独创建并缓存的Theme
	 */
	@Override
	public Resources.Theme getTheme() {
		// themeResId stays 0 until setTheme gets a nonzero id. Until then the theme from super is
		// returned.
		if (themeResId != 0) {
			if (themeCache == null) {
				themeCache = getResources().newTheme();
				themeCache.applyStyle(themeResId, true);
			}
			return themeCache;
		}
		return super.getTheme();
	}

	@Override
	public void setTheme(int themeResId) {
		this.themeResId = themeResId;
		super.setTheme(themeResId);
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
