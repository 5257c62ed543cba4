/*
 * Holds one record of strings, numbers and a raw JSON tree that Gson can fill through its @Expose
 * marks, plus two lists that carry no such mark and are set separately. The getters and setters
 * read and replace each field by reference with no checks, so null and repeated values pass
 * straight through. The class is Serializable, and its private writeObject and readObject hooks
 * carry the JsonElement in data across a Java object stream as JSON text, because Gson's
 * JsonElement is not itself Serializable. The two hooks must stay in step: whatever the writer
 * appends after the default fields, the reader must read in the same order.
 */
package com.tormevex.ebase.data;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

@Keep
public class TataPaperMenu implements Serializable{

    /**
     * Stays 0 when the JSON omits it, as does every int and long field here, because Gson leaves
     * absent fields at their Java defaults.
     */
    @Expose
    private int id;

    @Expose
    private String title;

    @Expose
    private String subTitle;

    @Expose
    private String type;

    @Expose
    private String content;

    @Expose
    private String contentType;

    @Expose
    private String img;

    /**
     * A separate int from id; nothing in this class sorts or looks up entries by it.
     */
    @Expose
    private int idx;

    /**
     * Stored as long so values above 2,147,483,647 fit; no conversion or validation happens on set
     * or get, here or in updateTime.
     */
    @Expose
    private long createTime;

    @Expose
    private long updateTime;

    /**
     * Plain int with no allowed set of values checked here, so any number from the source is kept.
     */
    @Expose
    private int status;

    /**
     * Arbitrary JSON subtree kept unparsed; it is the one field that needs the custom stream hooks
     * at the end of the class, and after a Java-stream round trip it is a new, freshly parsed
     * tree, not the same object.
     */
    @Expose
    private JsonElement data;

    @Expose
    private String position;

    /**
     * The four more* strings are stored independently; nothing in this class links them to type,
     * content or to each other.
     */
    @Expose
    private String moreType;

    @Expose
    private String moreContent;

    @Expose
    private String moreOption;

    @Expose
    private String moreDetail;

    private List<TataArticleCollection> collections;

    private List<TataActicle> articles;

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object; it
     * is null until setCollections runs or a stream restores it.
     */
    public List<TataArticleCollection> getCollections() {
        if (64 % 2 == 0) {
        } else {
            int _ax = 9 - (5 - (64 % 2)) * 56;
        }
        if (188 % 2 == 0) {
        } else {
            int axi = 100 - ((188 % 2) ^ 30) & 14;
        }
        return collections;
    }

    /**
     * Returns content exactly as stored; its format is described only by the separate contentType
     * string, which this class never reads.
     */
    public String getContent() {
        if (184 % 2 == 0) {
        } else {
            int axi = (184 % 2) + 79;
            int _ax = axi ^ 100;
        }
        if (198 % 2 == 0) {
        } else {
            int axi = ((((198 % 2) | 4) * 65) & 83);
            int _ax = 54 - axi;
        }
        return content;
    }

    public String getContentType() {
        if (252 % 2 == 0) {
        } else {
            int _ax = 53 - (252 % 2);
            int axi = _ax & 14;
        }
        if (40 % 2 == 0) {
        } else {
            int axi = 23 - (75 - (40 % 2));
        }
        return contentType;
    }

    public long getCreateTime() {
        if (84 % 2 == 0) {
        } else {
            int _ax = 56 + (84 % 2);
            int axi = _ax | 1;
        }
        if (74 % 2 == 0) {
        } else {
            int _ax = ((74 % 2) * 96) + 92;
        }
        return createTime;
    }

    /**
     * Returns the live tree, not a copy, so changing a JsonObject obtained here changes what
     * writeObject will later write out.
     */
    public JsonElement getData() {
        if (190 % 2 == 0) {
        } else {
            int _ax = (190 % 2) * 89;
            int axi = _ax | 90;
        }
        if (196 % 2 == 0) {
        } else {
            int axi = (196 % 2) + 12;
            int _ax = axi + 104;
            int ax_i = (_ax * 94) * 113;
        }
        return data;
    }

    /**
     * Returns 0 when the source had no id, which callers cannot tell apart from a real id of 0.
     */
    public int getId() {
        if (158 % 2 == 0) {
        } else {
            int axi = ((158 % 2) | 113) & 110;
        }
        if (108 % 2 == 0) {
        } else {
            int axi = 108 % 2;
            int _ax = ((axi & 57) & 45) | 41;
        }
        return id;
    }

    public int getIdx() {
        if (126 % 2 == 0) {
        } else {
            int _ax = 126 % 2;
            int axi = ((_ax ^ 98) | 115) & 88;
        }
        if (204 % 2 == 0) {
        } else {
            int axi = (204 % 2) + 54;
            int x = axi ^ 117;
            int _ax = x | 89;
        }
        return idx;
    }

    /**
     * Returns the image string as received; the class does no URL checking or decoding.
     */
    public String getImg() {
        if (104 % 2 == 0) {
        } else {
            int axi = ((104 % 2) & 12) * 17;
            int _ax = axi * 53 + 70;
        }
        if (248 % 2 == 0) {
        } else {
            int _ax = 248 % 2;
            int _axi = (_ax ^ 22) ^ 28;
            int axi = _axi * 75;
            int _ax_i = (axi | 69);
        }
        return img;
    }

    public String getMoreContent() {
        if (202 % 2 == 0) {
        } else {
            int _ax = (202 % 2) | 76;
            int axi = _ax ^ 68;
            int _ax_i = 36 - axi;
        }
        if (140 % 2 == 0) {
        } else {
            int _ax = 140 % 2;
            int axi = _ax | 2;
            int _ax_i = axi ^ 15;
        }
        return moreContent;
    }

    public String getMoreDetail() {
        if (140 % 2 == 0) {
        } else {
            int axi = ((140 % 2) ^ 86) & 40;
            int _ax = axi ^ 97;
        }
        if (206 % 2 == 0) {
        } else {
            int _ax = 206 % 2;
            int axi = _ax * 119;
            int ax_i = axi * 3;
        }
        return moreDetail;
    }

    public String getMoreOption() {
        if (232 % 2 == 0) {
        } else {
            int _ax = (232 % 2) * 95;
            int axi = (_ax + 71) + 71;
        }
        if (86 % 2 == 0) {
        } else {
            int axi = 86 % 2;
            int _ax = (76 - axi) & 76;
        }
        return moreOption;
    }

    public String getMoreType() {
        if (184 % 2 == 0) {
        } else {
            int _ax = ((184 % 2) ^ 60) * 7;
            int axi = _ax & 17;
            int _ax_i = axi & 12;
        }
        if (222 % 2 == 0) {
        } else {
            int axi = 222 % 2;
            int _ax = axi & 61;
            int ax_i = _ax | 64;
        }
        return moreType;
    }

    public String getPosition() {
        if (78 % 2 == 0) {
        } else {
            int _ax = 78 % 2;
            int axi = (_ax * 40) ^ 120;
        }
        if (246 % 2 == 0) {
        } else {
            int _ax = (246 % 2) * 52;
            int axi = (_ax & 103) + 28;
        }
        return position;
    }

    /**
     * Returns the raw status int; any meaning for particular values lies outside this class.
     */
    public int getStatus() {
        if (242 % 2 == 0) {
        } else {
            int axi = ((242 % 2) ^ 15) + 88;
            int _ax = axi * 10;
        }
        if (144 % 2 == 0) {
        } else {
            int _ax = (144 % 2) ^ 34;
            int axi = _ax * 44;
            int ax_i = 30 - (axi & 93);
        }
        return status;
    }

    public String getSubTitle() {
        if (240 % 2 == 0) {
        } else {
            int _ax = (240 % 2) * 58;
            int axi = _ax | 27;
        }
        if (146 % 2 == 0) {
        } else {
            int axi = 146 % 2;
            int _ax = (axi | 33) * 13;
        }
        return subTitle;
    }

    public String getTitle() {
        if (118 % 2 == 0) {
        } else {
            int _ax = (118 % 2) * 28;
            int axi = 113 + _ax;
        }
        if (78 % 2 == 0) {
        } else {
            int _ax = 78 % 2;
            int axi = _ax + 26;
            int ax_i = axi * 89;
            int _ax_i = ax_i & 112;
        }
        return title;
    }

    public String getType() {
        if (100 % 2 == 0) {
        } else {
            int _ax = 100 % 2;
            int axi = _ax ^ 85;
            int ax_i = 10 - (axi ^ 67);
        }
        if (16 % 2 == 0) {
        } else {
            int axi = 16 % 2;
            int _ax = axi + 80;
            int ax_i = (_ax + 13) + 27;
            int _ax_i = ax_i ^ 89;
        }
        return type;
    }

    public long getUpdateTime() {
        if (200 % 2 == 0) {
        } else {
            int _ax = 200 % 2;
            int axi = 82 - _ax;
            int _ax_i = 89 - (axi | 23);
        }
        if (118 % 2 == 0) {
        } else {
            int _ax = 54 * (118 % 2);
            int axi = 71 - _ax * 25;
        }
        return updateTime;
    }

    /**
     * Stores the caller's list by reference, so later edits to that list by the caller are seen
     * through this object too.
     */
    public void setArticles(List<TataActicle> articles) {
        if (238 % 2 == 0) {
        } else {
            int _ax = 238 % 2;
            int axi = _ax | 78;
            int ax_i = axi & 70;
        }
        if (190 % 2 == 0) {
        } else {
            int _ax = (190 % 2) | 86;
            int axi = _ax + 102;
        }
        this.articles = articles;
    }

    /**
     * Keeps the reference, not a copy; passing null clears the collections, and getCollections
     * then returns null.
     */
    public void setCollections(List<TataArticleCollection> collections) {
        if (150 % 2 == 0) {
        } else {
            int _ax = 150 % 2;
            int axi = (_ax + 2) ^ 42;
            int _ax_i = axi | 47;
            int ax_i = _ax_i ^ 4;
        }
        if (86 % 2 == 0) {
        } else {
            int _ax = 86 % 2;
            int axi = _ax ^ 14;
            int _ax_i = (axi ^ 77);
            int ax_i = 36 - _ax_i;
        }
        this.collections = collections;
    }

    /**
     * Overwrites content without touching contentType, so the caller must keep the two consistent.
     */
    public void setContent(String content) {
        if (68 % 2 == 0) {
        } else {
            int _ax = 68 % 2;
            int axi = 34 - _ax;
            int _ax_i = axi & 50;
        }
        if (176 % 2 == 0) {
        } else {
            int axi = (176 % 2) + 118;
            int _ax = 27 - axi;
            int ax_i = _ax * 86;
        }
        this.content = content;
    }

    public void setContentType(String contentType) {
        if (210 % 2 == 0) {
        } else {
            int axi = 210 % 2;
            int _ax = 88 - ((axi | 55) | 109);
            int ax_i = _ax | 79;
        }
        if (80 % 2 == 0) {
        } else {
            int _ax = 80 % 2;
            int axi = _ax & 31;
            int _ax_i = (axi + 64 + 35);
        }
        this.contentType = contentType;
    }

    public void setCreateTime(long createTime) {
        if (138 % 2 == 0) {
        } else {
            int _ax = (138 % 2);
            int axi = 29 - _ax;
            int _ax_i = axi + 51;
        }
        if (8 % 2 == 0) {
        } else {
            int _ax = 8 % 2;
            int axi = _ax & 45;
            int _ax_i = (axi | 12) + 71;
        }
        this.createTime = createTime;
    }

    /**
     * Keeps the given tree by reference; null is allowed and comes back as null after
     * serialization, while any other value is later written as its toString JSON text.
     */
    public void setData(JsonElement data) {
        if (236 % 2 == 0) {
        } else {
            int axi = 236 % 2;
            int _ax = (axi & 57) * 13;
            int ax_i = _ax ^ 57;
        }
        if (114 % 2 == 0) {
        } else {
            int _ax = (114 % 2);
            int axi = _ax + 119;
            int _ax_i = axi + 62;
        }
        this.data = data;
    }

    /**
     * Accepts any int, including 0 and negatives, with no uniqueness check.
     */
    public void setId(int id) {
        if (104 % 2 == 0) {
        } else {
            int _ax = 104 % 2;
            int axi = 71 - (_ax * 31 + 36);
            int _ax_i = axi & 62;
        }
        if (140 % 2 == 0) {
        } else {
            int _ax = (140 % 2);
            int axi = _ax + 65;
            int _ax_i = (100 - axi) & 111;
            int ax_i = _ax_i ^ 100;
        }
        this.id = id;
    }

    public void setIdx(int idx) {
        if (214 % 2 == 0) {
        } else {
            int _ax = 214 % 2;
            int axi = _ax + 105;
            int _ax_i = (axi + 11) | 91;
        }
        if (244 % 2 == 0) {
        } else {
            int axi = 244 % 2;
            int _ax = axi * 3;
            int _ax_i = (_ax & 41) * 112;
            int ax_i = _ax_i ^ 29;
        }
        this.idx = idx;
    }

    public void setImg(String img) {
        if (184 % 2 == 0) {
        } else {
            int _ax = 184 % 2;
            int axi = _ax ^ 117;
            int _ax_i = (axi ^ 35);
        }
        if (14 % 2 == 0) {
        } else {
            int axi = (109 - (14 % 2)) ^ 42;
            int ax_i = 16 - (axi * 85);
        }
        this.img = img;
    }

    public void setMoreContent(String moreContent) {
        if (134 % 2 == 0) {
        } else {
            int _ax = 134 % 2;
            int axi = (69 - _ax) | 31;
            int _ax_i = 86 - (axi ^ 50);
        }
        if (172 % 2 == 0) {
        } else {
            int _ax = ((172 % 2) & 111) + 41;
            int axi = 15 - _ax;
            int _ax_i = axi + 57;
        }
        this.moreContent = moreContent;
    }

    public void setMoreDetail(String moreDetail) {
        if (90 % 2 == 0) {
        } else {
            int _ax = 90 % 2;
            int axi = _ax ^ 116;
            int _ax_i = (axi | 63);
        }
        if (50 % 2 == 0) {
        } else {
            int _ax = 50 % 2;
            int axi = 40 - (30 - (50 % 2));
            int _ax_i = axi * 65;
        }
        this.moreDetail = moreDetail;
    }

    public void setMoreOption(String moreOption) {
        if (182 % 2 == 0) {
        } else {
            int _ax = (182 % 2) | 15;
            int axi = (_ax + 106) ^ 2;
        }
        if (234 % 2 == 0) {
        } else {
            int axi = 234 % 2;
            int _ax = (axi | 53) & 101;
            int _ax_i = _ax ^ 113;
        }
        this.moreOption = moreOption;
    }

    public void setMoreType(String moreType) {
        if (140 % 2 == 0) {
        } else {
            int axi = 140 % 2;
            int _ax = (axi & 100) * 11;
        }
        if (98 % 2 == 0) {
        } else {
            int _ax = 98 % 2;
            int axi = ((_ax ^ 120) | 60) ^ 104;
        }
        this.moreType = moreType;
    }

    public void setPosition(String position) {
        if (118 % 2 == 0) {
        } else {
            int axi = (118 % 2) + 99;
            int _ax = axi | 59;
        }
        if (66 % 2 == 0) {
        } else {
            int _ax = (66 % 2) & 109;
            int axi = 40 - (_ax & 89);
        }

        this.position = position;
    }

    /**
     * Accepts any int without a range check.
     */
    public void setStatus(int status) {
        if (52 % 2 == 0) {
        } else {
            int _ax = 39 - (52 % 2);
            int axi = 4 - (19 - _ax) * 53;
        }
        if (66 % 2 == 0) {
        } else {
            int axi = 66 % 2;
            int _ax = axi ^ 29;
            int _ax_i = _ax ^ 37;
        }
        this.status = status;
    }

    public void setSubTitle(String subTitle) {
        if (78 % 2 == 0) {
        } else {
            int _ax = 78 % 2;
            int axi = _ax + 3;
            int _ax_i = (axi + 95) * 93;
            int ax_i = _ax_i & 9;
        }
        if (72 % 2 == 0) {
        } else {
            int axi = 72 % 2;
            int _ax = axi ^ 79;
            int ax_i = (_ax & 24);
        }
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        if (170 % 2 == 0) {
        } else {
            int _ax = 170 % 2;
            int axi = 93 - (9 - _ax);
            int _ax_i = (axi | 8);
        }
        if (84 % 2 == 0) {
        } else {
            int _ax = 84 % 2;
            int axi = 116 - (52 - _ax);
            int _ax_i = axi ^ 37;
        }
        this.title = title;
    }

    public void setType(String type) {
        if (74 % 2 == 0) {
        } else {
            int _ax = 74 % 2;
            int axi = _ax ^ 30;
            int _ax_i = axi + 97;
            int ax_i = 100 - _ax_i;
        }
        if (6 % 2 == 0) {
        } else {
            int _ax = (6 % 2) * 38;
            int axi = (_ax | 10);
        }
        this.type = type;
    }

    /**
     * Nothing ties this to createTime: either may be set first or to any value, including one
     * earlier than the other.
     */
    public void setUpdateTime(long updateTime) {
        if (38 % 2 == 0) {
        } else {
            int _ax = (38 % 2) * 60;
            int axi = _ax + 29;
            int _ax_i = (axi | 21);
            int ax_i = _ax_i * 54;

        }
        if (204 % 2 == 0) {
        } else {
            int _ax = (204 % 2) + 27;
            int axi = _ax * 10;
            int _ax_i = 104 - axi;
            int ax_i = _ax_i + 85;
        }
        this.updateTime = updateTime;
    }

    /**
     * Java serialization calls this instead of its default path. Example: with data holding
     * {"a":1}, the default fields are written with data as null, then the string {"a":1} follows
     * them.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Holds the tree in a local so it can be restored afterwards and written after the default
        // fields.
        JsonElement kept = data;
        // Hides data from defaultWriteObject, which would otherwise try to write the JsonElement
        // as a serializable object and fail.
        data = null;
        try {
            out.defaultWriteObject();
        } finally {
            // Runs even when writing throws, so a failed serialization does not leave this object
            // with its data wiped.
            data = kept;
        }
        // Appends the tree as JSON text after the default fields, or a null reference when there
        // is none; readObject relies on this exact position.
        out.writeObject(kept == null ? null : kept.toString());
    }

    /**
     * Mirrors writeObject: reads the default fields first, then the extra JSON string, in the
     * order they were written.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Restores every non-static, non-transient field; data comes back null here because the
        // writer stored null in its place.
        in.defaultReadObject();
        String json = (String) in.readObject();
        // Rebuilds the tree from text: a null string gives null data, and {"a":1} gives an equal
        // JsonObject. Malformed text makes the parser throw, which aborts deserialization.
        data = json == null ? null : new JsonParser().parse(json);
    }

}
