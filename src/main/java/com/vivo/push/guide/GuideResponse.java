/*
 * Reply payload holding a single int state that is read from the cursor and written back the same
 * way; both callbacks forward this state to the listener.
 */
package com.vivo.push.guide;

import com.vivo.push.restructure.request.payload.json.JsonArrayCursor;
import com.vivo.push.restructure.request.payload.json.PayloadMessage;

import org.json.JSONException;

public final class GuideResponse implements PayloadMessage {
    public static final PayloadMessage.PayloadCreator<GuideResponse> CREATOR = new GuideResponseCreator();
    private int state;

    public GuideResponse(JsonArrayCursor in) throws JSONException {
        // Throws JSONException when the cursor holds no readable int, and GuideResponseCreator
        // turns that into a null result.
        this.state = in.readInt();
    }

    @Override
    public final void write(JsonArrayCursor out) {
        out.writeInt(this.state);
    }

    public final int getState() {
        return this.state;
    }
}
