/*
 * Serializable bean for the signed-in user. Every field carries Gson's Expose marker, so a Gson
 * set to require that marker reads and writes all of them.
 */
package com.zenmeria.erguo.user;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The signed-in user, kept as JSON in the preferences by UserDataMan.
 */
public class User implements Serializable {
    @Expose
    private String openId;
    /**
     * userId is a long, and userIdStr holds a separate string form next to it.
     */
    @Expose
    private long userId;
    @Expose
    private String userIdStr;
    @Expose
    private String nickname;
    @Expose
    private String headImgUrl;
    @Expose
    private String loginType;
    /**
     * sex is a plain int, and its values are not interpreted in this class.
     */
    @Expose
    private int sex;
    @Expose
    private String city;
    @Expose
    private String province;
    @Expose
    private String country;
    @Expose
    private String unionid;
    @Expose
    private String product;
    /**
     * vipExpire and newUser have getters but no setters, so their values come only from parsing
     * the stored or received JSON.
     */
    @Expose
    private long vipExpire;
    @Expose
    private boolean newUser;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserIdStr(String userIdStr) {
        this.userIdStr = userIdStr;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    /** End of the VIP term, in milliseconds since the epoch; 0 when none. */
    public long getVipExpire() {
        return vipExpire;
    }

    /** True when the last sign-in created the account. */
    public boolean isNewUser() {
        return newUser;
    }
}
