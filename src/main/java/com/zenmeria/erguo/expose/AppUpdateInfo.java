/*
 * Carries an update's download URL, version name, title, remark and integer version code as a
 * Serializable Gson model; only isNewerThan has logic.
 */
package com.zenmeria.erguo.expose;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AppUpdateInfo implements Serializable {

    @Expose
    private String url;

    @Expose
    private String ver;

    @Expose
    private String title;

    @Expose
    private String remark;

    @Expose
    private int verCode;

    /**
     * Strictly greater: with verCode 13, code 12 gives true and 13 gives false; an unset verCode
     * stays 0 and is never newer than a non-negative code.
     */
    public boolean isNewerThan(int code) {
        return this.verCode > code;
    }

    public String getRemark() {
        return remark;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVer() {
        return ver;
    }

    public int getVerCode() {
        return verCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }
}
