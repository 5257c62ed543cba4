/*
 * Response holder for the queryUserInfo reply, with code, msg and a nested Datas block. Every
 * field carries Expose, so a Gson that requires the marker maps all of them, and every field has
 * both a getter and a setter. Datas keeps the phone and four union-id strings exactly as received,
 * and nothing in this class checks or converts them.
 */
package com.zenmeria.erguo.user;

import com.google.gson.annotations.Expose;

/**
 * The account's bindings as the server's queryUserInfo answers them: the phone number and the
 * union ids of the third-party logins, each sent encrypted (UserDataMan decrypts them).
 */
public class UserBindInfo {
    @Expose
    private int code;
    @Expose
    private String msg;
    /**
     * datas is left null when the reply has no data block, so callers must check it before reading
     * the bindings.
     */
    @Expose
    private Datas datas;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Datas getDatas() {
        return datas;
    }

    public void setDatas(Datas datas) {
        this.datas = datas;
    }

    /**
     * The class is static so Gson can create it without an outer UserBindInfo instance.
     */
    public static class Datas {
        @Expose
        private String mobile;
        @Expose
        private String huaweiUnionId;
        @Expose
        private String wxUnionId;
        @Expose
        private String weiboUnionId;
        @Expose
        private String qqUnionId;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getHuaweiUnionId() {
            return huaweiUnionId;
        }

        public void setHuaweiUnionId(String huaweiUnionId) {
            this.huaweiUnionId = huaweiUnionId;
        }

        public String getWxUnionId() {
            return wxUnionId;
        }

        public void setWxUnionId(String wxUnionId) {
            this.wxUnionId = wxUnionId;
        }

        public String getWeiboUnionId() {
            return weiboUnionId;
        }

        public void setWeiboUnionId(String weiboUnionId) {
            this.weiboUnionId = weiboUnionId;
        }

        public String getQqUnionId() {
            return qqUnionId;
        }

        public void setQqUnionId(String qqUnionId) {
            this.qqUnionId = qqUnionId;
        }
    }
}
