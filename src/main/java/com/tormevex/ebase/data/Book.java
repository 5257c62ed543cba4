/*
 * Holds one book's metadata and its chapter list, filled by Gson from JSON, where @SerializedName
 * maps several snake_case keys onto camelCase fields. Chapter lookups all read the chapters list
 * and return null, an empty string or 0 instead of throwing when the list is missing or the
 * chapter is absent. Whether a VIP book can be read is worked out on each call from this book's
 * vipBook tier and the static UserConfig.vipLevel, so the answer follows any later change to that
 * static value. The remaining members are plain accessors plus a display string for the size.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tormevex.base.UserConfig;

import java.io.Serializable;
import java.util.List;

public class Book implements Serializable {


    /**
     * Nullable boxed id, so a book made with the no-arg or title constructor has no id until setId
     * is called.
     */
    @Expose
    private Long id;
    @Expose
    private String author;
    @Expose
    private String host;
    @Expose
    private String srcUrl;
    @Expose
    private String title;
    /**
     * Gson matches this by the field name, so the JSON key is "isFavorite", while the accessors
     * are isFavorite and setFavorite.
     */
    @Expose
    private boolean isFavorite;
    /**
     * Ordered chapter list; every index-based method below treats a null list as having no
     * chapters.
     */
    @Expose
    private List<BookChapter> chapters;
    @Expose
    private String time;
    @Expose
    private String mainImage;
    @Expose
    private String lan;
    @Expose
    private Integer collectCount;
    @Expose
    private int haveQuestion;
    @Expose
    private int count;
    @Expose
    private String subtitle;
    /**
     * Kept boxed so null can mean unknown size; getBookSizeText depends on that null check.
     */
    @Expose
    private Integer bookSize;
    @Expose
    private Integer chapterNum;
    @Expose
    @SerializedName("real_visit_num")
    private String realVisitNum;//访问
    @Expose
    private int soundBook;//是否有音频
    @Expose
    private String type;
    @Expose
    private String categoryCode;//一级分类
    @Expose
    private String typeCode;//二级分类
    @Expose
    private String category;//分类

    /**
     * Tier compared against UserConfig.vipLevel in isVipReadable; 0 or any value outside 1..4
     * never passes that check.
     */
    @Expose
    private int vipBook;
    @Expose
    private String fromId;
    @Expose
    private String userName;//姓名
    @Expose
    private String photoUrl;

    @Expose
    @SerializedName("editor_recommendation")
    private String editorRecommendation;
    @Expose
    @SerializedName("img_url")
    private String mainImg;
    @Expose
    @SerializedName("book_menu_name")
    private String bookMenuName;
    /**
     * Filled from the JSON key "idx" despite the field name.
     */
    @Expose
    @SerializedName("idx")
    private int ids;

    @Expose
    private List<String> bookCovers;
    @Expose
    private String enAuthor;
    @Expose
    private String enTitle;

    @Expose
    private int chContent;
    @Expose
    private int biContent;

    @Expose
    private String bigImgUrl;

    /**
     * Bounds-checked lookup: returns null for a null list, a negative index, or an index at or
     * past size(), so callers need not check the range first.
     */
    public BookChapter getChapterAt(int index) {
        if (chapters != null && index >= 0 && index < chapters.size()) {
            return chapters.get(index);
        }
        return null;
    }

    /**
     * Builds on getChapterAt, so any out-of-range index or null list gives an empty string rather
     * than null.
     */
    public String getChapterName(int index) {
        BookChapter chapter = getChapterAt(index);
        if (chapter != null) {
            return chapter.getName();
        }
        return "";
    }

    public String getChapterLabel(int index) {
        getChapterAt(index);
        return "";
    }

    public Book() {
    }

    public Book(String title, boolean isFavorite) {
        this.title = title;
        this.isFavorite = isFavorite;
    }

    /**
     * At vipLevel n in 1..4 the book is readable when vipBook is between 1 and n, for example
     * level 3 with vipBook 2 gives true and vipBook 4 gives false; any other vipLevel is treated
     * like level 1, allowing only vipBook 1.
     */
    public final boolean isVipReadable() {
        switch (UserConfig.vipLevel) {
            case 1:
                return vipBook == 1;
            case 2:
                return vipBook >= 1 && vipBook <= 2;
            case 3:
                return vipBook >= 1 && vipBook <= 3;
            case 4:
                return vipBook >= 1 && vipBook <= 4;
            default:
                return vipBook == 1;
        }
    }

    /**
     * 获取目录位置
     */
    public int getChapterIndexById(long id) {
        if (chapters == null) return 0;

        for (int i = 0; i < chapters.size(); i ++ ) {
            BookChapter chapter = chapters.get(i);

            // Chapters with a null getChapter() are skipped instead of throwing.
            if (chapter.getChapter() != null && chapter.getChapter().equals(id)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Same scan as getChapterIndexById but matches on the given chapter's getChapter() value, not
     * its identity, and falls back to 0 the same way; bookChapter must be non-null once the list
     * is non-empty.
     */
    public int getChapterIndex(BookChapter bookChapter) {
        if (chapters == null) return 0;

        for (int i = 0; i < chapters.size(); i ++ ) {
            BookChapter chapter = chapters.get(i);

            if (chapter.getChapter() != null && chapter.getChapter().equals(bookChapter.getChapter())) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Divides by 1,000,000.0 and keeps two decimals, for example 2500000 gives "2.50 MB"; a null
     * size returns the fixed text instead.
     */
    public String getBookSizeText() {
        if (this.bookSize == null) {
            return "未知";
        }

        // String.format uses the default locale, so the decimal separator can differ between
        // devices.
        return String.format("%.2f MB", this.bookSize / 1000000.0);
    }

    public String getAuthor() {
        return this.author;
    }

    public int getBiContent() {
        return this.biContent;
    }

    public String getBigImgUrl() {
        return this.bigImgUrl;
    }

    public List<String> getBookCovers() {
        return this.bookCovers;
    }

    public String getBookMenuName() {
        return this.bookMenuName;
    }

    public Integer getBookSize() {
        return this.bookSize;
    }

    public String getCategory() {
        return this.category;
    }

    public String getCategoryCode() {
        return this.categoryCode;
    }

    public int getChContent() {
        return this.chContent;
    }

    public Integer getChapterNum() {
        return this.chapterNum;
    }

    public List<BookChapter> getChapters() {
        return this.chapters;
    }

    public Integer getCollectCount() {
        return this.collectCount;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * Returns the first chapter's content URL, or null when the list is null or empty.
     */
    public String getCoverUrl() {
        if (chapters != null && chapters.size() > 0) {
            return chapters.get(0).getContentUrl();
        }

        return null;
    }

    public String getEditorRecommendation() {
        return this.editorRecommendation;
    }

    public String getEnAuthor() {
        return this.enAuthor;
    }

    public String getEnTitle() {
        return this.enTitle;
    }

    public String getFromId() {
        return this.fromId;
    }

    public int getHaveQuestion() {
        return this.haveQuestion;
    }

    public String getHost() {
        return this.host;
    }

    public Long getId() {
        return this.id;
    }

    public int getIds() {
        return this.ids;
    }

    public String getLan() {
        return this.lan;
    }

    public String getMainImage() {
        return this.mainImage;
    }

    public String getMainImg() {
        return this.mainImg;
    }

    public String getPhotoUrl() {
        return this.photoUrl;
    }

    public String getRealVisitNum() {
        return this.realVisitNum;
    }

    public int getSoundBook() {
        return this.soundBook;
    }

    public String getSrcUrl() {
        return this.srcUrl;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTime() {
        return this.time;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public String getTypeCode() {
        return this.typeCode;
    }

    public String getUserName() {
        return this.userName;
    }

    public int getVipBook() {
        return this.vipBook;
    }

    public boolean isFavorite() {
        return this.isFavorite;
    }

    /**
     * Same result as isVipReadable, so it also follows the current UserConfig.vipLevel.
     */
    public boolean isVip() {
        return isVipReadable();
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBiContent(int biContent) {
        this.biContent = biContent;
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

    public void setBookCovers(List<String> bookCovers) {
        this.bookCovers = bookCovers;
    }

    public void setBookMenuName(String bookMenuName) {
        this.bookMenuName = bookMenuName;
    }

    public void setBookSize(Integer bookSize) {
        this.bookSize = bookSize;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setChContent(int chContent) {
        this.chContent = chContent;
    }

    public void setChapterNum(Integer chapterNum) {
        this.chapterNum = chapterNum;
    }

    /**
     * Stores the given list as is, so later changes by the caller show up in every chapter lookup.
     */
    public void setChapters(List<BookChapter> chapters) {
        this.chapters = chapters;
    }

    public void setCollectCount(Integer collectCount) {
        this.collectCount = collectCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEditorRecommendation(String editorRecommendation) {
        this.editorRecommendation = editorRecommendation;
    }

    public void setEnAuthor(String enAuthor) {
        this.enAuthor = enAuthor;
    }

    public void setEnTitle(String enTitle) {
        this.enTitle = enTitle;
    }

    /**
     * Sets the same flag that isFavorite() reads and the two-argument constructor sets.
     */
    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setHaveQuestion(int haveQuestion) {
        this.haveQuestion = haveQuestion;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIds(int ids) {
        this.ids = ids;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setRealVisitNum(String realVisitNum) {
        this.realVisitNum = realVisitNum;
    }

    public void setSoundBook(int soundBook) {
        this.soundBook = soundBook;
    }

    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVipBook(int vipBook) {
        this.vipBook = vipBook;
    }

    @Override
    public String toString() {
        // Lists only some fields; chapters appear through the list's own toString, so the output
        // can grow long for big books.
        return "Book{" +
                "id=" + id +
                ", author='" + author + '\'' +
                ", host='" + host + '\'' +
                ", srcUrl='" + srcUrl + '\'' +
                ", title='" + title + '\'' +
                ", isFavorite=" + isFavorite +
                ", chapters=" + chapters +
                ", time='" + time + '\'' +
                ", mainImage='" + mainImage + '\'' +
                ", lan='" + lan + '\'' +
                ", collectCount=" + collectCount +
                ", subtitle='" + subtitle + '\'' +
                ", bookSize=" + bookSize +
                ", chapterNum=" + chapterNum +
                ", type='" + type + '\'' +
                ", categoryCode='" + categoryCode + '\'' +
                ", typeCode='" + typeCode + '\'' +
                ", category='" + category + '\'' +
                ", fromId='" + fromId + '\'' +
                ", userName='" + userName + '\'' +
                ", photoUrl='" + photoUrl + '\'' +
                ", chContent=" + chContent +
                ", biContent=" + biContent +
                ", bigImgUrl='" + bigImgUrl + '\'' +
                '}';
    }
}
