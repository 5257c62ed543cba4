/*
 * Holds one content record as plain fields that Gson or Java serialization fill and read: text
 * fields, image and audio URLs, numeric counters, two nested objects of other types, and four
 * lists of the static nested ContentGuidedBean, ImportantSentenceBean, ImportantWordsBean and
 * QuestionBean types. Each getter returns its field as stored and each setter replaces it, with no
 * validation, copying or cross-field checks. Any agreement between related fields, such as
 * importantWords and importantWordsBeans, is left to whoever fills the object. The one derived
 * value comes from toBookChapter, which copies soundUrl and title into a new BookChapter. Every
 * field in every class carries @Expose, so a Gson built with excludeFieldsWithoutExposeAnnotation
 * reads and writes all of them, and no call order is required.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with every reference
 * null and every number zero until setters or Gson fill it. No serialVersionUID is declared, so
 * Java derives one from the class structure. Adding, removing or retyping a member therefore makes
 * bytes written from the earlier shape fail to deserialize.
 */
public class ChosenOriginalActicle implements Serializable {

    /**
     * With Gson's default naming each JSON key equals the field name, so renaming any field here
     * changes which key it binds to. A key missing from the JSON leaves the field at its default,
     * which is null for this String.
     */
    @Expose
    private String articleAppreciates;
    @Expose
    private String bigImgUrl;
    @Expose
    private String content;
    @Expose
    private String contentGuided;
    @Expose
    private String difficulty;
    /**
     * Gson parses the JSON object under this key using the fields of
     * FindBookActivleMenu.SourceBean. Java serialization of this object writes this reference too,
     * so it succeeds only if the referenced object is itself serializable or the field is null.
     */
    @Expose
    private FindBookActivleMenu.SourceBean engBookSimpleVo;
    /**
     * Held as a long, so values past the int range fit, and it stays 0 when absent. Nothing in
     * this class relates it to gmtModified, so no ordering between the two is enforced.
     */
    @Expose
    private long gmtCreate;
    @Expose
    private long gmtModified;
    /**
     * Because this is a String, Gson also accepts a JSON number here and keeps its text; for
     * example, 42 is stored as "42". Comparisons of ids therefore compare strings.
     */
    @Expose
    private String id;
    @Expose
    private String importantSentence;
    @Expose
    private String importantWords;
    @Expose
    private String question;
    /**
     * The same rules as engBookSimpleVo apply. Gson maps the nested JSON object onto
     * FindChosenActicle, and Java serialization needs that object to be serializable whenever this
     * field is non-null.
     */
    @Expose
    private FindChosenActicle randomChapterSelected;
    /**
     * Gson fills int fields only from JSON numbers that fit an int exactly. A value such as 2.5,
     * or one above 2147483647, makes parsing fail rather than be truncated.
     */
    @Expose
    private int readTime;
    @Expose
    private String smallImgUrl;
    @Expose
    private String soundUrl;
    @Expose
    private String subtitle;
    @Expose
    private String title;
    @Expose
    private String typeLabel;
    /**
     * Only setViewNum or Gson changes this value, and this class never increments it. To change
     * the count, a caller must read it, compute the new value and set it back.
     */
    @Expose
    private int viewNum;
    @Expose
    private String wordLine;
    /**
     * Independent of content and wordLine: nothing here counts words, so the value stays whatever
     * the source supplied.
     */
    @Expose
    private int wordNum;
    /**
     * Gson builds an ArrayList for a JSON array, so an empty array gives an empty list while a
     * missing key leaves null. Code that iterates any of these four lists has to handle both
     * cases.
     */
    @Expose
    private List<ContentGuidedBean> contentGuidedBeans;
    /**
     * The element type is the ImportantSentenceBean nested below, whose othersource entries use
     * that class's own OthersourceBean type.
     */
    @Expose
    private List<ImportantSentenceBean> importantSentenceBeans;
    /**
     * The element type is the nested ImportantWordsBean. Its othersource list holds the
     * OthersourceBean declared inside ImportantWordsBean, not the one inside
     * ImportantSentenceBean.
     */
    @Expose
    private List<ImportantWordsBean> importantWordsBeans;
    @Expose
    private List<QuestionBean> questionBeans;

    public String getArticleAppreciates() {
        int i = 12 % 2;
        if (i != 0) {
            int i2 = (i | 44 | 66) & 56;
        }
        int i3 = 248 % 2;
        if (i3 != 0) {
            int i4 = (i3 & 75) * 20 + 95;
        }
        // Returns the stored String as is, or null if nothing assigned it, so callers that display
        // it need a fallback.
        return articleAppreciates;
    }

    public void setArticleAppreciates(String articleAppreciates) {
        int i = 146 % 2;
        if (i != 0) {
            int i2 = 110 - (71 - i & 53 | 10);
        }
        int i3 = 24 % 2;
        if (i3 != 0) {
            i3 += 35;
            int i4 = i3 | 87;
        }
        // Overwrites the field unconditionally. Null and empty strings are stored as given, since
        // no setter in this class validates its argument.
        this.articleAppreciates = articleAppreciates;
    }

    public String getBigImgUrl() {
        int i = 28 % 2;
        if (i != 0) {
            int i2 = (i ^ 17) * 112;
        }
        int i3 = 38 % 2;
        if (i3 != 0) {
            int i4 = 5 - ((i3 * 82 ^ 101) + 18);
        }
        // bigImgUrl and smallImgUrl are independent fields. Nothing here derives one from the
        // other, so a missing value stays null rather than falling back to the other URL.
        return bigImgUrl;
    }

    public void setBigImgUrl(String bigImgUrl) {
        int i = 134 % 2;
        if (i != 0) {
            int i2 = ((i ^ 19) & 85) + 65;
        }
        int i3 = 12 % 2;
        if (i3 != 0) {
            int i4 = 109 - (69 - i3);
        }
        this.bigImgUrl = bigImgUrl;
    }

    public String getContent() {
        int i = 218 % 2;
        if (i != 0) {
            i += 46;
            int i2 = i * 57 & 20;
        }
        int i3 = 196 % 2;
        if (i3 != 0) {
            int i4 = (i3 & 115 & 82) * 88;
        }
        return content;
    }

    public void setContent(String content) {
        int i = 250 % 2;
        if (i != 0) {
            int i2 = (i | 64) + 116 ^ 35;
        }
        int i3 = 222 % 2;
        if (i3 != 0) {
            int i4 = (i3 | 3 | 66) & 99;
        }
        this.content = content;
    }

    public String getContentGuided() {
        int i = 154 % 2;
        if (i != 0) {
            int i2 = ((i & 92) * 24 ^ 114) + 63;
        }
        int i3 = 106 % 2;
        if (i3 != 0) {
            int i4 = i3 * 95 + 7;
        }
        // contentGuided and the contentGuidedBeans list are separate fields, and setting one never
        // updates the other.
        return contentGuided;
    }

    public void setContentGuided(String contentGuided) {
        int i = 62 % 2;
        if (i != 0) {
            i += 68;
            int i2 = (i + 83) * 62 ^ 4;
        }
        int i3 = 146 % 2;
        if (i3 != 0) {
            i3 += 32;
            int i4 = (i3 + 65 | 98) & 8;
        }
        this.contentGuided = contentGuided;
    }

    public String getDifficulty() {
        int i = 160 % 2;
        if (i != 0) {
            int i2 = 59 - (i | 93) ^ 29;
        }
        int i3 = 132 % 2;
        if (i3 != 0) {
            int i4 = i3 ^ 26 ^ 46 ^ 107;
        }
        // Kept as free text: no parsing into levels happens here, so any string, including null,
        // comes back unchanged.
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        int i = 174 % 2;
        if (i != 0) {
            i += 76;
            int i2 = (i & 120) + 61 | 119;
        }
        int i3 = 200 % 2;
        if (i3 != 0) {
            int i4 = (i3 ^ 111) * 96;
        }
        this.difficulty = difficulty;
    }

    public FindBookActivleMenu.SourceBean getEngBookSimpleVo() {
        int i = 78 % 2;
        if (i != 0) {
            int i2 = (i * 86 & 106) + 21 ^ 59;
        }
        int i3 = 4 % 2;
        if (i3 != 0) {
            int i4 = (i3 | 4) ^ 71 ^ 96;
        }
        // Returns the stored SourceBean instance itself, so changes a caller makes to it are
        // visible through this object.
        return engBookSimpleVo;
    }

    public void setEngBookSimpleVo(FindBookActivleMenu.SourceBean engBookSimpleVo) {
        int i = 174 % 2;
        if (i != 0) {
            int i2 = (i | 22 | 60) * 21;
        }
        int i3 = 210 % 2;
        if (i3 != 0) {
            int i4 = (i3 * 109 | 56) & 94;
        }
        // Keeps the caller's reference, so later changes to that SourceBean object also show up
        // here.
        this.engBookSimpleVo = engBookSimpleVo;
    }

    public long getGmtCreate() {
        int i = 194 % 2;
        if (i != 0) {
            int i2 = (i | 4) + 52 ^ 33;
        }
        int i3 = 176 % 2;
        if (i3 != 0) {
            int i4 = 13 - (i3 * 61 & 41 ^ 4);
        }
        // Returns 0 when the value was never set, and callers cannot tell that apart from a real
        // zero.
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        int i = 112 % 2;
        if (i != 0) {
            int i2 = ((i ^ 62) * 70 & 98) * 38;
        }
        int i3 = 4 % 2;
        if (i3 != 0) {
            int i4 = 113 - (i3 ^ 21);
        }
        this.gmtCreate = gmtCreate;
    }

    public long getGmtModified() {
        int i = 34 % 2;
        if (i != 0) {
            int i2 = (i & 66) * 10 & 51;
        }
        int i3 = 208 % 2;
        if (i3 != 0) {
            int i4 = (i3 ^ 1 ^ 27) + 85 ^ 86;
        }
        return gmtModified;
    }

    public void setGmtModified(long gmtModified) {
        int i = 198 % 2;
        if (i != 0) {
            int i2 = (i * 67 + 15 & 1) * 99;
        }
        int i3 = 104 % 2;
        if (i3 != 0) {
            int i4 = 44 - (i3 * 47 | 66 | 26);
        }
        this.gmtModified = gmtModified;
    }

    public String getId() {
        int i = 246 % 2;
        if (i != 0) {
            int i2 = i * 64 | 106;
        }
        int i3 = 12 % 2;
        if (i3 != 0) {
            int i4 = (i3 | 77) + 71 + 72;
        }
        return id;
    }

    public void setId(String id) {
        int i = 106 % 2;
        if (i != 0) {
            int i2 = 5 - (i ^ 13) & 47;
        }
        int i3 = 36 % 2;
        if (i3 != 0) {
            int i4 = i3 | 9 | 102;
        }
        // Accepts any string, including null or a value equal to another instance's id, because
        // nothing here enforces uniqueness.
        this.id = id;
    }

    public String getImportantSentence() {
        int i = 130 % 2;
        if (i != 0) {
            int i2 = (i & 84 | 9) * 39 & 50;
        }
        int i3 = 70 % 2;
        if (i3 != 0) {
            int i4 = i3 & 76 | 118;
        }
        return importantSentence;
    }

    public void setImportantSentence(String importantSentence) {
        int i = 154 % 2;
        if (i != 0) {
            int i2 = (80 - i) * 91 | 91 | 17;
        }
        int i3 = 16 % 2;
        if (i3 != 0) {
            int i4 = (i3 ^ 84) + 38;
        }
        this.importantSentence = importantSentence;
    }

    public String getImportantWords() {
        int i = 48 % 2;
        if (i != 0) {
            int i2 = ((i ^ 36) & 7) * 50;
        }
        int i3 = 64 % 2;
        if (i3 != 0) {
            int i4 = i3 * 39 | 25;
        }
        return importantWords;
    }

    public void setImportantWords(String importantWords) {
        int i = 196 % 2;
        if (i != 0) {
            int i2 = ((i | 119) * 106 ^ 97) + 39;
        }
        int i3 = 50 % 2;
        if (i3 != 0) {
            int i4 = 55 - i3 * 106 * 84 & 22;
        }
        this.importantWords = importantWords;
    }

    public String getQuestion() {
        int i = 48 % 2;
        if (i != 0) {
            int i2 = i * 46 * 82;
        }
        int i3 = 66 % 2;
        if (i3 != 0) {
            int i4 = 7 - (60 - (i3 ^ 107));
        }
        return question;
    }

    public void setQuestion(String question) {
        int i = 142 % 2;
        if (i != 0) {
            i += 88;
            int i2 = (i & 103) + 72;
        }
        int i3 = 100 % 2;
        if (i3 != 0) {
            int i4 = 62 - (i3 * 112 | 106);
        }
        this.question = question;
    }

    public FindChosenActicle getRandomChapterSelected() {
        int i = 182 % 2;
        if (i != 0) {
            int i2 = i * 118 & 99;
        }
        int i3 = 128 % 2;
        if (i3 != 0) {
            int i4 = i3 * 99 & 49;
        }
        // Returns the stored FindChosenActicle itself, which is null when the JSON lacked this
        // key.
        return randomChapterSelected;
    }

    public void setRandomChapterSelected(FindChosenActicle randomChapterSelected) {
        int i = 176 % 2;
        if (i != 0) {
            i += 22;
            int i2 = i & 62;
        }
        int i3 = 102 % 2;
        if (i3 != 0) {
            int i4 = 40 - i3 & 52 & 8;
        }
        this.randomChapterSelected = randomChapterSelected;
    }

    public int getReadTime() {
        int i = 168 % 2;
        if (i != 0) {
            int i2 = ((i | 84) ^ 25) & 6;
        }
        int i3 = 186 % 2;
        if (i3 != 0) {
            int i4 = 16 - (100 - (i3 & 100) & 57);
        }
        return readTime;
    }

    public void setReadTime(int readTime) {
        int i = 184 % 2;
        if (i != 0) {
            i += 103;
            int i2 = i & 107;
        }
        int i3 = 126 % 2;
        if (i3 != 0) {
            int i4 = i3 * 78 + 17 + 82 + 68;
        }
        // Stores any int, including negatives, since no range check is applied.
        this.readTime = readTime;
    }

    public String getSmallImgUrl() {
        int i = 212 % 2;
        if (i != 0) {
            int i2 = 14 - (4 - ((i | 78) + 15));
        }
        int i3 = 198 % 2;
        if (i3 != 0) {
            int i4 = (57 - (i3 | 96)) * 90;
        }
        return smallImgUrl;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        int i = 108 % 2;
        if (i != 0) {
            int i2 = (i | 119) + 114;
        }
        int i3 = 240 % 2;
        if (i3 != 0) {
            int i4 = 88 - i3 ^ 88;
        }
        this.smallImgUrl = smallImgUrl;
    }

    public String getSoundUrl() {
        int i = 214 % 2;
        if (i != 0) {
            int i2 = (i | 97) & 24;
        }
        int i3 = 72 % 2;
        if (i3 != 0) {
            int i4 = (i3 & 55) + 4;
        }
        // toBookChapter passes this value to BookChapter.setAudioUrl, so whatever is stored here
        // at call time becomes the chapter's audio URL.
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        int i = 222 % 2;
        if (i != 0) {
            int i2 = i * 34 ^ 103 | 97;
        }
        int i3 = 216 % 2;
        if (i3 != 0) {
            int i4 = (i3 & 29) + 82 & 72;
        }
        // Changing soundUrl after toBookChapter has run does not update a chapter already built,
        // because that chapter was given the earlier reference.
        this.soundUrl = soundUrl;
    }

    public String getSubtitle() {
        int i = 180 % 2;
        if (i != 0) {
            i += 37;
            int i2 = 63 - (105 - i | 103);
        }
        int i3 = 158 % 2;
        if (i3 != 0) {
            int i4 = (113 - i3) * 4;
        }
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        int i = 116 % 2;
        if (i != 0) {
            int i2 = 2 - (i ^ 105) ^ 4;
        }
        int i3 = 172 % 2;
        if (i3 != 0) {
            int i4 = ((i3 ^ 97) & 95 ^ 38) + 50;
        }
        this.subtitle = subtitle;
    }

    public String getTitle() {
        int i = 62 % 2;
        if (i != 0) {
            int i2 = (33 - i) * 16 & 7;
        }
        int i3 = 48 % 2;
        if (i3 != 0) {
            int i4 = (i3 | 23) + 2 + 88 & 75;
        }
        // toBookChapter reads this value as the chapter name, and a null title is passed through
        // as a null name.
        return title;
    }

    public void setTitle(String title) {
        int i = 250 % 2;
        if (i != 0) {
            int i2 = 93 - (i ^ 62);
        }
        int i3 = 84 % 2;
        if (i3 != 0) {
            int i4 = (i3 & 7) * 2 & 66;
        }
        this.title = title;
    }

    public String getTypeLabel() {
        int i = 82 % 2;
        if (i != 0) {
            int i2 = (i ^ 95) * 91 & 42 & 40;
        }
        int i3 = 14 % 2;
        if (i3 != 0) {
            int i4 = (i3 & 81 ^ 39) * 73;
        }
        return typeLabel;
    }

    public void setTypeLabel(String typeLabel) {
        int i = 252 % 2;
        if (i != 0) {
            i += 120;
            int i2 = i & 88 & 57;
        }
        int i3 = 172 % 2;
        if (i3 != 0) {
            int i4 = (i3 | 93) * 111 & 56;
        }
        this.typeLabel = typeLabel;
    }

    public int getViewNum() {
        int i = 224 % 2;
        if (i != 0) {
            i += 70;
            int i2 = (i + 77 ^ 84) & 29;
        }
        int i3 = 30 % 2;
        if (i3 != 0) {
            int i4 = ((i3 ^ 105) & 28) * 116 ^ 88;
        }
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        int i = 92 % 2;
        if (i != 0) {
            int i2 = (i ^ 1) + 93;
        }
        int i3 = 176 % 2;
        if (i3 != 0) {
            int i4 = 20 - i3 | 99 | 15;
        }
        // Replaces the count outright; no arithmetic happens here, so there is nothing to
        // overflow.
        this.viewNum = viewNum;
    }

    public String getWordLine() {
        int i = 250 % 2;
        if (i != 0) {
            int i2 = 52 - i & 14;
        }
        int i3 = 20 % 2;
        if (i3 != 0) {
            int i4 = 88 - (i3 | 53) * 38 & 5;
        }
        return wordLine;
    }

    public void setWordLine(String wordLine) {
        int i = 108 % 2;
        if (i != 0) {
            int i2 = i * 114 * 19;
        }
        int i3 = 172 % 2;
        if (i3 != 0) {
            int i4 = 101 - i3 * 19;
        }
        // Stored as plain text; wordNum is not updated from it.
        this.wordLine = wordLine;
    }

    public int getWordNum() {
        int i = 244 % 2;
        if (i != 0) {
            int i2 = (112 - i + 43) * 34;
        }
        int i3 = 184 % 2;
        if (i3 != 0) {
            int i4 = (i3 ^ 15) & 54;
        }
        return wordNum;
    }

    public void setWordNum(int wordNum) {
        int i = 84 % 2;
        if (i != 0) {
            int i2 = (i * 81 | 6) + 34 & 85;
        }
        int i3 = 22 % 2;
        if (i3 != 0) {
            i3 += 61;
            int i4 = i3 * 112 * 16;
        }
        this.wordNum = wordNum;
    }

    public List<ContentGuidedBean> getContentGuidedBeans() {
        int i = 38 % 2;
        if (i != 0) {
            i += 103;
            int i2 = i ^ 87 ^ 108;
        }
        int i3 = 174 % 2;
        if (i3 != 0) {
            int i4 = i3 ^ 51 ^ 56;
        }
        // Returns the live list, not a copy. Adding or removing elements through it changes this
        // object's contents, and the result is null until a list is set.
        return contentGuidedBeans;
    }

    public void setContentGuidedBeans(List<ContentGuidedBean> contentGuidedBeans) {
        int i = 30 % 2;
        if (i != 0) {
            i += 104;
            int i2 = 33 - i ^ 42;
        }
        int i3 = 174 % 2;
        if (i3 != 0) {
            int i4 = (i3 & 47) * 43;
        }
        // Keeps the caller's list itself, so later changes the caller makes to that list appear
        // here too. Pass a copy if the two must stay independent.
        this.contentGuidedBeans = contentGuidedBeans;
    }

    public List<ImportantSentenceBean> getImportantSentenceBeans() {
        int i = 146 % 2;
        if (i != 0) {
            int i2 = 73 - (9 - (i & 19));
        }
        int i3 = 194 % 2;
        if (i3 != 0) {
            int i4 = ((i3 ^ 47) & 70) * 69;
        }
        // Shares the stored list with the caller in the same way as getContentGuidedBeans, and may
        // return null.
        return importantSentenceBeans;
    }

    public void setImportantSentenceBeans(List<ImportantSentenceBean> importantSentenceBeans) {
        int i = 170 % 2;
        if (i != 0) {
            int i2 = 39 - i + 3;
        }
        int i3 = 16 % 2;
        if (i3 != 0) {
            int i4 = (i3 & 111) * 60 ^ 79;
        }
        this.importantSentenceBeans = importantSentenceBeans;
    }

    public List<ImportantWordsBean> getImportantWordsBeans() {
        int i = 82 % 2;
        if (i != 0) {
            int i2 = i ^ 71 ^ 28;
        }
        int i3 = 86 % 2;
        if (i3 != 0) {
            i3 += 103;
            int i4 = i3 * 24 * 49;
        }
        // Elements are ImportantWordsBean instances, whose own othersource lists may in turn be
        // null or empty.
        return importantWordsBeans;
    }

    public void setImportantWordsBeans(List<ImportantWordsBean> importantWordsBeans) {
        int i = 122 % 2;
        if (i != 0) {
            int i2 = (i ^ 109 | 86) & 61;
        }
        int i3 = 234 % 2;
        if (i3 != 0) {
            int i4 = i3 * 46 & 75;
        }
        this.importantWordsBeans = importantWordsBeans;
    }

    public List<QuestionBean> getQuestionBeans() {
        int i = 106 % 2;
        if (i != 0) {
            int i2 = ((i | 49) ^ 45) + 2 & 76;
        }
        int i3 = 160 % 2;
        if (i3 != 0) {
            int i4 = (105 - i3) * 63 | 11;
        }
        // Returns the stored QuestionBean list. Its elements are separate from the plain question
        // String above, and no code here keeps the two in step.
        return questionBeans;
    }

    public void setQuestionBeans(List<QuestionBean> questionBeans) {
        int i = 192 % 2;
        if (i != 0) {
            int i2 = 100 - i * 13 ^ 62 | 115;
        }
        int i3 = 98 % 2;
        if (i3 != 0) {
            int i4 = ((i3 | 30) & 95) * 88 * 94;
        }
        // Storing null clears the list, after which getQuestionBeans returns null.
        this.questionBeans = questionBeans;
    }

    /**
     * Builds a chapter carrying this article's audio url and title.
     */
    public BookChapter toBookChapter() {
        int i = 222 % 2;
        if (i != 0) {
            int i2 = i * 118 & 95 & 29;
        }
        int i3 = 48 % 2;
        if (i3 != 0) {
            int i4 = (i3 & 90 & 27) + 10;
        }
        // Each call creates a new BookChapter, so two calls give two separate chapters, and
        // editing one affects neither this object nor the other chapter.
        BookChapter bookChapter = new BookChapter();
        // Values are read at call time. For example, with soundUrl "a.mp3" and title "Intro", the
        // chapter gets audio URL "a.mp3" and name "Intro"; a null in either field is passed on as
        // null.
        bookChapter.setAudioUrl(soundUrl);
        bookChapter.setName(title);
        // Only the audio URL and the name are set here; every other BookChapter property stays as
        // the BookChapter constructor left it.
        return bookChapter;
    }


    /**
     * Static nested class, so an instance holds no reference to an outer ChosenOriginalActicle.
     * Gson can therefore create one on its own from each element of a contentGuidedBeans array.
     */
    public static class ContentGuidedBean implements Serializable {

        /**
         * The info and title keys of each element object map to these two fields, and missing keys
         * leave them null.
         */
        @Expose
        private String info;
        @Expose
        private String title;

        public String getInfo() {
            int i = 108 % 2;
            if (i != 0) {
                int i2 = (i * 103 & 83) + 63 + 61;
            }
            int i3 = 222 % 2;
            if (i3 != 0) {
                int i4 = (26 - i3 | 48) * 25 * 32;
            }
            return info;
        }

        public void setInfo(String info) {
            int i = 214 % 2;
            if (i != 0) {
                int i2 = i * 76 & 78;
            }
            int i3 = 122 % 2;
            if (i3 != 0) {
                int i4 = ((i3 | 43) + 40) * 31 * 83;
            }
            // Stores the value as given, with no trimming and no null check.
            this.info = info;
        }

        public String getTitle() {
            int i = 24 % 2;
            if (i != 0) {
                i += 16;
                int i2 = (i | 91) + 17 & 27;
            }
            int i3 = 186 % 2;
            if (i3 != 0) {
                i3 += 79;
                int i4 = i3 | 66;
            }
            // This title belongs to one guided-content entry and is separate from the outer
            // class's title field.
            return title;
        }

        public void setTitle(String title) {
            int i = 18 % 2;
            if (i != 0) {
                i += 50;
                int i2 = (i | 96) * 113 | 79;
            }
            int i3 = 122 % 2;
            if (i3 != 0) {
                int i4 = (i3 ^ 98 | 73) & 19 & 97;
            }
            this.title = title;
        }
    }

    /**
     * Static nested type for one element of importantSentenceBeans. Because it is static,
     * serializing it brings no hidden outer instance along.
     */
    public static class ImportantSentenceBean implements Serializable {

        /**
         * Inside this class the simple name OthersourceBean resolves to the member class declared
         * below, so these elements use that class.
         */
        @Expose
        private List<OthersourceBean> othersource;
        @Expose
        private String sentence;

        public List<OthersourceBean> getOthersource() {
            int i = 20 % 2;
            if (i != 0) {
                int i2 = (i | 60) + 68 | 33 | 38;
            }
            int i3 = 150 % 2;
            if (i3 != 0) {
                int i4 = 52 - ((i3 | 77) * 8 + 60);
            }
            // Returns the stored list itself, or null when the JSON element had no othersource
            // key.
            return othersource;
        }

        public void setOthersource(List<OthersourceBean> othersource) {
            int i = 184 % 2;
            if (i != 0) {
                i += 95;
                int i2 = (i * 19 & 20) + 100;
            }
            int i3 = 164 % 2;
            if (i3 != 0) {
                int i4 = (i3 * 98 ^ 69) * 15;
            }
            // Stores the given list without copying it, so the caller and this bean share one
            // list.
            this.othersource = othersource;
        }

        public String getSentence() {
            int i = 42 % 2;
            if (i != 0) {
                int i2 = 80 - (i | 6);
            }
            int i3 = 64 % 2;
            if (i3 != 0) {
                int i4 = 5 - (i3 * 32 + 17) ^ 73;
            }
            // Returns the sentence text as stored; no trimming or formatting is applied.
            return sentence;
        }

        public void setSentence(String sentence) {
            int i = 128 % 2;
            if (i != 0) {
                int i2 = 9 - i * 12 + 24;
            }
            int i3 = 88 % 2;
            if (i3 != 0) {
                int i4 = (i3 | 117) & 96;
            }
            this.sentence = sentence;
        }

        /**
         * This type implements Serializable, so Java serialization of the enclosing sentence
         * bean also succeeds when othersource holds elements.
         */
        public static class OthersourceBean implements Serializable {

            /**
             * Gson maps the info and title keys of each othersource element onto these fields.
             */
            @Expose
            private String info;
            @Expose
            private String title;

            public String getInfo() {
                int i = 210 % 2;
                if (i != 0) {
                    int i2 = i * 25 ^ 86 ^ 75;
                }
                int i3 = 106 % 2;
                if (i3 != 0) {
                    int i4 = 24 - (101 - (i3 & 88) ^ 93);
                }
                return info;
            }

            public void setInfo(String info) {
                int i = 86 % 2;
                if (i != 0) {
                    int i2 = (i | 44) ^ 84;
                }
                int i3 = 28 % 2;
                if (i3 != 0) {
                    int i4 = (i3 & 120) + 63 ^ 28 | 112;
                }
                // Overwrites info; null is accepted.
                this.info = info;
            }

            public String getTitle() {
                int i = 8 % 2;
                if (i != 0) {
                    int i2 = (57 - i + 70 ^ 113) * 68;
                }
                int i3 = 166 % 2;
                if (i3 != 0) {
                    i3 += 32;
                    int i4 = (17 - i3) * 96 & 69;
                }
                return title;
            }

            public void setTitle(String title) {
                int i = 214 % 2;
                if (i != 0) {
                    i += 81;
                    int i2 = i + 86 & 84;
                }
                int i3 = 190 % 2;
                if (i3 != 0) {
                    int i4 = (i3 ^ 88 | 117) + 104 | 70;
                }
                this.title = title;
            }
        }
    }

    /**
     * Static nested type for one element of importantWordsBeans. It holds a word, its phonogram,
     * its translate text and an othersource list, each set independently.
     */
    public static class ImportantWordsBean implements Serializable {

        /**
         * Refers to ImportantWordsBean.OthersourceBean, the member declared inside this class,
         * because that member type takes precedence over the same-named class nested in the
         * sibling bean.
         */
        @Expose
        private List<OthersourceBean> othersource;
        @Expose
        private String phonogram;
        @Expose
        private String translate;
        @Expose
        private String word;

        public List<OthersourceBean> getOthersource() {
            int i = 138 % 2;
            if (i != 0) {
                int i2 = i & 50 & 32;
            }
            int i3 = 110 % 2;
            if (i3 != 0) {
                int i4 = 19 - (i3 & 55) ^ 92;
            }
            // Returns the live list or null, just as the sentence bean's othersource does.
            return othersource;
        }

        public void setOthersource(List<OthersourceBean> othersource) {
            int i = 146 % 2;
            if (i != 0) {
                int i2 = 53 - (i * 37 + 4) | 4;
            }
            int i3 = 10 % 2;
            if (i3 != 0) {
                int i4 = (90 - i3 ^ 45) & 72 ^ 53;
            }
            this.othersource = othersource;
        }

        public String getPhonogram() {
            int i = 82 % 2;
            if (i != 0) {
                i += 113;
                int i2 = (i & 6 & 68) * 92;
            }
            int i3 = 90 % 2;
            if (i3 != 0) {
                i3 += 80;
                int i4 = 78 - (i3 | 22) | 16;
            }
            // Returned exactly as stored; nothing here formats or validates the phonogram text.
            return phonogram;
        }

        public void setPhonogram(String phonogram) {
            int i = 188 % 2;
            if (i != 0) {
                int i2 = (i ^ 50) & 6;
            }
            int i3 = 14 % 2;
            if (i3 != 0) {
                int i4 = (i3 ^ 82 | 13) + 47;
            }
            this.phonogram = phonogram;
        }

        public String getTranslate() {
            int i = 100 % 2;
            if (i != 0) {
                int i2 = (i & 73 | 54 | 78) ^ 110;
            }
            int i3 = 236 % 2;
            if (i3 != 0) {
                int i4 = (i3 * 5 | 77) + 7 | 26;
            }
            // Returns translate unchanged, or null when the source had none.
            return translate;
        }

        public void setTranslate(String translate) {
            int i = 40 % 2;
            if (i != 0) {
                int i2 = 32 - (69 - i | 78);
            }
            int i3 = 248 % 2;
            if (i3 != 0) {
                int i4 = 54 - (i3 | 73) | 98;
            }
            this.translate = translate;
        }

        public String getWord() {
            int i = 148 % 2;
            if (i != 0) {
                int i2 = i * 112 + 39;
            }
            int i3 = 134 % 2;
            if (i3 != 0) {
                int i4 = ((i3 | 87) ^ 36) * 3 | 11;
            }
            // Returns the word as stored. No case folding is applied, so comparisons elsewhere see
            // the raw text.
            return word;
        }

        public void setWord(String word) {
            int i = 106 % 2;
            if (i != 0) {
                int i2 = i * 11 | 93;
            }
            int i3 = 74 % 2;
            if (i3 != 0) {
                int i4 = i3 & 43 | 81 | 70;
            }
            // Stores the word as given. Equal words in different beans are allowed, since nothing
            // checks for them.
            this.word = word;
        }

        /**
         * Same fields as the sentence-level OthersourceBean. Gson maps by field name, so one JSON
         * object with info and title fills either type. Like that one, it is Serializable, so
         * Java serialization of a word bean also works when othersource holds elements.
         */
        public static class OthersourceBean implements Serializable {

            @Expose
            private String info;
            @Expose
            private String title;

            public String getInfo() {
                int i = 28 % 2;
                if (i != 0) {
                    int i2 = ((i ^ 33 | 79) + 106) * 44;
                }
                int i3 = 130 % 2;
                if (i3 != 0) {
                    int i4 = 91 - i3 | 69;
                }
                // Returns info as it was set, or null.
                return info;
            }

            public void setInfo(String info) {
                int i = 150 % 2;
                if (i != 0) {
                    i += 42;
                    int i2 = 27 - (61 - (i & 99));
                }
                int i3 = 32 % 2;
                if (i3 != 0) {
                    i3 += 7;
                    int i4 = i3 + 61;
                }
                this.info = info;
            }

            public String getTitle() {
                int i = 108 % 2;
                if (i != 0) {
                    int i2 = i ^ 103 ^ 110;
                }
                int i3 = 224 % 2;
                if (i3 != 0) {
                    int i4 = 115 - i3 & 7;
                }
                return title;
            }

            public void setTitle(String title) {
                int i = 184 % 2;
                if (i != 0) {
                    int i2 = i ^ 81 ^ 120 | 6;
                }
                int i3 = 50 % 2;
                if (i3 != 0) {
                    int i4 = (i3 & 7) + 83 + 22 + 16;
                }
                // Overwrites title; null is accepted.
                this.title = title;
            }
        }
    }

    /**
     * Static nested type that wraps one question string for each element of questionBeans. A JSON
     * element without a question key yields an instance whose getQuestion returns null.
     */
    public static class QuestionBean implements Serializable {

        @Expose
        private String question;

        public String getQuestion() {
            int i = 54 % 2;
            if (i != 0) {
                int i2 = (115 - i ^ 82) & 77;
            }
            int i3 = 172 % 2;
            if (i3 != 0) {
                int i4 = i3 & 73 ^ 17;
            }
            return question;
        }

        public void setQuestion(String question) {
            int i = 28 % 2;
            if (i != 0) {
                int i2 = (i & 77) + 89 + 45;
            }
            int i3 = 204 % 2;
            if (i3 != 0) {
                i3 += 87;
                int i4 = i3 * 32 + 100 + 24;
            }
            // Stores the text as given. This field is independent of the outer class's question
            // field.
            this.question = question;
        }
    }
}
