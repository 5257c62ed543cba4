/*
 * Builds a full-width share sheet at the bottom of the screen for a video menu item and attaches
 * listener objects to its WeChat friend, timeline and cancel buttons. The menu's digest, name,
 * subtitle and image are captured when the dialog is built. shareToFriend and shareToTimeline each
 * read the current user from the UserDataMan singleton and build a share-page URL from the digest
 * and that user. They pass it to WXShareUtil.shareWebpage and then close the dialog. The two
 * differ only in the boolean flag and the result listener they pass.
 */
package com.zenmeria.erguo.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.tormevex.base.ETApplication;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.ClientMetadata;
import com.tormevex.base.util.Md5Util;
import com.tormevex.wxsdk.data.WXShareResult;
import com.tormevex.wxsdk.util.WXShareUtil;
import com.zenmeria.erguo.R;
import com.zenmeria.erguo.expose.EngVideoMenu;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import app.share.ShareResultListener;
import app.share.ShareDialogClickListener;
import app.share.ShareOptionClickListener;
import app.share.DismissDialogClickListener;
import app.share.ShareResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareDialogHelper {

    public static void showShareDialog(Context context, EngVideoMenu menu) {
        String nickName = "";
        String imgUrl = "";
        // Any exception while reading the user is swallowed, so both values stay empty strings and
        // the dialog is still shown.
        try {
            User user = UserDataMan.getUserDataMan().getUser();
            if (user != null) {
                if (user.getNickname() != null) {
                    nickName = user.getNickname();
                }
                if (user.getHeadImgUrl() != null) {
                    imgUrl = user.getHeadImgUrl();
                }
            }
        } catch (Exception e){
        }

        // 创建Dialog
        final Dialog shareDialog = new Dialog(context);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 加载布局
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        shareDialog.setContentView(dialogView);
        shareDialog.setCancelable(true);

        // 设置Dialog样式
        if (shareDialog.getWindow() != null) {
            Window window = shareDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        String digest = menu.getDigest();
        String title = menu.getName();
        String summary = menu.getSubtitle();
        // Only the image URL is normalised from null to an empty string; digest, title and summary
        // reach the listeners exactly as the menu returns them.
        String img = menu.getImgUrl() == null ? "" : menu.getImgUrl();
        // 设置按钮点击事件
        dialogView.findViewById(R.id.share_wechat).setOnClickListener(
                new ShareDialogClickListener(digest, context, title, summary, img, shareDialog));

        dialogView.findViewById(R.id.share_timeline).setOnClickListener(
                new ShareOptionClickListener(digest, context, title, summary, img, shareDialog));

        dialogView.findViewById(R.id.share_cancel).setOnClickListener(
                new DismissDialogClickListener(shareDialog));

        shareDialog.show();
    }

    public static void onShareFinished(WXShareResult result) {
    }

    public static void onShareResult(WXShareResult result) {
    }

    /**
     * With no signed-in user, the URL carries the raw digest and empty from/avatar values and has
     * no token. With a user, the token is the MD5 of digest + "_-" + nickname, so digest "abc" and
     * nickname "Li" sign "abc_-Li", and nickname and avatar are percent-encoded.
     */
    public static void shareToFriend(String digest, Context context, String title, String summary, String img, Dialog dialog, View view) {
        ClientMetadata clientMetadata = ClientMetadata.getInstance(ETApplication.getContext());
        String nickName = "";
        String imgUrl = "";
        String token = "";
        String shareUrl = "";
        User user = UserDataMan.getUserDataMan().getUser();
        if (user != null) {
            nickName = user.getNickname();
            imgUrl = user.getHeadImgUrl();
        }
        clientMetadata.getAppVersion();
        clientMetadata.getChannel();
        if (user == null) {
            shareUrl = "https://app.example/server/share?digest=" + digest + "&from=" + nickName
                    + "&avatar=" + imgUrl + "&product=" + UserConfig.PRODUCT;
        } else {
            String sign = digest + "_-" + nickName;
            token = Md5Util.md5(sign);
            shareUrl = "https://app.example/server/share?digest=" + digest + "&from=" + urlEncode(nickName)
                    + "&avatar=" + urlEncode(imgUrl) + "&product=" + UserConfig.PRODUCT + "&token=" + token;
        }
        // Context must be a FragmentActivity or this cast throws ClassCastException. The flag is
        // false here and true in shareToTimeline.
        WXShareUtil.shareWebpage((FragmentActivity) context, shareUrl, title, summary, img, false, new ShareResultListener());
        // The dialog closes as soon as the share is handed off, without waiting for the result
        // listener.
        dialog.dismiss();
    }

    /**
     * Builds the URL exactly as shareToFriend does but passes true and a ShareResultCallback to
     * shareWebpage.
     */
    public static void shareToTimeline(String digest, Context context, String title, String summary, String img, Dialog dialog, View view) {
        ClientMetadata clientMetadata = ClientMetadata.getInstance(ETApplication.getContext());

        String nickName = "";
        String imgUrl = "";
        String token = "";
        String shareUrl = "";
        User user = UserDataMan.getUserDataMan().getUser();
        if (user != null) {
            nickName = user.getNickname();
            imgUrl = user.getHeadImgUrl();
        }
        clientMetadata.getAppVersion();
        clientMetadata.getChannel();
        if (user == null) {
            shareUrl = "https://app.example/server/share?digest=" + digest + "&from=" + nickName
                    + "&avatar=" + imgUrl + "&product=" + UserConfig.PRODUCT;
        } else {
            String sign = digest + "_-" + nickName;
            token = Md5Util.md5(sign);
            shareUrl = "https://app.example/server/share?digest=" + digest + "&from=" + urlEncode(nickName)
                    + "&avatar=" + urlEncode(imgUrl) + "&product=" + UserConfig.PRODUCT + "&token=" + token;
        }
        WXShareUtil.shareWebpage((FragmentActivity) context, shareUrl, title, summary, img, true, new ShareResultCallback());
        dialog.dismiss();
    }

    public static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Shows a short toast asking the user to install WeChat and returns false when the shared
     * IWXAPI reports it missing. The check creates that API instance on first use.
     */
    public static boolean checkWechatInstalled(Context context) {
        if (!WechatShareHelper.isWechatInstalled(context)) {
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Returns an empty string for null input. URLEncoder form-encodes spaces as '+', and literal
     * pluses are already escaped to %2B, so replacing '+' only rewrites spaces; "Li Wei" becomes
     * "Li%20Wei".
     */
    public static String urlEncode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "utf-8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
