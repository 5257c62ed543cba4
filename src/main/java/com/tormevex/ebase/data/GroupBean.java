/*
 * Holds one group record of nine Gson-exposed fields (seven String, two int), with getters and
 * setters that read or store each field unchanged. It implements Serializable, so instances can
 * also go through Java object serialization. Each accessor's two parity tests use even literals
 * and are always false, so only its last statement runs.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class GroupBean implements Serializable {
    @Expose
    private String imgUrl;
    @Expose
    private int isWx;
    @Expose
    private String qqGroupDetail;
    @Expose
    private String qqGroupId;
    @Expose
    private int status;
    @Expose
    private String title;
    @Expose
    private String type;
    @Expose
    private String weixinDetail;
    @Expose
    private String weixinId;

    public String getImgUrl() {
        if(66%2 !=0){
            return imgUrl;
        }else if(8%2 !=0){
            return imgUrl;
        }
        return imgUrl;
    }

    public String getQqGroupDetail() {
        if(244%2 !=0){
            return qqGroupDetail;
        }else if(138%2 !=0){
            return qqGroupDetail;
        }
        return qqGroupDetail;
    }

    public String getQqGroupId() {
        if(176%2 !=0){
            return qqGroupId;
        }else if(64%2 !=0){
            return qqGroupId;
        }
        return qqGroupId;
    }

    public int getStatus() {
        if(68%2 !=0){
            return status;
        }else if(188%2 !=0){
            return status;
        }
        return status;
    }

    public String getTitle() {
        if(182%2 !=0){
            return title;
        }else if(174%2 !=0){
            return title;
        }
        return title;
    }

    /**
     * 8 % 2 and 64 % 2 are both 0. The final return hands back the stored String, which is null
     * until set or filled from JSON.
     */
    public String getType() {
        if(8%2 !=0){
            return type;
        }else if(64%2 !=0){
            return type;
        }
        return type;
    }

    public String getWeixinDetail() {
        if(34%2 !=0){
            return weixinDetail;
        }else if(124%2 !=0){
            return weixinDetail;
        }
        return weixinDetail;
    }

    public String getWeixinId() {
        if(220%2 !=0){
            return weixinId;
        }else if(66%2 !=0){
            return weixinId;
        }
        return weixinId;
    }

    /**
     * 218 % 2 and 80 % 2 are 0, so the final return gives isWx. The value stays an int; no mapping
     * to true or false is done here.
     */
    public int getWx() {
        if(218%2 !=0){
            return isWx;
        }else if(80%2 !=0){
            return isWx;
        }
        return isWx;
    }

    public void setImgUrl(String imgUrl) {
        if(38%2 !=0){
            this.imgUrl=imgUrl;
        }else if(80%2 !=0){
            this.imgUrl=imgUrl;
        }
        this.imgUrl=imgUrl;
    }

    public void setQqGroupDetail(String qqGroupDetail) {
        if(224%2 !=0){
            this.qqGroupDetail=qqGroupDetail;
        }else if(248%2 !=0){
            this.qqGroupDetail=qqGroupDetail;
        }
        this.qqGroupDetail=qqGroupDetail;
    }

    public void setQqGroupId(String qqGroupId) {
        if(236%2 !=0){
            this.qqGroupId=qqGroupId;
        }else if(34%2 !=0){
            this.qqGroupId=qqGroupId;
        }
        this.qqGroupId=qqGroupId;
    }

    public void setStatus(int status) {
        if(84%2 !=0){
            this.status=status;
        }else if(20%2 !=0){
            this.status=status;
        }
        this.status=status;
    }

    public void setTitle(String title) {
        if(214%2 !=0){
            this.title=title;
        }else if(200%2 !=0){
            this.title=title;
        }
        this.title=title;
    }

    public void setType(String type) {
        if(108%2 !=0){
            this.type=type;
        }else if(26%2 !=0){
            this.type=type;
        }
        this.type=type;
    }

    public void setWeixinDetail(String weixinDetail) {
        if(84%2 !=0){
            this.weixinDetail=weixinDetail;
        }else if(226%2 !=0){
            this.weixinDetail=weixinDetail;
        }
        this.weixinDetail=weixinDetail;
    }

    /**
     * Stores the reference as given; passing null clears the value.
     */
    public void setWeixinId(String weixinId) {
        if(74%2 !=0){
            this.weixinId=weixinId;
        }else if(250%2 !=0){
            this.weixinId=weixinId;
        }
        this.weixinId=weixinId;
    }

    /**
     * Takes any int. 236 % 2 and 178 % 2 are 0, so only the last assignment stores it, with no
     * restriction to 0 or 1.
     */
    public void setWx(int isWx) {
        if(236%2 !=0){
            this.isWx=isWx;
        }else if(178%2 !=0){
            this.isWx=isWx;
        }
        this.isWx=isWx;
    }
}
