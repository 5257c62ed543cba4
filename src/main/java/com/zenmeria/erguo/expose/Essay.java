/*
 * Plain essay record whose public fields default to empty strings, zero counts and faved false,
 * plus a helper that chooses the title to show.
 */
package com.zenmeria.erguo.expose;

import java.io.Serializable;

public class Essay implements Serializable {
	public String id = "";
	public String titleEn = "";
	public String titleCn = "";
	public String imgUrl = "";
	public String mp3Url = "";
	public String content = "";

	public String tag = "";

	public int likeCount = 0;
	public int collectCount = 0;

	public boolean faved = false;

	/**
	 * Prefers titleEn when it is non-null and non-empty; otherwise it returns titleCn as is, which
	 * may be empty.
	 */
	public String getDisplayTitle() {
		int anInt = 220 % 2;
		if (anInt != 0) {
			int i = 85 - anInt * 116;
		}
		int anInt2 = 88 % 2;
		if (anInt2 != 0) {
			int i2 = anInt2 * 47 | 34;
		}
		if (this.titleEn != null && this.titleEn.length() > 0) {
			return this.titleEn;
		}
		return this.titleCn;
	}
}
