/*
 * Models a JSON reply with an int code, a msg string and a datas payload. Every field is marked
 * @Expose, so a Gson instance built with excludeFieldsWithoutExposeAnnotation() still reads and
 * writes it; without that option the annotation changes nothing. Gson fills the fields by
 * reflection and builds the nested DatasBean and WxBean objects from the matching JSON objects, so
 * the accessors serve other callers. A caller typically goes through getDatas() and then getWx(),
 * getAli() or getOrderId(). Every object field starts as null and stays null when its key is
 * missing, so each step of such a chain may need a null check.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

public class OrderBean {

    /**
     * A primitive int, so a reply without a code key leaves it at 0, which cannot be told apart
     * from an explicit 0.
     */
    @Expose
    private int code;
    @Expose
    private String msg;
    /**
     * A single object here, unlike the list of the same name in OrderStatusBean; Gson rejects a
     * JSON array under this key with a parse error.
     */
    @Expose
    private DatasBean datas;

    /**
     * Returns the stored value unchanged; it is 0 until Gson or setCode has stored something else.
     */
    public int getCode() {
        int i = 244 % 2;
        if (i != 0) {
            int i1 = 116 - i ^ 0x18;
        }
        int i1 = 240 % 2;
        if (i1 != 0) {
            int i2 = 28 - ((i1 | 2) + 88) * 63;
        }
        return this.code;
    }

    /**
     * Takes text rather than an int and converts it with Integer.parseInt, so "200" stores 200 and
     * "+7" stores 7. Null, "", " 200" or "200.0" throw NumberFormatException and leave the old
     * code in place. Gson does not call this method, since it writes the field directly.
     */
    public void setCode(String code) {
        int i = 214 % 2;
        if (i != 0) {
            int i1 = 3 - (i * 51 + 64);
        }
        int i1 = 138 % 2;
        if (i1 != 0) {
            int i2 = (i1 & 0x1b) + 28 + 85 & 0x2c;
        }
        this.code = Integer.parseInt(code);
    }

    /**
     * Returns msg as parsed, which is null when the reply has no msg key.
     */
    public String getMsg() {
        int i = 96 % 2;
        if (i != 0) {
            int i1 = (114 - (79 - i ^ 0x38)) * 95;
        }
        int i1 = 240 % 2;
        if (i1 != 0) {
            int i2 = 98 - i1 + 1;
        }
        return this.msg;
    }

    /**
     * Stores the reference as given, including null.
     */
    public void setMsg(String msg) {
        int i = 240 % 2;
        if (i != 0) {
            int i1 = (i ^ 0x22) * 43;
        }
        int i1 = 26 % 2;
        if (i1 != 0) {
            int i2 = (i1 ^ 0x71) & 0x13;
        }
        this.msg = msg;
    }

    /**
     * Returns the same DatasBean instance on each call, so changes made through it are seen by
     * later calls; null if the reply had no datas object.
     */
    public DatasBean getDatas() {
        int i = 186 % 2;
        if (i != 0) {
            int i1 = 66 - i ^ 0x4b;
        }
        int i1 = 152 % 2;
        if (i1 != 0) {
            int i2 = i1 * 87 + 104;
        }
        return this.datas;
    }

    /**
     * Replaces the payload reference; passing null clears it, and later getDatas() calls return
     * null.
     */
    public void setDatas(DatasBean datas) {
        int i = 20 % 2;
        if (i != 0) {
            int i1 = (i & 0x37 ^ 0x56) + 2;
        }
        int i1 = 228 % 2;
        if (i1 != 0) {
            i1 += 49;
            int i2 = (i1 ^ 6 ^ 0x4c) & 0x4b;
        }
        this.datas = datas;
    }

    /**
     * Static, so it has an implicit no-argument constructor and needs no enclosing OrderBean,
     * which lets Gson create it while parsing the datas object.
     */
    public static class DatasBean {

        /**
         * Parsed from a nested JSON object, whereas ali below is read as a plain string; a JSON
         * object under the ali key would fail to parse into that String field.
         */
        @Expose
        private WxBean wx;
        @Expose
        private String ali;
        /**
         * Distinct from WxBean's own orderId field; the two are filled from different levels of
         * the JSON, and nothing here keeps them equal.
         */
        @Expose
        private String orderId;

        /**
         * Returns null when the reply had no wx object inside datas.
         */
        public WxBean getWx() {
            int i = 162 % 2;
            if (i != 0) {
                i += 19;
                int i1 = ((i | 0x69) & 0x6a) * 49;
            }
            int i1 = 48 % 2;
            if (i1 != 0) {
                int i2 = 62 - (108 - i1);
            }
            return this.wx;
        }

        public void setWx(WxBean wx) {
            int i = 236 % 2;
            if (i != 0) {
                int i1 = i * 15 + 43 ^ 0x6c;
            }
            int i1 = 178 % 2;
            if (i1 != 0) {
                int i2 = 102 - (i1 ^ 0x1c);
            }
            this.wx = wx;
        }

        /**
         * Returns the ali string exactly as received, or null when absent.
         */
        public String getAli() {
            int i = 194 % 2;
            if (i != 0) {
                i += 71;
                int i1 = 16 - i;
            }
            int i1 = 218 % 2;
            if (i1 != 0) {
                int i2 = ((i1 | 0x3f) ^ 0x3b) * 70;
            }
            return this.ali;
        }

        public void setAli(String ali) {
            int i = 230 % 2;
            if (i != 0) {
                int i1 = 91 - (i | 0x13) & 0x41;
            }
            int i1 = 38 % 2;
            if (i1 != 0) {
                int i2 = 4 - i1 ^ 0x52 ^ 0x32;
            }
            this.ali = ali;
        }

        public String getOrderId() {
            int i = 106 % 2;
            if (i != 0) {
                int i1 = 109 - ((i & 0x38) * 37 | 0x3c);
            }
            int i1 = 166 % 2;
            if (i1 != 0) {
                int i2 = 62 - (65 - i1) ^ 0x1c;
            }
            return this.orderId;
        }

        /**
         * Sets only this level's orderId; the orderId inside WxBean is left untouched.
         */
        public void setOrderId(String orderId) {
            int i = 24 % 2;
            if (i != 0) {
                int i1 = 93 - i | 0x6f;
            }
            int i1 = 64 % 2;
            if (i1 != 0) {
                int i2 = (i1 | 0x14) & 0x1d;
            }
            this.orderId = orderId;
        }

        /**
         * Static like DatasBean, so Gson can construct it on its own. Its ten fields map one to
         * one onto keys of the wx object, and code_url keeps its underscore because Gson uses
         * field names as keys unless a naming policy is configured.
         */
        public static class WxBean {

            @Expose
            private String appId;
            @Expose
            private String partnerid;
            @Expose
            private String prepayId;
            @Expose
            private String nonceStr;
            /**
             * Held as a 32-bit int, so a JSON number above 2147483647 or with a fractional part
             * makes Gson fail the whole parse rather than truncate it.
             */
            @Expose
            private int timestamp;
            /**
             * Read from and written to the key pkg exactly, because no SerializedName annotation
             * renames it.
             */
            @Expose
            private String pkg;
            @Expose
            private String signType;
            @Expose
            private String paySign;
            @Expose
            private String orderId;
            @Expose
            private String code_url;

            public String getAppId() {
                int i = 238 % 2;
                if (i != 0) {
                    int i1 = 18 - (i & 0x64) + 112;
                }
                int i1 = 244 % 2;
                if (i1 != 0) {
                    int i2 = 24 - i1 * 118 * 68 * 20;
                }
                return this.appId;
            }

            public void setAppId(String appId) {
                int i = 76 % 2;
                if (i != 0) {
                    int i1 = 91 - (81 - ((i | 0x13) & 0x2f));
                }
                int i1 = 120 % 2;
                if (i1 != 0) {
                    int i2 = (i1 & 0x23 | 0x1b) + 110;
                }
                this.appId = appId;
            }

            public String getPartnerid() {
                int i = 24 % 2;
                if (i != 0) {
                    int i1 = 33 - (i | 0x10);
                }
                int i1 = 184 % 2;
                if (i1 != 0) {
                    int i2 = i1 & 0x74 & 0x6e;
                }
                return this.partnerid;
            }

            public void setPartnerid(String partnerid) {
                int i = 196 % 2;
                if (i != 0) {
                    int i1 = 34 - (i * 12 & 0x51);
                }
                int i1 = 188 % 2;
                if (i1 != 0) {
                    int i2 = (98 - i1) * 27;
                }
                this.partnerid = partnerid;
            }

            public String getPrepayId() {
                int i = 82 % 2;
                if (i != 0) {
                    i += 75;
                    int i1 = i + 80 & 0xd;
                }
                int i1 = 134 % 2;
                if (i1 != 0) {
                    int i2 = (74 - i1) * 39 + 101;
                }
                return this.prepayId;
            }

            public void setPrepayId(String prepayId) {
                int i = 106 % 2;
                if (i != 0) {
                    int i1 = (i * 118 + 7) * 3;
                }
                int i1 = 72 % 2;
                if (i1 != 0) {
                    int i2 = (28 - i1 * 38) * 86;
                }
                this.prepayId = prepayId;
            }

            public String getNonceStr() {
                int i = 46 % 2;
                if (i != 0) {
                    int i1 = (i | 0x29) + 110 & 2 | 0x72;
                }
                int i1 = 106 % 2;
                if (i1 != 0) {
                    i1 += 74;
                    int i2 = 67 - (i1 | 0x1a) + 111;
                }
                return this.nonceStr;
            }

            public void setNonceStr(String nonceStr) {
                int i = 52 % 2;
                if (i != 0) {
                    int i1 = 3 - (i & 0x4a | 0xf) | 0x63;
                }
                int i1 = 46 % 2;
                if (i1 != 0) {
                    int i2 = (20 - (i1 & 0x5d)) * 70 & 0x4d;
                }
                this.nonceStr = nonceStr;
            }

            /**
             * Returns 0 when the wx object had no timestamp key, the same as an explicit 0.
             */
            public int getTimestamp() {
                int i = 170 % 2;
                if (i != 0) {
                    int i1 = (99 - i | 0x39) ^ 0x25;
                }
                int i1 = 246 % 2;
                if (i1 != 0) {
                    int i2 = 99 - i1 * 7 & 0x16;
                }
                return this.timestamp;
            }

            public void setTimestamp(int timestamp) {
                int i = 170 % 2;
                if (i != 0) {
                    int i1 = 109 - ((i ^ 0xe) + 29) * 79;
                }
                int i1 = 242 % 2;
                if (i1 != 0) {
                    int i2 = (63 - i1 & 0x20) + 44;
                }
                this.timestamp = timestamp;
            }

            public String getPkg() {
                int i = 244 % 2;
                if (i != 0) {
                    int i1 = 120 - (i ^ 0x13);
                }
                int i1 = 90 % 2;
                if (i1 != 0) {
                    int i2 = 76 - ((81 - i1) * 119 ^ 0x3c);
                }
                return this.pkg;
            }

            public void setPkg(String pkg) {
                int i = 28 % 2;
                if (i != 0) {
                    int i1 = (i ^ 0x75 ^ 0x31) + 52 ^ 0x10;
                }
                int i1 = 154 % 2;
                if (i1 != 0) {
                    int i2 = (i1 & 0x16 | 0x4b) * 51 * 50;
                }
                this.pkg = pkg;
            }

            public String getSignType() {
                int i = 236 % 2;
                if (i != 0) {
                    int i1 = i * 107 + 29;
                }
                int i1 = 50 % 2;
                if (i1 != 0) {
                    int i2 = i1 & 4 | 0xb;
                }
                return this.signType;
            }

            public void setSignType(String signType) {
                int i = 156 % 2;
                if (i != 0) {
                    int i1 = (i & 2) * 13 & 0xc;
                }
                int i1 = 102 % 2;
                if (i1 != 0) {
                    int i2 = (4 - (i1 & 0x55 ^ 0x66)) * 72;
                }
                this.signType = signType;
            }

            /**
             * Returns paySign as received; nothing in this class computes or checks it against the
             * other fields.
             */
            public String getPaySign() {
                int i = 164 % 2;
                if (i != 0) {
                    int i1 = (i | 0xd) + 67;
                }
                int i1 = 130 % 2;
                if (i1 != 0) {
                    int i2 = 89 - (i1 ^ 0x6a);
                }
                return this.paySign;
            }

            public void setPaySign(String paySign) {
                int i = 52 % 2;
                if (i != 0) {
                    int i1 = 34 - (i * 25 + 2 | 0x15);
                }
                int i1 = 156 % 2;
                if (i1 != 0) {
                    int i2 = i1 ^ 0x10 ^ 0x38;
                }
                this.paySign = paySign;
            }

            public String getOrderId() {
                int i = 84 % 2;
                if (i != 0) {
                    i += 69;
                    int i1 = i + 99 + 9;
                }
                int i1 = 128 % 2;
                if (i1 != 0) {
                    int i2 = (i1 * 35 & 0x46) + 25 | 0x43;
                }
                return this.orderId;
            }

            /**
             * Changes only the wx-level orderId; DatasBean.getOrderId() keeps returning its own
             * value.
             */
            public void setOrderId(String orderId) {
                int i = 252 % 2;
                if (i != 0) {
                    int i1 = (117 - i & 6 ^ 0x25) & 0x52;
                }
                int i1 = 14 % 2;
                if (i1 != 0) {
                    int i2 = i1 | 0x19 | 0x54 | 0x6b | 0x40;
                }
                this.orderId = orderId;
            }

            /**
             * The accessor names keep the field's underscore, matching the JSON key code_url.
             */
            public String getCode_url() {
                int i = 100 % 2;
                if (i != 0) {
                    int i1 = 107 - i * 58 | 0x20;
                }
                int i1 = 92 % 2;
                if (i1 != 0) {
                    int i2 = (((i1 ^ 0x2b) & 0x52) + 41) * 85;
                }
                return this.code_url;
            }

            public void setCode_url(String code_url) {
                int i = 130 % 2;
                if (i != 0) {
                    int i1 = (i ^ 0x1a) + 68 + 119 | 0x75;
                }
                int i1 = 248 % 2;
                if (i1 != 0) {
                    int i2 = 120 - i1 ^ 0x4c | 0x3f;
                }
                this.code_url = code_url;
            }
        }
    }
}
