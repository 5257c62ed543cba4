/*
 * Holds one looked-up word with its meaning, sentence, translation and phonetic spellings, and
 * builds pronunciation URLs from the word. The @Expose fields are the ones Gson handles when it is
 * set to skip unannotated fields; the public headline, stem and alias fields are outside that set.
 */
package com.zenmeria.erguo.dict;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

public class WordQuery {

    @Expose
    private String word;  //The word
    @Expose
    private String sentence;   //The sentence
    @Expose
    private String mean;  //The mean
    @Expose
    private Long newsId;
    @Expose
    private Long queryTime;
    @Expose
    private String speakResourceUrl;
    @Expose
    private String translate;
    @Expose// 音标
    private String spell; //The spell
    @Expose// 音标
    private String spellUK;
    @Expose
    private String usSpell; // 美音标

    public String wordHeadline;
    public String wordStem;
    public String wordAlias;


    public void setWordStem(String wordStem) {
        this.wordStem = wordStem;
    }
    public void setWordAlias(String wordAlias) {
        this.wordAlias = wordAlias;
    }

    /**
     * Falls back to the US spelling only when spell is null or empty; a spell of "英[]" is not
     * empty, so getSpell is still chosen and the result is an empty string.
     */
    public String getDisplaySpell(){
        return TextUtils.isEmpty(this.spell) ? getUsSpell() : getSpell();
    }

    public String getWordHeadline() {
        return wordHeadline;
    }

    public String getMean() {
        return mean;
    }

    public Long getNewsId() {
        return newsId;
    }

    public Long getQueryTime() {
        return queryTime;
    }

    public String getSentence() {
        return sentence;
    }

  /**
   * Appends the word as is, so for "apple" this ends in audio=apple&type=2; the UK variant differs
   * only in type=1.
   */
  public String getUsSpeakUrl(){
      return "https://dict.youdao.com/dictvoice?audio="+word+"&type=2";
  }
  public String getUkSpeakUrl(){
      return "https://dict.youdao.com/dictvoice?audio="+word+"&type=1";
  }
  /**
   * Only the exact placeholder "英[]" is blanked; any other value, null included, is returned
   * unchanged.
   */
  public String getSpell(){
      if("英[]".equalsIgnoreCase(this.spell))
      {
          return "";
      }
      return spell;
  }

    public String getSpellUK() {
        return spellUK;
    }

    public String getTranslate() {
        return translate;
    }

  public String getUsSpell(){
    if("美[]".equalsIgnoreCase(this.spell))
    {
        return "";
    }
      return usSpell;
  }

  public String getWord(){
      return word;
  }

    public String getWordStem(){
        return wordStem;
    }

    public String getWordAlias(){
        return wordAlias;
    }

  /**
   * False if either word or query is null; "Apple" against "apple" is false, while a query whose
   * word is null counts as different.
   */
  public boolean isDifferentWord(WordQuery query){

      return word != null && query != null && (!word.equalsIgnoreCase(query.getWord()));
    }

    public void setWordHeadline(String wordHeadline) {
        this.wordHeadline = wordHeadline;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public void setNewsId(Long newsId) {
        this.newsId = newsId;
    }

    public void setQueryTime(Long queryTime) {
        this.queryTime = queryTime;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public void setSpeakResourceUrl(String speakResourceUrl) {
        this.speakResourceUrl = speakResourceUrl;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public void setSpellUK(String spellUK) {
        this.spellUK = spellUK;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public void setUsSpell(String usSpell) {
        this.usSpell = usSpell;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
