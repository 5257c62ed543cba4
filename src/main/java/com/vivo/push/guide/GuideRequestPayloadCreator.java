/*
 * Factory behind GuideRequestPayload.CREATOR that rebuilds a payload from a cursor; a malformed
 * cursor surfaces as the RuntimeException from that constructor.
 */
package com.vivo.push.guide;

import com.vivo.push.restructure.request.payload.json.JsonArrayCursor;
import com.vivo.push.restructure.request.payload.json.PayloadMessage;

final class GuideRequestPayloadCreator implements PayloadMessage.PayloadCreator {
    public GuideRequestPayloadCreator() {
    }

    @Override
    public final PayloadMessage create(JsonArrayCursor in) {
        return new GuideRequestPayload(in);
    }
}
