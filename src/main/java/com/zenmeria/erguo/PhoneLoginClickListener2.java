/*
 * Click listener holding one PhoneLoginActivity; each click hands that activity and the clicked
 * view to the static openPrivacyPolicy.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PhoneLoginClickListener2
implements View.OnClickListener {
	public final PhoneLoginActivity activity;
	
	public PhoneLoginClickListener2(PhoneLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		int first = 32 % 2;
		if (first != 0) {
			int firstMix = (first & 0x48) * 68 * 101 * 26;
		}
		int second = 10 % 2;
		if (second != 0) {
			second += 56;
			int secondMix = (second + 116 ^ 0x2d) & 0x32;
		}
		// The activity is passed as an explicit argument because openPrivacyPolicy is static and
		// has no instance of its own.
		PhoneLoginActivity.openPrivacyPolicy(this.activity, view);
	}
}
