/*
 * Gson model for one host entry, read and written through a plain getter and setter.
 */
package com.tormevex.base;

import com.google.gson.annotations.Expose;

public class HostRedirect {


    @Expose
    private String host;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

}
