/*
 * Starts screens for a URL: openInBrowser hands it to whatever app handles a VIEW intent, while
 * openWebPage opens WebBrowserActivity with url and title extras. The open animation plays only
 * when the context is an Activity.
 */
package com.tormevex.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ForwardHelper {

	public static void openInBrowser(Activity ctx, String url){
		Intent intent= new  Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		ctx.startActivity(intent);
	}

	public static void openWebPage(Context ctx, String url, String title) {
		Intent i = new Intent(ctx, WebBrowserActivity.class);
		i.putExtra("url", url);
		i.putExtra("title", title);
		ctx.startActivity(i);

		// open animation
		if (ctx instanceof Activity){
			((Activity)ctx).overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
		}
	}

}
