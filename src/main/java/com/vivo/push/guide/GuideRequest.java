/*
 * Request sent to BaseRequest with 2022 and a GuideRequestPayload; GuideResponse.CREATOR parses
 * its reply and yields null on bad data.
 */
package com.vivo.push.guide;

import com.vivo.push.restructure.request.BaseRequest;
import com.vivo.push.restructure.request.payload.json.JsonArrayCursor;
import com.vivo.push.restructure.request.payload.json.PayloadMessage;

public final class GuideRequest extends BaseRequest {
    public GuideRequest(GuideRequestPayload guideRequestPayload) {
        super(2022, guideRequestPayload);
    }

    @Override
    public final PayloadMessage parseResponse(JsonArrayCursor cursor) {
        // The cast holds because GuideResponseCreator returns only a GuideResponse or null, and
        // casting null is allowed.
        return (GuideResponse) GuideResponse.CREATOR.create(cursor);
    }
}
