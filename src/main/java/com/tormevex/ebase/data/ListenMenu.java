/*
 * Serializable, Gson-annotated bean for a menu entry with an id, name, download count, category,
 * creation time, a number and two image URLs. It has only getters and setters, with no defaults or
 * checks, so every field stays null until it is set.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ListenMenu  implements  Serializable{

    @Expose
    private Long id;
    @Expose
    private String menuName;
    /**
     * downloadCount and num are Long here, unlike ListenActicle's Integer download count, so
     * values beyond int range fit.
     */
    @Expose
    private Long downloadCount;
    @Expose
    private String imgUrl;
    @Expose
    private String category;
    /**
     * Stored and returned exactly as given; this class does no unit or time conversion.
     */
    @Expose
    private Long createTime;
    @Expose
    private Long num;
    @Expose
    private String prefaceImgUrl;

    public String getCategory() {
        return category;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getDownloadCount() {
        return downloadCount;
    }

    public Long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMenuName() {
        return menuName;
    }

    public Long getNum() {
        return num;
    }

    public String getPrefaceImgUrl() {
        return prefaceImgUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDownloadCount(Long downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setNum(Long num) {
        this.num = num;
    }

    public void setPrefaceImgUrl(String prefaceImgUrl) {
        this.prefaceImgUrl = prefaceImgUrl;
    }
}
