/*
 * Runnable that captures a webpage share request and, when run, passes all six values to
 * WechatShareHelper.shareWebpage. Because it is a Runnable, it can be posted to a thread or
 * handler so the share runs later.
 */
package app.share;

import android.content.Context;

import com.zenmeria.erguo.share.WechatShareHelper;

public final class WechatShareTask implements Runnable {
    public final String title;
    public final Context context;
    public final String url;
    public final String imagePath;
    public final String description;
    /**
     * Passed through unchanged; shareWebpage decides what each scene value means.
     */
    public final int scene;

    public WechatShareTask(String title, Context context, String url, String imagePath, String description, int scene) {
        this.title = title;
        this.context = context;
        this.url = url;
        this.imagePath = imagePath;
        this.description = description;
        this.scene = scene;
    }

    @Override
    public final void run() {
        WechatShareHelper.shareWebpage(title, context, url, imagePath, description, scene);
    }
}
