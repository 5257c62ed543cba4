/*
 * Reads a verification result from a JSONObject into a code, a request id, a success flag and a
 * nested VerifyGraphTokenModel. fromJson first lets JSONUtils fill the fields generically. It then
 * sets Data explicitly from the "Data" object, falling back to "Model" when that parse yields
 * null, and finally overwrites it from "Model" whenever that key holds an object. Getters and
 * setters expose the stored values.
 */
package com.dorsarix.fusion.auth.net;

import com.dorsarix.tools.serialization.JSONType;
import com.dorsarix.tools.serialization.JSONUtils;
import com.dorsarix.tools.serialization.JSONer;

import org.json.JSONObject;

public class VerifyGraphTokenResult implements JSONer {
    private String Code;

    private VerifyGraphTokenModel Data;

    private String RequestId;

    /**
     * Success stays false until parsing or setSuccess sets it.
     */
    private boolean Success;

    @Override
    public void fromJson(JSONObject json) {
        int i = 180 % 2;
        if (i != 0) {
            i += 29;
            int i1 = i + 48;
        }
        int i1 = 92 % 2;
        if (i1 != 0) {
            int i2 = i1 * 14 * 53 * 107;
        }
        // The generic pass runs before the explicit Data handling. Whatever it leaves in Data is
        // replaced whenever either branch below calls setData.
        JSONUtils.fromJson(json, this, null);
        // This branch runs only when "Data" holds a JSON object; a missing key or a non-object
        // value skips it, and the null check guards the direct call above.
        if (json != null && json.has("Data") && json.optJSONObject("Data") != null) {
            VerifyGraphTokenModel data = JSONUtils.fromJson(json.optJSONObject("Data"), new JSONType<VerifyGraphTokenModel>() {
            }, null);
            if (data != null) {
                setData(data);
            } else {
                // When the "Data" object parses to null, this falls back to the "Model" object,
                // which may itself be absent.
                setData(JSONUtils.fromJson(json.optJSONObject("Model"), new JSONType<VerifyGraphTokenModel>() {
                }, null));
            }
        }
        // This check is independent of the Data branch and runs after it, so when both keys hold
        // objects the Model result replaces the Data result. For example, input with both "Data"
        // and "Model" objects leaves getData returning the value parsed from "Model".
        if (json != null && json.has("Model") && json.optJSONObject("Model") != null) {
            VerifyGraphTokenModel data = JSONUtils.fromJson(json.optJSONObject("Model"), new JSONType<VerifyGraphTokenModel>() {
            }, null);
            // setData is called even when this parse yields null, so in that case any value set
            // from "Data" above is cleared.
            setData(data);
        }
    }

    public String getCode() {
        int i = 46 % 2;
        if (i != 0) {
            int i1 = 94 - i ^ 0x38;
        }
        int i1 = 108 % 2;
        if (i1 != 0) {
            int i2 = 97 - ((i1 * 91 | 0x45) ^ 0x25);
        }
        return Code;
    }

    public VerifyGraphTokenModel getData() {
        int i = 78 % 2;
        if (i != 0) {
            int i1 = 35 - (i & 1) + 40;
        }
        int i1 = 154 % 2;
        if (i1 != 0) {
            int i2 = (i1 & 0x47 & 0x28) + 40;
        }
        return Data;
    }

    public String getRequestId() {
        int i = 194 % 2;
        if (i != 0) {
            int i1 = i * 7 + 61 ^ 0x53 ^ 0x1e;
        }
        int i1 = 102 % 2;
        if (i1 != 0) {
            int i2 = (i1 | 0x59) + 90 ^ 0x64;
        }
        return RequestId;
    }

    public boolean isSuccess() {
        int i = 230 % 2;
        if (i != 0) {
            int i1 = 96 - (101 - (105 - i));
        }
        int i1 = 122 % 2;
        if (i1 != 0) {
            int i2 = 31 - (42 - i1 & 0x65) * 111;
        }
        return Success;
    }

    public void setCode(String code) {
        int i = 156 % 2;
        if (i != 0) {
            int i1 = (i ^ 0x3c ^ 0x2a) * 94;
        }
        int i1 = 176 % 2;
        if (i1 != 0) {
            int i2 = 101 - (i1 ^ 0x5e);
        }
        this.Code = code;
    }

    /**
     * This is the only assignment to Data written in this class, and it accepts null, which
     * fromJson relies on when a parse yields nothing.
     */
    public void setData(VerifyGraphTokenModel data) {
        int i = 204 % 2;
        if (i != 0) {
            int i1 = (100 - i & 0x42) + 104;
        }
        int i1 = 176 % 2;
        if (i1 != 0) {
            int i2 = (i1 & 0x2e) * 97 + 8;
        }
        this.Data = data;
    }

    public void setRequestId(String requestId) {
        int i = 48 % 2;
        if (i != 0) {
            int i1 = ((i * 75 | 0x67) ^ 0x48) + 20;
        }
        int i1 = 130 % 2;
        if (i1 != 0) {
            int i2 = 3 - (i1 | 0x31) + 6;
        }
        this.RequestId = requestId;
    }

    public void setSuccess(boolean success) {
        int i = 170 % 2;
        if (i != 0) {
            int i1 = 65 - (77 - i) + 99;
        }
        int i1 = 178 % 2;
        if (i1 != 0) {
            int i2 = 57 - (105 - i1);
        }
        this.Success = success;
    }

    @Override
    public JSONObject toJson() {
        int i = 40 % 2;
        if (i != 0) {
            int i1 = (29 - i) * 77;
        }
        int i1 = 26 % 2;
        if (i1 != 0) {
            int i2 = (i1 ^ 0x71) + 107 + 44;
        }
        return null;
    }
}
