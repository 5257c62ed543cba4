/*
 * Provides small string helpers for replacing apostrophes and splitting text.
 */
package com.tormevex.base.util;

import android.text.TextUtils;

public class StringUtil
{
	/**
	 * 将字符串中的英文单引号替换为右单引号
	 */
	public static String replaceApostrophes(String originalText)
	{
		char[] textChars = originalText.toCharArray();
		boolean changed = false;
		for (int i = 0; i < textChars.length; i++)
		{
			if (textChars[i] == '\'')
			{
				changed = true;
				textChars[i] = '\u2019'; // right single quotation mark
			}
		}
		// The same instance is returned when the text has no apostrophe.
		if (changed)
			return new String(textChars);
		else
			return originalText;
	}
	/**
	 * 将字符串按照给定的分割符进行分割并返回
	 */
	static public String[] splitString(String str, String splitChar)
	{
		if (TextUtils.isEmpty(str))
			return new String[0];
		// String.split treats splitChar as a regular expression and drops trailing empty strings.
		return str.split(splitChar);
	}
}
