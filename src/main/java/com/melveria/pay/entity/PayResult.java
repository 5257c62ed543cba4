/*
 * Reads the two fields out of the payment map once, at construction; a key missing from the map
 * also leaves its field null.
 */
package com.melveria.pay.entity;

import java.util.Map;

/**
 * The answer of an Alipay payment (PayTask.payV2): "resultStatus" ("9000" paid, "6001" cancelled,
 * anything else failed) and the raw "result" text. A null map leaves both null.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // Both values stay strings, so callers compare the status with equals, not as a number.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
