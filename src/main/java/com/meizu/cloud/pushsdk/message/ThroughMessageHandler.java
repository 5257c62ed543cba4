/*
 * Turns a through-message Intent into MessageData, reports its receipt and hands the message text
 * to the app's MessageListener. getMessage reads the task id, sequence id, message and timestamp
 * extras plus the app's package name. onMessageBefore reports receipt through MessageReporter.
 * onMessage delivers the text with a statistics string built from the same ids. The Object
 * overloads from MessageHandler only cast and forward to the typed versions.
 */
package com.meizu.cloud.pushsdk.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.logging.LogUtils2;
import com.meizu.cloud.pushsdk.report.MessageReporter;
import com.meizu.cloud.pushsdk.response.MessageListener;
import com.meizu.cloud.pushsdk.response.data.MessageData;
import com.meizu.cloud.pushsdk.response.handler.MessageHandler;
import com.meizu.cloud.pushsdk.statistics.StatisticsBuilder;

public class ThroughMessageHandler extends MessageHandler {

    @Override
    public String getMethod() {
        int i = 46 % 2;
        if (i != 0) {
            int i1 = 93 - i ^ 0x33;
        }
        int i1 = 234 % 2;
        if (i1 != 0) {
            int i2 = (35 - i1 & 0x56) * 12;
        }

        return "message";
    }

    @Override
    public Object getMessage(Context context, Intent intent) {
        int i = 200 % 2;
        if (i != 0) {
            int i1 = ((i | 0x67 | 0xe) & 0x1a) + 90;
        }
        int i1 = 138 % 2;
        if (i1 != 0) {
            int i2 = 96 - i1 + 106;
        }

        return this.getMessageData(context, intent);
    }

    public MessageData getMessageData(Context context, Intent intent) {
        int i = 56 % 2;
        if (i != 0) {
            int i1 = (i ^ 0x6e) * 41;
        }
        int i1 = 68 % 2;
        if (i1 != 0) {
            int i2 = (i1 | 0xd) * 37 + 67;
        }

        LogUtils2.info("ThroughMessageHandler", "getMessage start");

        try {
            MessageData data = new MessageData();
            // A missing extra leaves its field null, since getStringExtra returns null; the catch
            // handles runtime errors such as a null intent, logging them and returning null.
            data.setTaskId(intent.getStringExtra("extra_app_push_task_Id"));
            data.setSeqId(intent.getStringExtra("extra_app_push_seq_Id"));
            data.setThroughMessage(intent.getStringExtra("message"));
            data.setPushTimestamp(intent.getStringExtra("extra_app_push_task_timestamp"));
            data.setPackageName(context.getPackageName());
            LogUtils2.info("ThroughMessageHandler", "getMessage success");
            return data;
        } catch (Exception e) {
            StringBuilder errorMessage = new StringBuilder();
            errorMessage.append("getMessage error, ");
            errorMessage.append(e.getMessage());
            LogUtils2.error("ThroughMessageHandler", errorMessage.toString());
            return null;
        }
    }

    @Override
    public void onMessage(Context context, Object message, MessageListener messageListener) {
        int i = 72 % 2;
        if (i != 0) {
            int i1 = 116 - ((i | 0x10) + 110);
        }
        int i1 = 40 % 2;
        if (i1 != 0) {
            int i2 = (2 - i1 | 0x2b) + 21;
        }

        // The cast throws ClassCastException for a non-MessageData object; null passes through and
        // the typed overload ignores it.
        this.onMessage(context, (MessageData) message, messageListener);
    }

    public void onMessage(Context context, MessageData data, MessageListener listener) {
        int i = 122 % 2;
        if (i != 0) {
            int i1 = 119 - ((i | 0x1a) ^ 0x69);
        }
        int i1 = 162 % 2;
        if (i1 != 0) {
            i1 += 39;
            int i2 = 106 - i1 * 17;
        }

        // Delivery needs data, a listener and a non-empty through message; otherwise nothing
        // happens and nothing is logged.
        if (data != null && listener != null) {
            if (!TextUtils.isEmpty(data.getThroughMessage())) {
                // The third argument is the statistics string built from task id, sequence id and
                // push timestamp.
                listener.onMessage(context, data.getThroughMessage(), StatisticsBuilder.newBuilder().taskId(data.getTaskId()).seqId(data.getSeqId()).pushTimestamp(data.getPushTimestamp()).build().asString());
            }
        }
    }

    @Override
    public void onMessageBefore(Context context, Object object) {
        int i = 240 % 2;
        if (i != 0) {
            int i1 = (i ^ 0x58 ^ 0x4c) & 0x57;
        }
        int i1 = 248 % 2;
        if (i1 != 0) {
            int i2 = ((i1 & 0x3e) + 84 | 0x63) & 0x43;
        }

        this.onMessageBefore(context, (MessageData) object);
    }

    public void onMessageBefore(Context context, MessageData data) {
        int i = 180 % 2;
        if (i != 0) {
            int i1 = 68 - (22 - i);
        }
        int i1 = 138 % 2;
        if (i1 != 0) {
            int i2 = ((i1 | 0x46) ^ 0x37 ^ 0x5a) & 0x5d;
        }

        // Receipt is reported even when the through message is empty, a case that onMessage does
        // not deliver.
        if (data == null) {
            return;
        }

        MessageReporter.reportMessageReceived(context, data.getPackageName(), data.getTaskId(), data.getSeqId(), data.getPushTimestamp());
    }
}
