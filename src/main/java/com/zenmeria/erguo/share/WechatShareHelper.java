/*
 * Sends a webpage message to WeChat through its open SDK. The optional thumbnail is downloaded,
 * scaled to 150x150, JPEG-compressed under a size budget and attached before a SendMessageToWX
 * request is issued for the chosen scene. A single static IWXAPI is created on first use and
 * shared by sending and the install check. shareWebpage does its download on the calling thread,
 * while shareInBackground starts a new thread for each call.
 */
package com.zenmeria.erguo.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tormevex.base.http.SuperDataMan;

import app.share.WechatShareTask;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helper class for WeChat sharing functionality.
 */
public class WechatShareHelper {

    /**
     * SCENE_SESSION and SCENE_TIMELINE are the values sendWebpage copies into request.scene.
     */
    public static final String APP_ID = "wxXXXXXXXXXXXXXXXX";
    public static final int SCENE_SESSION = 0;   // 分享到聊天界面
    public static final int SCENE_TIMELINE = 1;  // 分享到朋友圈
    public static IWXAPI api; // WeChat API instance

    /**
     * The download blocks the caller. On Android's main thread it throws
     * NetworkOnMainThreadException, which downloadThumbnail catches, so the message is sent
     * without a thumbnail.
     */
    public static void shareWebpage(String thumbUrl, Context context, String url, String title, String description, int scene) {
        Bitmap bitmap = downloadThumbnail(thumbUrl);
        sendWebpage(context, url, title, description, bitmap, scene);
    }

    public static void shareInBackground(Context context, String url, String title, String description, String thumbUrl, int scene) {
        Thread thread = new Thread(new WechatShareTask(thumbUrl, context, url, title, description, scene));
        thread.start();
    }

    /**
     * Returns null for a blank URL, an undecodable image or any exception. The URL goes through
     * SuperDataMan.resolveUrl first, and connect and read each time out after 8 seconds.
     */
    public static Bitmap downloadThumbnail(String imageUrl) {
        if (imageUrl == null || imageUrl.trim().isEmpty()) {
            return null;
        }

        HttpURLConnection connection = null;
        try {
            URL url = new URL(SuperDataMan.resolveUrl(imageUrl));
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);

            connection.connect();
            Bitmap originalBitmap = BitmapFactory.decodeStream(connection.getInputStream());

            if (originalBitmap == null) {
                return null;
            }

            Bitmap resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, 150, 150, true);
            // createScaledBitmap may return the same instance when the size already matches, so
            // recycling it unconditionally would destroy the returned bitmap.
            if (resizedBitmap != originalBitmap) {
                originalBitmap.recycle();
            }
            return resizedBitmap;

        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Quality starts at 100 and drops by 10 while the output exceeds maxSize, giving at most ten
     * encodes (100 down to 10). The result can still exceed maxSize at quality 10.
     */
    public static byte[] compressBitmap(Bitmap bitmap, int maxSize) {
        int quality = 100;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);

        while (outputStream.toByteArray().length > maxSize && quality > 10) {
            // Without the reset, each new encode would append to the previous bytes.
            outputStream.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        }
        return outputStream.toByteArray();
    }

    public static void sendWebpage(Context context, String url, String title, String description, Bitmap thumbnail, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title != null ? title : "";
        msg.description = description != null ? description : "";

        if (thumbnail != null) {
            // The thumbnail is recycled after compression, so callers must not use their bitmap
            // after this call.
            msg.thumbData = compressBitmap(thumbnail, 32 * 1024);
            thumbnail.recycle();
        }

        SendMessageToWX.Req request = new SendMessageToWX.Req();
        // The timestamp suffix gives each request its own transaction string.
        request.transaction = "webpage" + System.currentTimeMillis();
        request.message = msg;
        request.scene = scene;

        getApi(context).sendReq(request);
    }

    public static IWXAPI getApi(Context context) {
        if (api == null) {
            // The application context keeps the shared instance from holding on to an activity.
            // Later calls return this instance and ignore their context argument.
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
            api.registerApp(APP_ID);
        }
        return api;
    }

    public static boolean isWechatInstalled(Context context) {
        return getApi(context).isWXAppInstalled();
    }
}
