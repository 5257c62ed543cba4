/*
 * Holds one dictionary word entry (spelling, phonetics, meanings, audio URL and ids) as a bean
 * that both Gson and Java serialization can carry. Several getters derive a value by falling back
 * from one field to its partner when the first is null or empty. The audio getters build a default
 * voice URL from the word when none is stored. Equality compares only the word, ignoring case, so
 * entries with different ids but the same word count as equal.
 */
package com.zenmeria.erguo.dict;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class WordBook  implements Serializable {

    @Expose
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    @Expose
    private String enPhonetic;

    @Expose
    private long gmtCreate;

    public boolean isSpecial;

    @Expose
    private String means;

    @Expose
    private String spell;

    @Expose
    private String speakResourceUrl;

    @Expose
    private String x;

    @Expose
    private String y;

    @Expose
    private Long id;

    @Expose
    private String spellUS;

    @Expose
    private String usPhonetic;

    @Expose
    private Integer isunderstand;

    @Expose
    private String wordMeaning;

    @Expose
    private Integer wordBookId;

    @Expose
    private Long newsId;

    public Long getNewsId() {
        return newsId;
    }

    public void setNewsId(Long newsId) {
        this.newsId = newsId;
    }

    @Expose
    private String word;

    @Expose
    private String line;

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public boolean isSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(boolean isSpecial) {
        this.isSpecial = isSpecial;
    }

    @Override
    public boolean equals(Object o) {
        // Any non-WordBook argument, or a null word on this side, yields false; for example
        // "Apple" and "apple" are equal.
        if(o instanceof WordBook){
            WordBook wordBook = (WordBook) o;
            if(word!=null&&wordBook!=null)return  word.equalsIgnoreCase(wordBook.getWord());
        }
        return false;
    }

    public String getMeans() {
        return means;
    }

    public void setMeans(String means) {
        this.means = means;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getEnPhoneticOrSpell() {

        // An empty string counts as missing, so enPhonetic "" with spell "x" returns "x"; if both
        // are missing the result is whatever spell holds, possibly null.
        return (enPhonetic == null || enPhonetic.isEmpty()) ? spell : enPhonetic;
    }

    public String getUsPhoneticOrSpellUS() {

        // Prefers usPhonetic here, while getSpellUS prefers spellUS, so the two getters return the
        // same value only when one field is missing.
        return (usPhonetic == null || usPhonetic.isEmpty()) ? spellUS : usPhonetic;

    }

    public String getWordMeaningOrMeans() {

        // Same null-or-empty fallback as the phonetic getters: wordMeaning "" gives means.
        return (wordMeaning == null || wordMeaning.isEmpty()) ? means : wordMeaning;

    }

    public void setWordMeaning(String wordMeaning) {
        this.wordMeaning = wordMeaning;
    }


    public void setSpeakResourceUrl(String speakResourceUrl) {
        this.speakResourceUrl = speakResourceUrl;
    }

    public String getSpeakUrlType1() {
        // A stored URL wins regardless of type; otherwise the word is appended as is, so "cat"
        // ends in "audio=cat&type=1".
        return speakResourceUrl == null ? "https://dict.youdao.com/dictvoice?audio=" + word + "&type=1" : speakResourceUrl;
    }

    public String getSpeakUrlType2() {
        // Differs from getSpeakUrlType1 only in the type parameter, 2 instead of 1; a stored URL
        // is returned unchanged for both.
        return speakResourceUrl == null ? "https://dict.youdao.com/dictvoice?audio=" + word + "&type=2" : speakResourceUrl;
    }


    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    // Falls back to the US phonetic when spellUS is empty
    public String getSpellUS() {
        return (spellUS == null || spellUS.isEmpty()) ? usPhonetic : spellUS;
    }

    public void setSpellUS(String spellUS) {
        this.spellUS = spellUS;
    }

    public Integer getIsunderstand() {
        // Maps a missing value to 0, so callers never see null, though the field itself stays null
        // until set.
        return isunderstand == null ? 0 : isunderstand;
    }

    public void setIsunderstand(Integer isunderstand) {
        this.isunderstand = isunderstand;
    }

    public Integer getWordBookId() {
        return wordBookId;
    }

    public void setWordBookId(Integer wordBookId) {
        this.wordBookId = wordBookId;
    }

    public long getGmtCreate() {
        // A primitive, so an entry built without a creation time reports 0 rather than null.
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }


    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setEnPhonetic(String enPhonetic) {
        this.enPhonetic = enPhonetic;
    }

    public void setUsPhonetic(String usPhonetic) {
        this.usPhonetic = usPhonetic;
    }

    @Override
    public String toString() {
        // Prints the raw fields, not the fallback getters, so an empty spellUS appears empty here
        // even when getSpellUS returns the US phonetic.
        return "WordBook{" +
                "id=" + id +
                ", gmtCreate=" + gmtCreate +
                ", word='" + word + '\'' +
                ", content='" + content + '\'' +
                ", newsId=" + newsId +
                ", line='" + line + '\'' +
                ", isSpecial=" + isSpecial +
                ", means='" + means + '\'' +
                ", spell='" + spell + '\'' +
                ", speakResourceUrl='" + speakResourceUrl + '\'' +
                ", x='" + x + '\'' +
                ", y='" + y + '\'' +
                ", spellUS='" + spellUS + '\'' +
                ", isunderstand=" + isunderstand +
                ", wordBookId=" + wordBookId +
                ", wordMeaning='" + wordMeaning + '\'' +
                ", enPhonetic='" + enPhonetic + '\'' +
                ", usPhonetic='" + usPhonetic + '\'' +
                '}';
    }


}
