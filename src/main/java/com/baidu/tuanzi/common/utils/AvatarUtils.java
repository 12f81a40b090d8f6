/*
 * Picks one of the 13 anonymous avatar drawables from a reference string, so the same string
 * always maps to the same avatar, and an empty or null string maps to the first one.
 */
package com.baidu.tuanzi.common.utils;

import android.text.TextUtils;

import com.baidu.tuanzi.R;

public class AvatarUtils {
	private static final int[] anonymousAvatarIds = new int[] {
		R.drawable.ic_anonymous_avatar,
		R.drawable.ic_anonymous_avatar_1,
		R.drawable.ic_anonymous_avatar_2,
		R.drawable.ic_anonymous_avatar_3,
		R.drawable.ic_anonymous_avatar_4,
		R.drawable.ic_anonymous_avatar_5,
		R.drawable.ic_anonymous_avatar_6,
		R.drawable.ic_anonymous_avatar_7,
		R.drawable.ic_anonymous_avatar_8,
		R.drawable.ic_anonymous_avatar_9,
		R.drawable.ic_anonymous_avatar_10,
		R.drawable.ic_anonymous_avatar_11,
		R.drawable.ic_anonymous_avatar_12,
	};

	public static int randomAnonymousAvatar(String refer) {
		int result;
		if (TextUtils.isEmpty(refer)) {
			result = anonymousAvatarIds[0];
		} else {
			int len = refer.length();
			int sum = 0;
			for (int i = 0; i < len; i++) {
				sum += Character.codePointAt(refer, i);
			}
			// Sums the code points and takes the sum modulo 13. For "ab" the sum is 97 + 98 = 195,
			// and 195 % 13 = 0, which selects ic_anonymous_avatar.
			result = anonymousAvatarIds[sum % anonymousAvatarIds.length];
		}
		return result;
	}
}
