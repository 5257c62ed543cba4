/*
 * Appends a smaller gray suffix after a TextView's text, styling only the suffix part of the
 * combined string with spans.
 */
package com.tormevex.base.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class NewsUtils {

  public static void appendColoredSuffix(TextView tv, String content, String suffix) {
    // When the suffix is null or empty, the TextView is left untouched and content is not set
    // either.
    if (suffix != null && !TextUtils.isEmpty(suffix)) {
      // The two leading spaces are styled too. For example, content "News" and suffix "3h" give a
      // styled range from index 4 to 8.
      suffix = "  " + suffix;
      SpannableString sp = new SpannableString(content + suffix);
      int contentLen = content.length();
      int suffixLen = suffix.length();
      // The size is in pixels, because the one-argument AbsoluteSizeSpan is not in dip.
      AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(40);
      sp.setSpan(sizeSpan, contentLen, contentLen + suffixLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.GRAY);
      sp.setSpan(colorSpan, contentLen, suffixLen + contentLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      tv.setText(sp);
    }
  }
}
