/*
 * Factory behind GuideResponse.CREATOR; a parse failure is reported with code 8101 and yields null
 * instead of propagating.
 */
package com.vivo.push.guide;

import com.vivo.push.restructure.request.payload.json.JsonArrayCursor;
import com.vivo.push.restructure.request.payload.json.PayloadMessage;
import com.vivo.push.util.LogUtil;

final class GuideResponseCreator implements PayloadMessage.PayloadCreator {

    public GuideResponseCreator() {
    }

    private static GuideResponse parseResponse(JsonArrayCursor in0) {
        try {
            return new GuideResponse(in0);
        } catch (Exception localException) {
            LogUtil.reportError(8101, localException.getMessage());
            return null;
        }
    }

    @Override
    public final PayloadMessage create(JsonArrayCursor in) {
        return parseResponse(in);
    }
}
