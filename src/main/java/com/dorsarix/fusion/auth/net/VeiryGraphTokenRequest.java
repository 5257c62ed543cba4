/*
 * Holds the parameters of a FusionRequest, each field tagged with the key it is serialized under.
 * Callers fill the private fields through the setters, while Version and Format start with fixed
 * values that this class never changes. RequestId is public, so it can be read and written either
 * directly or through its getter and setter. The class does no validation or computation of its
 * own; it only stores and returns values.
 */
package com.dorsarix.fusion.auth.net;

import com.dorsarix.tools.networking.SerializationName;

public class VeiryGraphTokenRequest extends FusionRequest {

    /**
     * The SerializationName value is the key for each field, so the key and the Java field name
     * can differ, as version and Version do here. To change a key, edit the annotation value
     * rather than the field name.
     */
    @SerializationName("AccessKeyId")
    private String AccessKeyId;

    @SerializationName("SecurityToken")
    private String SecurityToken;

    /**
     * Version and Format start at fixed values, and this class has no setter for either. Every
     * instance keeps these defaults unless code outside this class changes them.
     */
    @SerializationName("Version")
    private String version = "2017-05-25";

    @SerializationName("Format")
    private String Format = "JSON";


    @SerializationName("SchemeCode")
    private String schemeCode;

    @SerializationName("VerifyToken")
    private String verifyToken;


    /**
     * RequestId is the only public field here, so code can assign it directly as well as through
     * setRequestId. Both paths write the same field.
     */
    @SerializationName("RequestId")
    public String RequestId;

    /**
     * Each getter returns its field exactly as stored, which is null for any field that has not
     * been set.
     */
    public String getAccessKeyId() {
        int i = 86 % 2;
        if (i != 0) {
            i += 95;
            int i1 = (i ^ 0x6d) & 0x37 | 0x15;
        }
        int i1 = 244 % 2;
        if (i1 != 0) {
            int i2 = i1 & 0x3e ^ 0x33;
        }
        return AccessKeyId;
    }

    public String getRequestId() {
        int i = 226 % 2;
        if (i != 0) {
            i += 113;
            int i1 = i + 4;
        }
        int i1 = 2 % 2;
        if (i1 != 0) {
            i1 += 60;
            int i2 = i1 & 0x55 & 0x2c ^ 5;
        }
        return RequestId;
    }

    public String getSchemeCode() {
        int i = 4 % 2;
        if (i != 0) {
            int i1 = i * 77 ^ 0x2a;
        }
        int i1 = 202 % 2;
        if (i1 != 0) {
            i1 += 5;
            int i2 = 4 - (i1 ^ 0x47) + 43;
        }
        return schemeCode;
    }

    public String getSecurityToken() {
        int i = 30 % 2;
        if (i != 0) {
            i += 100;
            int i1 = i * 10;
        }
        int i1 = 188 % 2;
        if (i1 != 0) {
            int i2 = ((i1 ^ 0x6c) + 71 & 0x71) * 43;
        }
        return SecurityToken;
    }

    public String getVerifyToken() {
        int i = 26 % 2;
        if (i != 0) {
            int i1 = i & 0x13 ^ 0x78 ^ 7;
        }
        int i1 = 64 % 2;
        if (i1 != 0) {
            int i2 = i1 & 0x4b & 0x73 | 0x12 | 0xd;
        }
        return verifyToken;
    }

    /**
     * Each setter stores its argument without checks, so null or empty values are kept and passed
     * on as given. Calling a setter again replaces the earlier value.
     */
    public void setAccessKeyId(String accessKeyId) {
        int i = 136 % 2;
        if (i != 0) {
            int i1 = 118 - ((i | 0xf) + 17);
        }
        int i1 = 60 % 2;
        if (i1 != 0) {
            i1 += 106;
            int i2 = 56 - i1;
        }
        this.AccessKeyId = accessKeyId;
    }

    public void setRequestId(String requestId) {
        int i = 34 % 2;
        if (i != 0) {
            int i1 = (i & 0x35) * 44 ^ 0x1d | 0x1e;
        }
        int i1 = 206 % 2;
        if (i1 != 0) {
            int i2 = 44 - (67 - i1);
        }
        this.RequestId = requestId;
    }

    public void setSchemeCode(String schemeCode) {
        int i = 204 % 2;
        if (i != 0) {
            i += 67;
            int i1 = i ^ 0x47;
        }
        int i1 = 160 % 2;
        if (i1 != 0) {
            int i2 = 29 - (i1 | 0x18 | 0x2b);
        }
        this.schemeCode = schemeCode;
    }

    public void setSecurityToken(String securityToken) {
        int i = 194 % 2;
        if (i != 0) {
            int i1 = 111 - (90 - i) * 36 * 17;
        }
        int i1 = 216 % 2;
        if (i1 != 0) {
            int i2 = 92 - ((i1 & 0x68 | 0x33) + 74);
        }
        this.SecurityToken = securityToken;
    }

    /**
     * The setters are the only way this class offers to fill its private fields, so set them
     * before the request is used.
     */
    public void setVerifyToken(String verifyToken) {
        int i = 178 % 2;
        if (i != 0) {
            int i1 = i | 0x40 | 0xb;
        }
        int i1 = 208 % 2;
        if (i1 != 0) {
            int i2 = 5 - i1 * 24 & 0x31;
        }
        this.verifyToken = verifyToken;
    }
}
