/*
 * Holds one dictionary hit, the matched word and its interpretation. Values are set either through
 * the two-argument constructor or through the setters after the empty constructor.
 */
package com.youdao.dict.queryserver.local;

public class SYDDictResult {

	private String strWord; // keyword
	private String strInterp; // interpretation

	public SYDDictResult() {
		super();
	}

	public String getStrInterp() {
		return strInterp;
	}

	public String getStrWord() {
		return strWord;
	}

	public void setStrInterp(String strInterp) {
		this.strInterp = strInterp;
	}

	public void setStrWord(String strWord) {
		this.strWord = strWord;
	}

	public SYDDictResult(String word, String interp) {
		strWord = word;
		strInterp = interp;
	}
}
