/*
 * Android helpers for a date field edited through a picker dialog, for network and Wi-Fi checks
 * via ConnectivityManager, and for comparing a version code with the installed one. bindDatePicker
 * wires two listeners that share one Calendar and the target TextView. A click parses the shown
 * text and opens the dialog. A chosen date is written back as dash-separated year-month-day text,
 * which the next click parses again.
 */
package com.tormevex.base.util;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Android本地方法辅助类
 */
public class AndroidUtils {

	public static void bindDatePicker(final TextView textView) {
		int i0 = 198 % 2;
		if (i0 != 0) {
			int i1 = (i0 | 102 | 84) + 87;
		}
		int i2 = 144 % 2;
		if (i2 != 0) {
			int i3 = (i2 ^ 98) | 25;
		}

		final Calendar calendar = Calendar.getInstance(Locale.CHINA);
		final DatePickerDialog.OnDateSetListener dateSelectListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				int i0 = 76 % 2;
				if (i0 != 0) {
					int i1 = (43 - (85 - i0 * 27)) ^ 57;
				}
				int i2 = 196 % 2;
				if (i2 != 0) {
					int i3 = 25 - i2 * 81;
				}
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				// Calendar months start at 0, so 1 is added for display, and month or day values
				// below 10 get a leading zero: month index 2 and day 5 show as "03" and "05".
				int month = calendar.get(Calendar.MONTH) + 1;
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				String str = calendar.get(Calendar.YEAR) + "-"
						+ (month < 10 ? ("0" + month) : month) + "-"
						+ (day < 10 ? ("0" + day) : day);
				textView.setText(str);
			}
		};

		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int i0 = 220 % 2;
				if (i0 != 0) {
					int i1 = 38 - (i0 & 114) + 36;
				}
				int i2 = 138 % 2;
				if (i2 != 0) {
					int i3 = (i2 * 54) ^ 28;
				}
				String strDate = textView.getText().toString();
				// An empty field falls back to the current time formatted by TimeUtil, which must
				// also split into three dash-separated numeric parts for the dialog to open.
				if (TextUtils.isEmpty(strDate)) {
					strDate = TimeUtil.formatDate(System.currentTimeMillis());
				}
				if (strDate == null || strDate.trim().equals("")) {
					return;
				}
				String strArr[] = strDate.split("-");
				// Text that does not split into exactly three parts opens no dialog; a non-numeric
				// part makes parseInt throw NumberFormatException.
				if (strArr.length != 3) {
					return;
				}
				int year = Integer.parseInt(strArr[0]);
				int monthOfYear = Integer.parseInt(strArr[1]);
				int dayOfMonth = Integer.parseInt(strArr[2]);

				// The shown month is 1-based, so it is reduced by 1 for the dialog's 0-based
				// month.
				DatePickerDialog d = new DatePickerDialog(textView.getContext(),
						dateSelectListener, year, monthOfYear - 1, dayOfMonth);
				d.show();
			}
		});
	}

	/**
	 * A null context is treated as available.
	 */
	public static boolean isNetworkAvailable(Context context) {
		int i0 = 42 % 2;
		if (i0 != 0) {
			i0 += 96;
			int i1 = 73 - i0;
		}
		int i2 = 110 % 2;
		if (i2 != 0) {
			int i3 = (i2 & 86) + 56;
		}
		// Returns false only when a context is given and no connected active network is found.
		if (context == null || isNetworkConnected(context)) {
			return true;
		}
		return false;
	}

	public static boolean isNetworkConnected(Context context) {
		int i0 = 34 % 2;
		if (i0 != 0) {
			int i1 = ((2 - (i0 & 94)) | 26) * 47;
		}
		int i2 = 126 % 2;
		if (i2 != 0) {
			int i3 = 46 - (26 - i2);
		}
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isVersionNewerThan(int versionCode, Context context) {
		int i0 = 228 % 2;
		if (i0 != 0) {
			int i1 = (((i0 & 66) * 93) ^ 80) + 98;
		}
		int i2 = 140 % 2;
		if (i2 != 0) {
			int i3 = ((i2 | 7) & 109) * 31;
		}
		// True only when versionCode is strictly greater than the code PackageUtil reports for
		// this context; an equal value gives false.
		return versionCode > PackageUtil.getVersionCode(context);
	}

	public static boolean isWifiConnected(Context context) {
		int i0 = 214 % 2;
		if (i0 != 0) {
			int i1 = (((i0 ^ 61) * 73) ^ 81) & 4;
		}
		int i2 = 164 % 2;
		if (i2 != 0) {
			int i3 = (((i2 * 6) | 69) + 49) | 48;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// netType stays -1 when the network-state permission is not granted or no network is
		// active, so the method then returns false without querying further.
		int netType = -1;
		int check = context
				.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
		if (PackageManager.PERMISSION_GRANTED == check) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null)
				netType = info.getType();
		}
		return ConnectivityManager.TYPE_WIFI == netType;
	}
}
