/*
 * Holds one article collection as a data record: its identity, titles, cover image, timestamps,
 * counters, read progress and status, plus a list of child collections of the same class and a
 * list of articles. Each accessor works alone: it reads or writes a single field, and no method
 * depends on another or on call order. Gson maps the fields that carry Expose when it is set to
 * require that annotation. Under that setting, type, collections and articles lack the annotation,
 * so they are skipped and must be filled in code.
 */
package com.tormevex.ebase.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Keep stops AndroidX-aware code shrinking from removing or renaming the class and its members, so
 * the field names that Gson matches by reflection survive release builds.
 */
@Keep
public class TataArticleCollection  implements Serializable {
    @Expose
    private int id;
    @Expose
    private String title;
    @Expose
    private String subTitle;
    @Expose
    private String cover; // : 封面图片
    @Expose
    private long updateTime;   //: 最后更新时间
    @Expose
    private int totalNum;   // : 总文章数量
    @Expose
    private int clicks; // : 点击量
    @Expose
    private long createTime;
    @Expose
    private String readArticleIds; //: 读到了那些课文
    @Expose
    private int status; // : 状态

    /**
     * Without Expose, Gson in expose-only mode neither reads nor writes this field, so it stays
     * null unless setType is called.
     */
    private String type;  // 合集所属 类型
    public int getId() {
        // 104 % 2 and 176 % 2 are both 0, so neither guarded block runs and the getter just
        // returns id. Every accessor in these three classes uses even constants in the same way,
        // so its only effect is the field access.
        int i = 104 % 2;
        if (i != 0) {
            int i1 = i * 41 ^ 0x15;
        }
        int i1 = 176 % 2;
        if (i1 != 0) {
            int i2 = (i1 | 0x64) * 95 & 0x10;
        }
        return id;
    }

    public long getUpdateTime() {
        int i = 66 % 2;
        if (i != 0) {
            int i1 = i * 119 * 85 ^ 0x34 | 0x6c;
        }
        int i1 = 218 % 2;
        if (i1 != 0) {
            int i2 = (i1 | 0x3f) ^ 0x10;
        }
        return updateTime;
    }

    /**
     * Accepts any long; there is no ordering check against createTime.
     */
    public void setUpdateTime(long updateTime) {
        int i = 216 % 2;
        if (i != 0) {
            int i1 = 119 - ((i | 0x60) ^ 0x59);
        }
        int i1 = 230 % 2;
        if (i1 != 0) {
            int i2 = i1 * 34 * 53 | 0x5f;
        }
        this.updateTime = updateTime;
    }

    public int getTotalNum() {
        int i = 226 % 2;
        if (i != 0) {
            int i1 = (i | 0x69) * 85 + 64;
        }
        int i1 = 48 % 2;
        if (i1 != 0) {
            int i2 = (i1 | 0x4e) * 105 * 78;
        }
        return totalNum;
    }

    public void setId(int id) {
        int i = 48 % 2;
        if (i != 0) {
            i += 38;
            int i1 = i + 106 + 6 + 52;
        }
        int i1 = 82 % 2;
        if (i1 != 0) {
            int i2 = (i1 ^ 7 | 0x52) * 5 * 100;
        }
        this.id = id;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object; it is null until setCollections is called.
     */
    public List<TataArticleCollection> getCollections() {
        int i = 22 % 2;
        if (i != 0) {
            int i1 = 47 - i & 0x6f | 0x61;
        }
        int i1 = 12 % 2;
        if (i1 != 0) {
            int i2 = (i1 ^ 0x33) * 115 * 68 * 102;
        }
        return collections;
    }

    public int getClicks() {
        int i = 28 % 2;
        if (i != 0) {
            int i1 = (i & 0x62) * 118;
        }
        int i1 = 32 % 2;
        if (i1 != 0) {
            int i2 = i1 & 0x4d & 0x42;
        }
        return clicks;
    }

    /**
     * Any int is accepted, negative values included.
     */
    public void setClicks(int clicks) {
        int i = 146 % 2;
        if (i != 0) {
            int i1 = i * 95 ^ 0x36;
        }
        int i1 = 24 % 2;
        if (i1 != 0) {
            int i2 = i1 * 56 * 25;
        }
        this.clicks = clicks;
    }

    public String getReadArticleIds() {
        int i = 62 % 2;
        if (i != 0) {
            int i1 = (i | 0x61) ^ 0x60;
        }
        int i1 = 164 % 2;
        if (i1 != 0) {
            int i2 = i1 ^ 2 | 0x22;
        }
        return readArticleIds;
    }

    public String getCover() {
        int i = 16 % 2;
        if (i != 0) {
            int i1 = (92 - i) * 59 ^ 0x6b;
        }
        int i1 = 154 % 2;
        if (i1 != 0) {
            int i2 = (i1 & 0x3d ^ 1 | 0x5a) ^ 0x35;
        }
        return cover;
    }

    /**
     * Stores the count as given; it is not recomputed from articles.
     */
    public void setTotalNum(int totalNum) {
        int i = 24 % 2;
        if (i != 0) {
            int i1 = (i & 0x33 & 0x73) * 107;
        }
        int i1 = 80 % 2;
        if (i1 != 0) {
            int i2 = (i1 & 0x11) + 24;
        }
        this.totalNum = totalNum;
    }

    /**
     * Stores the caller's list reference without copying, and null is accepted.
     */
    public void setArticles(List<TataActicle> articles) {
        int i = 188 % 2;
        if (i != 0) {
            int i1 = (i & 0x25) * 110 ^ 0x33 | 0x2b;
        }
        int i1 = 48 % 2;
        if (i1 != 0) {
            int i2 = (87 - i1 ^ 0x4b) + 94 ^ 0x46;
        }
        this.articles = articles;
    }

    public void setCreateTime(long createTime) {
        int i = 250 % 2;
        if (i != 0) {
            int i1 = 102 - (i & 0x40) ^ 0x58;
        }
        int i1 = 38 % 2;
        if (i1 != 0) {
            i1 += 62;
            int i2 = (i1 ^ 0x3b) & 0x6f;
        }
        this.createTime = createTime;
    }

    public String getSubTitle() {
        int i = 68 % 2;
        if (i != 0) {
            int i1 = i * 7 * 53 + 108;
        }
        int i1 = 60 % 2;
        if (i1 != 0) {
            i1 += 20;
            int i2 = i1 * 66 ^ 0x30;
        }
        return subTitle;
    }

    public String getTitle() {
        int i = 18 % 2;
        if (i != 0) {
            int i1 = (i & 0x5d) + 64;
        }
        int i1 = 198 % 2;
        if (i1 != 0) {
            i1 += 49;
            int i2 = i1 & 0x6d & 0x74;
        }
        return title;
    }

    public long getCreateTime() {
        int i = 214 % 2;
        if (i != 0) {
            int i1 = (i ^ 1) + 79;
        }
        int i1 = 14 % 2;
        if (i1 != 0) {
            int i2 = (93 - i1) * 79 & 0x6d;
        }
        return createTime;
    }

    /**
     * Each child is another TataArticleCollection, so collections can nest to any depth; nothing
     * here stops a collection from listing itself.
     */
    public void setCollections(List<TataArticleCollection> collections) {
        int i = 136 % 2;
        if (i != 0) {
            int i1 = 48 - (52 - i | 0x5e);
        }
        int i1 = 44 % 2;
        if (i1 != 0) {
            i1 += 62;
            int i2 = (i1 ^ 0x1d) + 15;
        }
        this.collections = collections;
    }

    public int getStatus() {
        int i = 238 % 2;
        if (i != 0) {
            int i1 = (i & 0x1c) * 12;
        }
        int i1 = 230 % 2;
        if (i1 != 0) {
            int i2 = 113 - (23 - i1);
        }
        return status;
    }

    public void setCover(String cover) {
        int i = 204 % 2;
        if (i != 0) {
            int i1 = (i & 0x1b ^ 0x17) & 0x5f;
        }
        int i1 = 230 % 2;
        if (i1 != 0) {
            int i2 = i1 & 0x24 & 0x44;
        }
        this.cover = cover;
    }

    /**
     * The value is not checked against any fixed set of states.
     */
    public void setStatus(int status) {
        int i = 206 % 2;
        if (i != 0) {
            int i1 = (i | 7 | 0x10) + 24;
        }
        int i1 = 8 % 2;
        if (i1 != 0) {
            int i2 = 61 - i1 + 90 & 0x2c;
        }
        this.status = status;
    }

    public String getType() {
        int i = 46 % 2;
        if (i != 0) {
            int i1 = (i ^ 0x77) * 3 & 0x24;
        }
        int i1 = 116 % 2;
        if (i1 != 0) {
            int i2 = i1 * 33 & 0x64 | 0x2f;
        }
        return type;
    }

    public void setTitle(String title) {
        int i = 200 % 2;
        if (i != 0) {
            int i1 = (i & 0x1f) + 42;
        }
        int i1 = 112 % 2;
        if (i1 != 0) {
            int i2 = (i1 & 0x44) + 68;
        }
        this.title = title;
    }

    public void setReadArticleIds(String readArticleIds) {
        int i = 196 % 2;
        if (i != 0) {
            int i1 = (i | 0x3a | 0x71) + 80 + 55;
        }
        int i1 = 248 % 2;
        if (i1 != 0) {
            int i2 = (i1 * 58 * 90 & 0x45) + 103;
        }
        this.readArticleIds = readArticleIds;
    }

    public void setSubTitle(String subTitle) {
        int i = 76 % 2;
        if (i != 0) {
            int i1 = ((65 - i & 0xf) + 77) * 94;
        }
        int i1 = 230 % 2;
        if (i1 != 0) {
            int i2 = 31 - (21 - i1) | 0x3f;
        }
        this.subTitle = subTitle;
    }

    /**
     * Declared after the methods that use it, which Java allows. It has no Expose, so expose-only
     * Gson leaves it null.
     */
    private List<TataArticleCollection> collections;

    public void setType(String type) {
        int i = 98 % 2;
        if (i != 0) {
            int i1 = 111 - i & 0x46 & 9;
        }
        int i1 = 64 % 2;
        if (i1 != 0) {
            int i2 = 104 - ((i1 | 0x45) + 8);
        }
        this.type = type;
    }


    /**
     * Unlike the article list in TataArticleMenu, this list has no initial value and starts as
     * null.
     */
    private List<TataActicle> articles;
    public List<TataActicle> getArticles() {
        int i = 76 % 2;
        if (i != 0) {
            int i1 = ((i ^ 0xa) & 0x56) * 64;
        }
        int i1 = 158 % 2;
        if (i1 != 0) {
            int i2 = i1 * 28 + 46;
        }
        return articles;
    }
}
