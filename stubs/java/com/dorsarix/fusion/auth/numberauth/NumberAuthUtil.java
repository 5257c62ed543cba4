package com.dorsarix.fusion.auth.numberauth;

/**
 * Stand-in for the fusion-auth SDK, which no registry serves: the template of the running scene.
 */
public class NumberAuthUtil {
    private static final NumberAuthUtil INSTANCE = new NumberAuthUtil();
    private volatile String templatedId = "";

    public static NumberAuthUtil getInstance() {
        return INSTANCE;
    }

    public String getTemplatedId() {
        return templatedId;
    }

    public void setTemplatedId(String templatedId) {
        this.templatedId = templatedId;
    }
}
