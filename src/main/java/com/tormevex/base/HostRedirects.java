/*
 * Gson model for a response carrying a numeric code and a list of HostRedirect entries.
 */
package com.tormevex.base;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HostRedirects {
    @Expose
    private int code;
    @Expose
    private List<HostRedirect> datas = new ArrayList();

    public int getCode() {
        return this.code;
    }

    public List<HostRedirect> getDatas() {
        return this.datas;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDatas(List<HostRedirect> datas) {
        this.datas = datas;
    }
}
