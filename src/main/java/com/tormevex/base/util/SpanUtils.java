/*
 * Styles TextView text and finds word positions for highlighting. findAllMatches splits a query
 * into keywords at delimiter characters and runs findMatches for each one. findMatches finds
 * case-insensitive occurrences at word boundaries and extends each to the end of its word with
 * findWordEnd. isDelimiter defines the word boundaries shared by these methods.
 */
package com.tormevex.base.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.tormevex.stat.util.DensityUtil;

public class SpanUtils
{
	public static void setHighlightSpans(TextView view, String text, int start, int end, int pixel, int color)
	{
		Spannable htmlString = new SpannableString(text);
		// The size span covers [start, end) in dp converted to px, and the colour span covers the
		// two characters after end, so text needs at least end + 2 characters.
		htmlString.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(view.getContext(), pixel)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		htmlString.setSpan(new ForegroundColorSpan(color), end, end + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(htmlString);
	}
	
	/**
	 * 查找光标前单词的起始位置
	 */
	public static int findWordStart(int cursorPosition, String text) {
		// The scan starts two characters before the cursor and stops at an ASCII or ideographic
		// space. For "ab cd" with the cursor at 5 it returns 3, and with no space it returns 0.
		for (int lead = cursorPosition - 2; lead >= 0; lead--) {
			char ch = text.charAt(lead);
			if (ch == ' ' || ch == '　') {
				return lead + 1;
			}
		}
		return 0;
	}
	/**
	 * 返回所有 "((...))" 片段的起止位置
	 */
	public static int[][] getBracketRanges(String htmlStr) {
		if (htmlStr.length() == 0)
			return new int[][] {};
		int lead = 0;
		int length = htmlStr.length();
		List<int[]> lists = new ArrayList<int[]>();
		while (lead < length) {
			int start = htmlStr.indexOf("((", lead);
			int end = htmlStr.indexOf("))", lead);
			if (start > -1 && end > 0) {
				// The end is exclusive, just past "))": "a((b))c" gives [1, 6], after which no
				// "((" remains and the loop stops.
				lists.add(new int[] { start, end + 2 });
				lead = end + 1;
			} else {
				break;
			}
		}
		int[][] ranges = new int[lists.size()][2];
		lists.toArray(ranges);
		return ranges;
	}
	public static List<int[]> findAllMatches(String seqText, String text) {
		String pattern = seqText.toLowerCase();
		String match = text.toLowerCase();
		List<String> placings = new ArrayList<String>();
		int lead = -1;
		int cursor;
		for (cursor = 0; cursor < pattern.length(); cursor++) {
			boolean hit = isDelimiter(pattern.charAt(cursor));
			if (hit) {
				// A keyword is kept only when it has at least two characters. For "to be a" this
				// yields "to" and "be" but drops "a", and duplicates are skipped.
				if (cursor > lead + 2) {
					lead++;
					String keyword = pattern.substring(lead, cursor);
					if (!placings.contains(keyword)) {
						placings.add(keyword);
					}
				}
				lead = cursor;
			}
		}
		if (cursor > lead + 2) {
			lead++;
			String keyword = pattern.substring(lead, cursor);
			if (!placings.contains(keyword)) {
				placings.add(keyword);
			}
		}

		List<int[]> positions = new ArrayList<int[]>();
		for (String place : placings) {
			// Results are grouped by keyword in query order, not sorted by position.
			positions.addAll(findMatches(place, match));
		}
		return positions;
	}
	public static List<int[]> findMatches(String seqText, String text) {
		String pattern = seqText.toLowerCase();
		String match = text.toLowerCase();

		List<int[]> positions = new ArrayList<int[]>();
		int x = pattern.length();
		if (x == 0) return positions;
		int start = 0;
		while ((start = match.indexOf(pattern, start)) >= 0) {
			// A hit counts at index 0, or when a delimiter precedes it and a delimiter or the end
			// of text follows it.
			if (start == 0
					|| (isDelimiter(match.charAt(start - 1)) && (start + x > match
							.length() - 1 || isDelimiter(match.charAt(start + x))))) {
				int[] loc = new int[2];
				loc[0] = start;
				int lead = findWordEnd(match, start);
				// The range runs to the end of the whole word, so in "cart" a match of "car" at 0
				// gives [0, 4].
				loc[1] = lead;
				positions.add(loc);
				// Searching resumes at the word end, so matches within one call never overlap.
				start = lead;
			} else {
				start++;
			}
		}
		return positions;
	}
	public static int indexOfMatch(String pattern, String match) {
		List<int[]> lists = SpanUtils.findMatches(pattern, match);
		if (lists.size() > 0) {
			int[] spans = lists.get(0);
			// Returns the start of the first boundary match, or -1.
			if (spans.length > 0)
				return spans[0];
		}
		return -1;
	}
    /**
     * 英文词尾
     */
	public static int findWordEnd(String source, int lead) {
		int length = source.length();
		do {
			// lead is advanced before it is tested, so the character at the starting index is
			// never examined: "hi there" from 0 returns 2.
			lead++;
			if (lead >= length)
				return length;
		} while (!isDelimiter(source.charAt(lead)));
		return lead;
	}
	public static boolean isDelimiter(char character) {
		// Covers ASCII and full-width brackets, spaces, quotes and stops, plus tab and newline.
		return character == ' ' || character == '(' || character == ')'
				|| character == '（' || character == '）' || character == ','
				|| character == '　' || character == '\t' || character == '\n'
				|| character == '\'' || character == '‘' || character == '’'
				|| character == '.' || character == '。' || character == '"';
	}
}
