/*
 * Holds one multiple-choice question: four answer strings and the right answer, a word with its
 * explanation and a line, spelling text and audio URLs, and English and Chinese source text. Every
 * field except videoSourceTitle and videoSourceId carries Gson's @Expose. A Gson built with
 * excludeFieldsWithoutExposeAnnotation therefore reads and writes only the annotated fields.
 * Getters and setters are plain field access, and the public fields can also be set directly. As
 * the class is Serializable and no field is transient, Java serialization keeps all fields, the
 * two video fields included.
 */
package com.zenmeria.erguo.expose;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SelectionQuestion implements Serializable {
	@Expose
	private int id;
	@Expose
	public String answer1;
	@Expose
	public String answer2;
	@Expose
	public String answer3;
	@Expose
	public String answer4;
	@Expose
	private String word;
	@Expose
	private String wordExp;
	@Expose
	private String line;
	@Expose
	public String rightAnswer;
	@Expose
	public String spellUrl;
	@Expose
	public String spell;
	@Expose
	public String soureEnText;
	@Expose
	public String soureZhText;
	@Expose
	private String speakUrl;
	
	public String videoSourceTitle;
	public String videoSourceId;
	
	
	/**
	 * The getters and setters below return and assign fields with no checks, so null strings pass
	 * through unchanged.
	 */
	public int getId() {
		return id;
	}
	public String getAnswer1() {
		return answer1;
	}
	public String getAnswer2() {
		return answer2;
	}
	public String getAnswer3() {
		return answer3;
	}
	public String getAnswer4() {
		return answer4;
	}
	public String getWord() {
		return word;
	}
	public String getWordExp() {
		return wordExp;
	}
	public String getLine() {
		return line;
	}
	public String getRightAnswer() {
		return rightAnswer;
	}
	public String getSpellUrl() {
		return spellUrl;
	}
	public String getSpell() {
		return spell;
	}
	public String getSoureEnText() {
		return soureEnText;
	}
	public String getSoureZhText() {
		return soureZhText;
	}
	public String getSpeakUrl() {
		return speakUrl;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setAnswer1(String answer1) {
		this.answer1 = answer1;
	}
	public void setAnswer2(String answer2) {
		this.answer2 = answer2;
	}
	public void setAnswer3(String answer3) {
		this.answer3 = answer3;
	}
	public void setAnswer4(String answer4) {
		this.answer4 = answer4;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public void setWordExp(String wordExp) {
		this.wordExp = wordExp;
	}
	public void setLine(String line) {
		this.line = line;
	}
	public void setRightAnswer(String rightAnswer) {
		this.rightAnswer = rightAnswer;
	}
	public void setSpellUrl(String spellUrl) {
		this.spellUrl = spellUrl;
	}
	public void setSpell(String spell) {
		this.spell = spell;
	}
	public void setSoureEnText(String soureEnText) {
		this.soureEnText = soureEnText;
	}
	public void setSoureZhText(String soureZhText) {
		this.soureZhText = soureZhText;
	}
	public void setSpeakUrl(String speakUrl) {
		this.speakUrl = speakUrl;
	}
	
}
