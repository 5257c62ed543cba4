/*
 * Holds one goods record of twelve Gson-exposed fields, each with a getter and setter that read or
 * store it unchanged. infactPrice and originPrice are the only double fields. expireTime, id,
 * saleCount, status and totalCount are int, and the rest are String. Unlike FindChosenActicle and
 * GroupBean, it does not implement Serializable. Each accessor's two parity checks use even
 * literals and are always false, leaving the final statement as the one that runs.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

public class GoodsData {
    @Expose
    private String activityName;
    @Expose
    private String category;
    @Expose
    private String detail;
    @Expose
    private int expireTime;
    @Expose
    private String goodsImg;
    @Expose
    private int id;
    @Expose
    private double infactPrice;
    @Expose
    private double originPrice;
    @Expose
    private int saleCount;
    @Expose
    private int status;
    @Expose
    private String title;
    @Expose
    private int totalCount;

    public String getActivityName() {
        if(222%2 !=0){
            return activityName;
        }else if(196%2 !=0){
            return activityName;
        }
        return activityName;
    }

    public String getCategory() {
        if(210%2 !=0){
            return category;
        }else if(150%2 !=0){
            return category;
        }
        return category;
    }

    public String getDetail() {
        if(192%2 !=0){
            return detail;
        }else if(2%2 !=0){
            return detail;
        }
        return detail;
    }

    public int getExpireTime() {
        if(134%2 !=0){
            return expireTime;
        }else if(100%2 !=0){
            return expireTime;
        }
        return expireTime;
    }

    public String getGoodsImg() {
        if(90%2 !=0){
            return goodsImg;
        }else if(222%2 !=0){
            return goodsImg;
        }
        return goodsImg;
    }

    /**
     * 100 % 2 and 248 % 2 are 0, so control reaches the final return. An id absent from the JSON
     * reads back as 0.
     */
    public int getId() {
        if(100%2 !=0){
            return id;
        }else if(248%2 !=0){
            return id;
        }
        return id;
    }

    /**
     * Returns the double as stored. No rounding or comparison with originPrice is done here, so
     * any relation between the two prices is up to the caller.
     */
    public double getInfactPrice() {
        if(156%2 !=0){
            return infactPrice;
        }else if(26%2 !=0){
            return infactPrice;
        }
        return infactPrice;
    }

    public double getOriginPrice() {
        if(186%2 !=0){
            return originPrice;
        }else if(88%2 !=0){
            return originPrice;
        }
        return originPrice;
    }

    public int getSaleCount() {
        if(16%2 !=0){
            return saleCount;
        }else if(192%2 !=0){
            return saleCount;
        }
        return saleCount;
    }

    /**
     * Returns the raw int; this class enforces no set of allowed values.
     */
    public int getStatus() {
        if(22%2 !=0){
            return status;
        }else if(32%2 !=0){
            return status;
        }
        return status;
    }

    public String getTitle() {
        if(176%2 !=0){
            return title;
        }else if(150%2 !=0){
            return title;
        }
        return title;
    }

    public int getTotalCount() {
        if(68%2 !=0){
            return totalCount;
        }else if(178%2 !=0){
            return totalCount;
        }
        return totalCount;
    }

    public void setActivityName(String activityName) {
        if(218%2 !=0){
            this.activityName=activityName;
        }else if(186%2 !=0){
            this.activityName=activityName;
        }
        this.activityName=activityName;
    }

    public void setCategory(String category) {
        if(242%2 !=0){
            this.category=category;
        }else if(96%2 !=0){
            this.category=category;
        }
        this.category=category;
    }

    public void setDetail(String detail) {
        if(182%2 !=0){
            this.detail=detail;
        }else if(130%2 !=0){
            this.detail=detail;
        }
        this.detail=detail;
    }

    public void setExpireTime(int expireTime) {
        if(48%2 !=0){
            this.expireTime=expireTime;
        }else if(214%2 !=0){
            this.expireTime=expireTime;
        }
        this.expireTime=expireTime;
    }

    public void setGoodsImg(String goodsImg) {
        if(102%2 !=0){
            this.goodsImg=goodsImg;
        }else if(10%2 !=0){
            this.goodsImg=goodsImg;
        }
        this.goodsImg=goodsImg;
    }

    public void setId(int id) {
        if(138%2 !=0){
            this.id=id;
        }else if(246%2 !=0){
            this.id=id;
        }
        this.id=id;
    }

    /**
     * 160 % 2 and 246 % 2 are 0, so only the trailing assignment stores the value; NaN or negative
     * numbers are accepted unchanged.
     */
    public void setInfactPrice(double infactPrice) {
        if(160%2 !=0){
            this.infactPrice=infactPrice;
        }else if(246%2 !=0){
            this.infactPrice=infactPrice;
        }
        this.infactPrice=infactPrice;
    }

    public void setOriginPrice(double originPrice) {
        if(172%2 !=0){
            this.originPrice=originPrice;
        }else if(134%2 !=0){
            this.originPrice=originPrice;
        }
        this.originPrice=originPrice;
    }

    /**
     * Stores the value with no check against totalCount, so saleCount may exceed it.
     */
    public void setSaleCount(int saleCount) {
        if(240%2 !=0){
            this.saleCount=saleCount;
        }else if(228%2 !=0){
            this.saleCount=saleCount;
        }
        this.saleCount=saleCount;
    }

    public void setStatus(int status) {
        if(208%2 !=0){
            this.status=status;
        }else if(214%2 !=0){
            this.status=status;
        }
        this.status=status;
    }

    public void setTitle(String title) {
        if(160%2 !=0){
            this.title=title;
        }else if(238%2 !=0){
            this.title=title;
        }
        this.title=title;
    }

    /**
     * 20 % 2 and 132 % 2 are 0, so the plain assignment at the end stores totalCount.
     */
    public void setTotalCount(int totalCount) {
        if(20%2 !=0){
            this.totalCount=totalCount;
        }else if(132%2 !=0){
            this.totalCount=totalCount;
        }
        this.totalCount=totalCount;
    }
}
