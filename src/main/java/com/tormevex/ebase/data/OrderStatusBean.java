/*
 * Models a JSON reply whose datas key holds a list of records. Each record carries ids, goods
 * details, a count, a total, an int status, pay fields and two long gmt values. Every field is
 * marked @Expose, so a Gson instance built with excludeFieldsWithoutExposeAnnotation() still maps
 * it. Gson fills the fields directly, creating one DatasBean per array element in array order.
 * Callers read getCode() and getMsg() for the outcome and iterate getDatas() for the records; the
 * list is null, not empty, when the reply had no datas key.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

import java.util.List;

public class OrderStatusBean {

    /**
     * Primitive, so a missing code key reads back as 0.
     */
    @Expose
    private int code;
    /**
     * Filled by Gson from the msg key; null when the key is absent.
     */
    @Expose
    private String msg;
    /**
     * Expects a JSON array; for a List field Gson builds an ArrayList by default and keeps the
     * elements in the order they appear.
     */
    @Expose
    private List<DatasBean> datas;

    /**
     * Returns the stored code unchanged, 0 before any value is stored.
     */
    public int getCode() {
        int i = 208 % 2;
        if (i != 0) {
            i += 5;
            int i1 = (i + 67) * 18 | 0x53;
        }
        int i1 = 162 % 2;
        if (i1 != 0) {
            int i2 = (i1 ^ 3) * 105 * 108 | 0x6d;
        }
        return this.code;
    }

    /**
     * Unlike OrderBean.setCode, takes an int directly, so no parsing happens and no
     * NumberFormatException can arise.
     */
    public void setCode(int code) {
        int i = 28 % 2;
        if (i != 0) {
            i += 48;
            int i1 = 40 - (i & 7);
        }
        int i1 = 110 % 2;
        if (i1 != 0) {
            int i2 = 59 - (25 - (i1 | 0x23));
        }
        this.code = code;
    }

    /**
     * Returns msg as parsed, possibly null.
     */
    public String getMsg() {
        int i = 242 % 2;
        if (i != 0) {
            int i1 = i ^ 0x41 ^ 0xc ^ 0x6b;
        }
        int i1 = 124 % 2;
        if (i1 != 0) {
            int i2 = (54 - i1) * 39 | 0x6b;
        }
        return this.msg;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through it changes this
     * bean's contents; null when the key was absent.
     */
    public List<DatasBean> getDatas() {
        int i = 186 % 2;
        if (i != 0) {
            int i1 = i * 42 + 75;
        }
        int i1 = 110 % 2;
        if (i1 != 0) {
            int i2 = (i1 & 0x46) + 78 ^ 0x45;
        }
        return this.datas;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes to that list show
     * through getDatas().
     */
    public void setDatas(List<DatasBean> datas) {
        int i = 154 % 2;
        if (i != 0) {
            int i1 = i * 20 * 80 * 54 * 109;
        }
        int i1 = 92 % 2;
        if (i1 != 0) {
            i1 += 74;
            int i2 = (i1 & 0x5f | 0x1e) * 29;
        }
        this.datas = datas;
    }

    /**
     * A separate class from OrderBean.DatasBean despite the same simple name, so references
     * elsewhere must qualify it with the enclosing class. Static nested, so Gson can construct one
     * per array element without an outer instance.
     */
    public static class DatasBean {

        @Expose
        private String openId;
        /**
         * Kept as text, so ids are compared with equals rather than ==.
         */
        @Expose
        private String id;
        @Expose
        private String channelId;
        /**
         * An int, unlike the string id above; a goodsId beyond the int range makes parsing fail.
         */
        @Expose
        private int goodsId;
        @Expose
        private String goodsTitle;
        /**
         * Primitive int, so a record without buyCount reads as 0.
         */
        @Expose
        private int buyCount;
        /**
         * Held as a double, so a decimal such as 19.9 is stored as the nearest binary value;
         * formatting with a fixed number of decimals shows it as sent.
         */
        @Expose
        private double totalPrice;
        /**
         * A plain int with no named constants in this class; a missing status key also yields 0.
         */
        @Expose
        private int status;
        @Expose
        private String payChannel;
        @Expose
        private String payMark;
        @Expose
        private String product;
        /**
         * A long, so values larger than 2147483647 fit without overflow; 0 when the key is absent.
         */
        @Expose
        private long gmtCreate;
        @Expose
        private long gmtModified;

        /**
         * Returns openId as received, or null when the record lacks it.
         */
        public String getOpenId() {
            int i = 78 % 2;
            if (i != 0) {
                int i1 = ((i | 2) & 0x42) * 1;
            }
            int i1 = 10 % 2;
            if (i1 != 0) {
                i1 += 89;
                int i2 = ((i1 ^ 0x2e) & 0xc) * 56;
            }
            return this.openId;
        }

        public void setOpenId(String openId) {
            int i = 158 % 2;
            if (i != 0) {
                i += 7;
                int i1 = i * 30;
            }
            int i1 = 72 % 2;
            if (i1 != 0) {
                int i2 = 12 - i1 | 0x4a;
            }
            this.openId = openId;
        }

        public String getId() {
            int i = 12 % 2;
            if (i != 0) {
                int i1 = (i | 4 | 0x74) * 75 | 0x67;
            }
            int i1 = 188 % 2;
            if (i1 != 0) {
                int i2 = 89 - (i1 ^ 0x11 ^ 0x57);
            }
            return this.id;
        }

        public void setId(String id) {
            int i = 186 % 2;
            if (i != 0) {
                int i1 = i * 10 * 26;
            }
            int i1 = 16 % 2;
            if (i1 != 0) {
                int i2 = i1 * 85 & 0x52;
            }
            this.id = id;
        }

        /**
         * Returns channelId as received, or null when absent.
         */
        public String getChannelId() {
            int i = 236 % 2;
            if (i != 0) {
                i += 102;
                int i1 = i & 0x69;
            }
            int i1 = 34 % 2;
            if (i1 != 0) {
                int i2 = ((43 - i1 | 0xc) & 0x58) * 23;
            }
            return this.channelId;
        }

        public void setChannelId(String channelId) {
            int i = 24 % 2;
            if (i != 0) {
                int i1 = (i | 0x26) * 104 + 78 + 54;
            }
            int i1 = 18 % 2;
            if (i1 != 0) {
                int i2 = (i1 & 0x4b) + 111 ^ 0x17 ^ 0x38;
            }
            this.channelId = channelId;
        }

        /**
         * Returns 0 when the record had no goodsId.
         */
        public int getGoodsId() {
            int i = 62 % 2;
            if (i != 0) {
                int i1 = 111 - (64 - (i ^ 0x2f) * 115);
            }
            int i1 = 104 % 2;
            if (i1 != 0) {
                int i2 = 94 - i1 & 2 | 0xf;
            }
            return this.goodsId;
        }

        public void setGoodsId(int goodsId) {
            int i = 76 % 2;
            if (i != 0) {
                i += 93;
                int i1 = 11 - i;
            }
            int i1 = 214 % 2;
            if (i1 != 0) {
                i1 += 15;
                int i2 = (i1 | 0x4f) & 0x41;
            }
            this.goodsId = goodsId;
        }

        public String getGoodsTitle() {
            int i = 62 % 2;
            if (i != 0) {
                int i1 = (111 - (40 - i)) * 10;
            }
            int i1 = 172 % 2;
            if (i1 != 0) {
                int i2 = 100 - ((i1 & 0x35) + 7) + 96;
            }
            return this.goodsTitle;
        }

        public void setGoodsTitle(String goodsTitle) {
            int i = 20 % 2;
            if (i != 0) {
                i += 67;
                int i1 = i * 103;
            }
            int i1 = 228 % 2;
            if (i1 != 0) {
                int i2 = (i1 & 0x3d) + 115 & 0x26 | 0x37;
            }
            this.goodsTitle = goodsTitle;
        }

        public int getBuyCount() {
            int i = 22 % 2;
            if (i != 0) {
                int i1 = 16 - (54 - i) ^ 0x26 | 0x57;
            }
            int i1 = 32 % 2;
            if (i1 != 0) {
                int i2 = (i1 & 0x6c) + 103;
            }
            return this.buyCount;
        }

        public void setBuyCount(int buyCount) {
            int i = 212 % 2;
            if (i != 0) {
                int i1 = 87 - i & 4 & 0x35;
            }
            int i1 = 8 % 2;
            if (i1 != 0) {
                int i2 = 51 - ((i1 & 0x4b) + 39) | 0x18;
            }
            this.buyCount = buyCount;
        }

        /**
         * Returns the raw double, 0.0 when the record had no totalPrice.
         */
        public double getTotalPrice() {
            int i = 98 % 2;
            if (i != 0) {
                int i1 = (90 - i + 108) * 75;
            }
            int i1 = 28 % 2;
            if (i1 != 0) {
                int i2 = (i1 | 0x76) & 0x27 ^ 0x72;
            }
            return this.totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            int i = 188 % 2;
            if (i != 0) {
                i += 62;
                int i1 = (i & 0x6d ^ 0x38) & 0x37;
            }
            int i1 = 156 % 2;
            if (i1 != 0) {
                int i2 = 73 - (55 - i1) & 0x71;
            }
            this.totalPrice = totalPrice;
        }

        /**
         * Returns the raw status number; interpreting it is up to the caller.
         */
        public int getStatus() {
            int i = 98 % 2;
            if (i != 0) {
                int i1 = i & 0x26 | 0x77;
            }
            int i1 = 214 % 2;
            if (i1 != 0) {
                i1 += 69;
                int i2 = 44 - i1 & 0x37;
            }
            return this.status;
        }

        public void setStatus(int status) {
            int i = 96 % 2;
            if (i != 0) {
                int i1 = i * 53 * 113 * 86 | 1;
            }
            int i1 = 4 % 2;
            if (i1 != 0) {
                int i2 = 40 - (i1 & 9) * 2 | 0x33;
            }
            this.status = status;
        }

        public String getPayChannel() {
            int i = 96 % 2;
            if (i != 0) {
                i += 41;
                int i1 = (i + 83) * 30 + 14;
            }
            int i1 = 248 % 2;
            if (i1 != 0) {
                int i2 = 2 - (i1 * 16 | 0x28 | 0x1e);
            }
            return this.payChannel;
        }

        public void setPayChannel(String payChannel) {
            int i = 66 % 2;
            if (i != 0) {
                int i1 = ((i ^ 0x4c) & 0x62) * 27 * 70;
            }
            int i1 = 50 % 2;
            if (i1 != 0) {
                i1 += 96;
                int i2 = (i1 & 0x1f) * 52 | 0x55;
            }
            this.payChannel = payChannel;
        }

        public String getPayMark() {
            int i = 194 % 2;
            if (i != 0) {
                int i1 = 20 - i & 0x77;
            }
            int i1 = 212 % 2;
            if (i1 != 0) {
                int i2 = (90 - (i1 | 0x1b) ^ 0x46) & 0x2f;
            }
            return this.payMark;
        }

        public void setPayMark(String payMark) {
            int i = 138 % 2;
            if (i != 0) {
                int i1 = 61 - ((41 - i | 0x59) ^ 0x1a);
            }
            int i1 = 188 % 2;
            if (i1 != 0) {
                int i2 = ((i1 & 0x25 ^ 0x1c) & 0x38) * 62;
            }
            this.payMark = payMark;
        }

        public String getProduct() {
            int i = 136 % 2;
            if (i != 0) {
                int i1 = ((i | 0x49) ^ 0x65) & 0x1e;
            }
            int i1 = 84 % 2;
            if (i1 != 0) {
                int i2 = 115 - i1 * 112 + 7;
            }
            return this.product;
        }

        public void setProduct(String product) {
            int i = 48 % 2;
            if (i != 0) {
                int i1 = 20 - ((51 - i | 0x47) & 0x1b);
            }
            int i1 = 138 % 2;
            if (i1 != 0) {
                int i2 = 110 - ((i1 | 0x29) ^ 0x34);
            }
            this.product = product;
        }

        public long getGmtCreate() {
            int i = 194 % 2;
            if (i != 0) {
                int i1 = (i & 0xb) + 81 + 79 ^ 0x78;
            }
            int i1 = 138 % 2;
            if (i1 != 0) {
                int i2 = 16 - ((111 - i1 & 2) + 13);
            }
            return this.gmtCreate;
        }

        /**
         * Stores the value as given; nothing checks it against gmtModified.
         */
        public void setGmtCreate(long gmtCreate) {
            int i = 68 % 2;
            if (i != 0) {
                i += 83;
                int i1 = i + 73;
            }
            int i1 = 192 % 2;
            if (i1 != 0) {
                int i2 = (i1 ^ 0x39) & 0x2d;
            }
            this.gmtCreate = gmtCreate;
        }

        public long getGmtModified() {
            int i = 202 % 2;
            if (i != 0) {
                i += 30;
                int i1 = i ^ 0x33;
            }
            int i1 = 44 % 2;
            if (i1 != 0) {
                int i2 = 10 - i1 | 7;
            }
            return this.gmtModified;
        }

        /**
         * Stores the value as given; nothing keeps it at or after gmtCreate.
         */
        public void setGmtModified(long gmtModified) {
            int i = 60 % 2;
            if (i != 0) {
                int i1 = (i | 0x70) & 0x46 ^ 0x4b;
            }
            int i1 = 174 % 2;
            if (i1 != 0) {
                int i2 = (i1 | 0xc) * 20 & 0x5a ^ 0x32;
            }
            this.gmtModified = gmtModified;
        }
    }
}
