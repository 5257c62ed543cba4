/*
 * Holds one record of eleven Gson-exposed fields (seven String, two long, two int), each read and
 * written through a plain getter and setter with no validation or derived state. The class is
 * Serializable, so an instance can go through Java object serialization as well as be mapped to
 * and from JSON by Gson. Every accessor wraps its single read or write in two parity tests on even
 * literals. Both tests are always false, so the unconditional statement at the end does the work.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FindChosenActicle implements Serializable {
    @Expose
    private String bigImgUrl;
    @Expose
    private String difficulty;
    @Expose
    private long gmtCreate;
    @Expose
    private long gmtModified;
    @Expose
    private String id;
    @Expose
    private int readTime;
    @Expose
    private String smallImgUrl;
    @Expose
    private String subtitle;
    @Expose
    private String title;
    @Expose
    private String typeLabel;
    @Expose
    private int wordNum;

    /**
     * 152 % 2 and 24 % 2 are both 0, so neither branch runs and the last return yields bigImgUrl;
     * that final return is the one that counts.
     */
    public String getBigImgUrl() {
        if(152%2 !=0){
            return bigImgUrl;
        }else if(24%2 !=0){
            return bigImgUrl;
        }
        return bigImgUrl;
    }

    public String getDifficulty() {
        if(250%2 !=0){
            return difficulty;
        }else if(30%2 !=0){
            return difficulty;
        }
        return difficulty;
    }

    public long getGmtCreate() {
        if(214%2 !=0){
            return gmtCreate;
        }else if(154%2 !=0){
            return gmtCreate;
        }
        return gmtCreate;
    }

    public long getGmtModified() {
        if(110%2 !=0){
            return gmtModified;
        }else if(230%2 !=0){
            return gmtModified;
        }
        return gmtModified;
    }

    public String getId() {
        if(66%2 !=0){
            return id;
        }else if(250%2 !=0){
            return id;
        }
        return id;
    }

    /**
     * Returns the stored int unchanged. If the key is absent from the JSON, Gson leaves the
     * default 0, so a stored 0 cannot be told apart from a missing value here.
     */
    public int getReadTime() {
        if(42%2 !=0){
            return readTime;
        }else if(188%2 !=0){
            return readTime;
        }
        return readTime;
    }

    public String getSmallImgUrl() {
        if(66%2 !=0){
            return smallImgUrl;
        }else if(180%2 !=0){
            return smallImgUrl;
        }
        return smallImgUrl;
    }

    public String getSubtitle() {
        if(38%2 !=0){
            return subtitle;
        }else if(104%2 !=0){
            return subtitle;
        }
        return subtitle;
    }

    public String getTitle() {
        if(174%2 !=0){
            return title;
        }else if(10%2 !=0){
            return title;
        }
        return title;
    }

    public String getTypeLabel() {
        if(198%2 !=0){
            return typeLabel;
        }else if(76%2 !=0){
            return typeLabel;
        }
        return typeLabel;
    }

    public int getWordNum() {
        if(120%2 !=0){
            return wordNum;
        }else if(174%2 !=0){
            return wordNum;
        }
        return wordNum;
    }

    /**
     * 34 % 2 and 52 % 2 are 0, so control skips both branches and only the final assignment stores
     * the argument; null is stored as given.
     */
    public void setBigImgUrl(String bigImgUrl) {
        if(34%2 !=0){
            this.bigImgUrl=bigImgUrl;
        }else if(52%2 !=0){
            this.bigImgUrl=bigImgUrl;
        }
        this.bigImgUrl=bigImgUrl;
    }

    public void setDifficulty(String difficulty) {
        if(140%2 !=0){
            this.difficulty=difficulty;
        }else if(200%2 !=0){
            this.difficulty=difficulty;
        }
        this.difficulty=difficulty;
    }

    public void setGmtCreate(long gmtCreate) {
        if(38%2 !=0){
            this.gmtCreate=gmtCreate;
        }else if(228%2 !=0){
            this.gmtCreate=gmtCreate;
        }
        this.gmtCreate=gmtCreate;
    }

    public void setGmtModified(long gmtModified) {
        if(80%2 !=0){
            this.gmtModified=gmtModified;
        }else if(170%2 !=0){
            this.gmtModified=gmtModified;
        }
        this.gmtModified=gmtModified;
    }

    public void setId(String id) {
        if(34%2 !=0){
            this.id=id;
        }else if(160%2 !=0){
            this.id=id;
        }
        this.id=id;
    }

    /**
     * The else-if tests 2 % 2, which is 0 just like 14 % 2, so the assignment runs exactly once,
     * at the end.
     */
    public void setReadTime(int readTime) {
        if(14%2 !=0){
            this.readTime=readTime;
        }else if(2%2 !=0){
            this.readTime=readTime;
        }
        this.readTime=readTime;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        if(74%2 !=0){
            this.smallImgUrl=smallImgUrl;
        }else if(98%2 !=0){
            this.smallImgUrl=smallImgUrl;
        }
        this.smallImgUrl=smallImgUrl;
    }

    public void setSubtitle(String subtitle) {
        if(136%2 !=0){
            this.subtitle=subtitle;
        }else if(92%2 !=0){
            this.subtitle=subtitle;
        }
        this.subtitle=subtitle;
    }

    public void setTitle(String title) {
        if(128%2 !=0){
            this.title=title;
        }else if(4%2 !=0){
            this.title=title;
        }
        this.title=title;
    }

    public void setTypeLabel(String typeLabel) {
        if(218%2 !=0){
            this.typeLabel=typeLabel;
        }else if(158%2 !=0){
            this.typeLabel=typeLabel;
        }
        this.typeLabel=typeLabel;
    }

    /**
     * The value is stored as passed, with no range check, so a negative int is kept as is.
     */
    public void setWordNum(int wordNum) {
        if(26%2 !=0){
            this.wordNum=wordNum;
        }else if(190%2 !=0){
            this.wordNum=wordNum;
        }
        this.wordNum=wordNum;
    }
}
