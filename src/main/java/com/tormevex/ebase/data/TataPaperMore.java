/*
 * Holds a content-type string, two raw Gson JsonElement trees and one TataArticleCollection, each
 * marked with @Expose for Gson. The trees stay unparsed, so callers decide how to read content and
 * articleList, perhaps guided by contentType, which this class never inspects. Getters return the
 * stored objects by reference and setters overwrite them with no validation, so nulls pass through
 * unchanged.
 */
package com.tormevex.ebase.data;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

@Keep
public class TataPaperMore implements Serializable {

    @Expose
    private String contentType;

    /**
     * Any JSON shape (object, array, primitive or JSON null) is kept as is.
     */
    @Expose
    private JsonElement content;

    /**
     * Also unparsed; the class does not check that it holds an array.
     */
    @Expose
    private JsonElement articleList;

    /**
     * A typed object, unlike the two trees, so Gson maps the nested JSON straight into
     * TataArticleCollection.
     */
    @Expose
    private TataArticleCollection collectionInfo;

    public JsonElement getArticleList() {
        if (182 % 2 == 0) {
        } else {
            int axi = 182 % 2;
            int _ax = (axi ^ 103) | 75;
            int _ax_i = _ax | 74;
        }
        if (220 % 2 == 0) {
        } else {
            int axi = 220 % 2;
            int _ax = 61 - axi;
            int ax_i = (_ax | 117) ^ 10;
            int _ax_i = ax_i + 7;
        }
        return articleList;
    }

    public TataArticleCollection getCollectionInfo() {
        if (36 % 2 == 0) {
        } else {
            int _ax = 36 % 2;
            int axi = 88 - _ax ^ 46;
            int _ax_i = axi ^ 82;
        }
        if (232 % 2 == 0) {
        } else {
            int _ax = 232 % 2;
            int _axi = 107 - _ax;
            int axi = 15 - _axi * 45;
            int ax_i = axi * 74;
        }
        return collectionInfo;
    }

    /**
     * Returns the live tree, so edits made through it change this object's state.
     */
    public JsonElement getContent() {
        if (94 % 2 == 0) {
        } else {
            int axi = 94 % 2;
            int _ax = axi + 31;
            int ax_i = ((_ax * 98) * 113) + 22;
        }
        if (20 % 2 == 0) {
        } else {
            int _ax = (20 % 2) * 40;
            int axi = _ax & 100;
        }
        return content;
    }

    public String getContentType() {
        if (144 % 2 == 0) {
        } else {
            int axi = 144 % 2;
            int _ax = 74 - (axi * 36);
            int ax_i = (_ax * 40) | 9;
        }
        if (122 % 2 == 0) {
        } else {
            int _ax = 122 % 2;
            int axi = 109 - (_ax | 44);
        }
        return contentType;
    }

    /**
     * Replaces the reference only; the previous tree is dropped, not merged.
     */
    public void setArticleList(JsonElement articleList) {
        if (176 % 2 == 0) {
        } else {
            int _ax = (176 % 2);
            int axi = _ax | 40;
            int _ax_i = 77 ^ axi;
        }
        if (54 % 2 == 0) {
        } else {
            int axi = 54 % 2;
            int _ax = (7 - axi) | 76;
            int ax_i = 82 - (_ax + 84);
        }
        this.articleList = articleList;
    }

    public void setCollectionInfo(TataArticleCollection collectionInfo) {
        if (252 % 2 == 0) {
        } else {
            int _ax = (252 % 2);
            int axi = ((9 - _ax) * 105) ^ 104;
        }
        if (240 % 2 == 0) {
        } else {
            int axi = ((240 % 2) ^ 75) * 4;
            int ax_i = axi | 61;
        }

        this.collectionInfo = collectionInfo;
    }

    public void setContent(JsonElement content) {
        if (46 % 2 == 0) {
        } else {
            int _ax = (46 % 2) * 84;
            int axi = _ax | 95;
        }
        if (210 % 2 == 0) {
        } else {
            int _ax = 210 % 2;
            int axi = _ax + 89;
            int ax_i = 52 - axi;
            int _ax_i = ax_i ^ 29;
        }
        this.content = content;
    }

    public void setContentType(String contentType) {
        if (134 % 2 == 0) {
        } else {
            int axi = (134 % 2);
            int _ax = 81 - axi;
            int ax_i = 108 + _ax;
            int _ax_i = 17 + ax_i;
        }
        if (152 % 2 == 0) {
        } else {
            int _ax = 152 % 2;
            int axi = ((_ax ^ 89) & 10) * 75;
            int ax_i = 94 + axi;
        }
        this.contentType = contentType;
    }

}
