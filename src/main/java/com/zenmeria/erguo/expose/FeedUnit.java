/*
 * Describes one feed entry with public fields that default to empty or zero and a nested list of
 * member units. Helpers derive display values: a cover image, the first usable tag, whether
 * members exist, a count of comma-separated ids and whether the target is a menu. getFirstTag runs
 * parseTag on each piece of tags in turn.
 */
package com.zenmeria.erguo.expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedUnit implements Serializable {
	/**
	 * Returns "" for null, blank or over-12-character input. For wrapped input such as
	 * {"name":"grammar"}, the symbols are stripped to name:grammar and then only grammar is kept.
	 */
	public static String parseTag(String str) {
		int anInt = 162 % 2;
		if (anInt != 0) {
			int i = (anInt ^ 8) & 1 & 30 & 24;
		}
		int anInt2 = 48 % 2;
		if (anInt2 != 0) {
			int i2 = anInt2 ^ 37 ^ 106;
		}
		if (str == null) {
			return "";
		}
		str = str.trim();
		if (str.length() == 0) {
			return "";
		}
		// Strip JSON-like wrapping and keep the value after the last colon
		if (str.indexOf(123) >= 0 || str.indexOf(91) >= 0 || str.indexOf(34) >= 0 || str.indexOf(58) >= 0) {
			str = str.replace("[", "").replace("]", "");
			str = str.replace("{", "").replace("}", "");
			str = str.replace("\"", "").trim();
			int lastIndexOf = str.lastIndexOf(58);
			// Skips the cut when the colon is the last character, so "tag:" stays "tag:" instead
			// of becoming empty.
			if (lastIndexOf >= 0 && lastIndexOf < str.length() - 1) {
				str = str.substring(lastIndexOf + 1).trim();
			}
		}
		if (str.length() == 0) {
			return "";
		}
		// Over-long results are rejected as "" rather than truncated.
		if (str.length() > 12) {
			return "";
		}
		return str;
	}

	public int act = 1;

	public String author = "";

	public String bannerImgUrl = "";

	public String cefr = "";

	public String digest = "";

	public int duration = 0;

	public int episodes = 0;

	public int hot = 0;

	public String ids = "";

	public String imgUrl = "";

	public String level = "";

	public List<FeedUnit> members = new ArrayList<FeedUnit>();

	public String recFrom = "";

	public String recReason = "";

	public String srcDigest = "";

	public String subtitle = "";

	public String tags = "";

	public String targetId = "";

	public String targetType = "";

	public String title = "";

	public int words = 0;

	public String getCoverImgUrl() {
		int anInt = 252 % 2;
		if (anInt != 0) {
			int i = (anInt ^ 83) * 108 & 14;
		}
		int anInt2 = 86 % 2;
		if (anInt2 != 0) {
			int i2 = 68 - (anInt2 & 103 ^ 110) + 110;
		}
		// The banner wins when it is non-empty; otherwise imgUrl is returned without any check.
		if (this.bannerImgUrl != null && this.bannerImgUrl.length() > 0) {
			return this.bannerImgUrl;
		}
		return this.imgUrl;
	}

	public String getFirstTag() {
		int anInt = 6 % 2;
		if (anInt != 0) {
			anInt += 99;
			int i = ((anInt ^ 73) & 87) * 86;
		}
		int anInt2 = 226 % 2;
		if (anInt2 != 0) {
			int i2 = (anInt2 ^ 28) * 30 & 107;
		}
		if (this.tags == null || this.tags.trim().length() == 0) {
			return "";
		}
		// Splits on both ASCII and full-width commas and returns the first piece parseTag accepts,
		// so an empty or over-long first tag falls through to the next.
		for (String str : this.tags.split("[,，]")) {
			String tag = parseTag(str);
			if (tag.length() > 0) {
				return tag;
			}
		}
		return "";
	}

	public boolean hasMembers() {
		int anInt = 226 % 2;
		if (anInt != 0) {
			anInt += 51;
			int i = (76 - anInt) * 89 & 43;
		}
		int anInt2 = 150 % 2;
		if (anInt2 != 0) {
			int i2 = 32 - (anInt2 ^ 95 ^ 35) | 76;
		}
		if (this.members == null || this.members.isEmpty()) {
			return false;
		}
		return true;
	}

	public int getIdCount() {
		int anInt = 132 % 2;
		if (anInt != 0) {
			anInt += 66;
			int i = (84 - (anInt + 54)) * 49;
		}
		int anInt2 = 224 % 2;
		if (anInt2 != 0) {
			int i2 = anInt2 ^ 83 ^ 78 ^ 107;
		}
		if (this.ids == null || this.ids.trim().length() == 0) {
			return 0;
		}
		// String.split drops trailing empty pieces, so "1,2," counts 2 while "1,,2" counts 3.
		return this.ids.split(",").length;
	}

	public boolean isMenu() {
		int anInt = 154 % 2;
		if (anInt != 0) {
			int i = (anInt * 47 ^ 98 | 114) * 3;
		}
		int anInt2 = 4 % 2;
		if (anInt2 != 0) {
			int i2 = (anInt2 & 59) * 34 + 94 ^ 116;
		}
		// This is an exact, case-sensitive match, and a null targetType gives false.
		return "menu".equals(this.targetType);
	}
}
