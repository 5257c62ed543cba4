/*
 * Payload written to a JsonArrayCursor as sequence, value, type and flag, in that order, and read
 * back in the same order by the cursor constructor. The two-argument constructor sets type 1 for
 * CheckGuideRunnable; the three-argument one sets type 2 and a sequence for ShowGuideRunnable.
 */
package com.vivo.push.guide;

import com.vivo.push.restructure.request.payload.json.JsonArrayCursor;
import com.vivo.push.restructure.request.payload.json.PayloadMessage;

import org.json.JSONException;

public final class GuideRequestPayload implements PayloadMessage {
    public static final PayloadMessage.PayloadCreator<GuideRequestPayload> CREATOR = new GuideRequestPayloadCreator();
    private boolean flag;
    /**
     * Stays 0 for type 1 payloads, since only the three-argument constructor sets it;
     * ShowGuideRunnable passes its delay here.
     */
    private long sequence;
    private int type;
    private int value;

    public GuideRequestPayload(int value0, boolean flag1) {
        this.value = value0;
        this.type = 1;
        this.flag = flag1;
    }

    @Override
    public final void write(JsonArrayCursor cursor) {
        // The field order must match the cursor constructor, which reads by position; reordering
        // either side breaks the round trip.
        cursor.writeLong(this.sequence);
        cursor.writeInt(this.value);
        cursor.writeInt(this.type);
        cursor.writeBoolean(this.flag);
    }

    public GuideRequestPayload(long sequence1, int flagSignal, boolean includesAd) {
        this.sequence = sequence1;
        this.value = flagSignal;
        this.type = 2;
        this.flag = includesAd;
    }

    public GuideRequestPayload(JsonArrayCursor in) {
        try {
            this.sequence = in.readLong();
            this.value = in.readInt();
            this.type = in.readInt();
            this.flag = in.readBoolean();
        } catch (JSONException e1) {
            // A read failure is rethrown unchecked, so creating this type from bad data throws
            // instead of returning null as GuideResponseCreator does.
            throw new RuntimeException(e1);
        }
    }
}
