/*
 * Gives the rest of the app one static place to request navigation, sharing, messaging and data
 * actions without holding a reference to whatever implements them. A single static IOpenListener
 * field holds the implementation, and every static method reads that field at call time and passes
 * its arguments through unchanged. For the three boolean queries it returns the listener's answer.
 * Calls made before setListener runs land on the built-in no-op listener, so a real listener has
 * to be registered before screens start calling these methods.
 */
package com.tormevex.ebase.basic;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.tormevex.ebase.data.ListenActicle;
import com.tormevex.ebase.data.Note;
import com.tormevex.ebase.data.TataActicle;

/**
 * Static entry points that forward to a replaceable {@link IOpenListener}.
 * The default listener does nothing and answers false to every query.
 */
public class GlobalHelper {
    /**
     * Public and non-final, so it can be reassigned directly as well as through setListener.
     * Whichever object it points to at the moment of a call is the one that receives that call.
     */
    public static IOpenListener listener = new IOpenListener() {
        @Override public void openPage(Activity context, String url, String title) {}
        @Override public void clearCache() {}
        @Override public void openArticle(FragmentActivity context, TataActicle title) {}
        @Override public void downloadArticle(TataActicle t, Context context) {}
        @Override public void openHome() {}
        @Override public void openLink(String url, Context context) {}
        @Override public void shareView(View v, Context c, String u) {}
        @Override public void openReader(AppCompatActivity c, String t, String u, long id, String exp) {}
        @Override public void openPlayer(AppCompatActivity c, String t, String u, long id, String exp, boolean immediateAudioPlay) {}
        @Override public void openListen(Context context, ListenActicle article) {}
        @Override public void openNote(Context context, Note note) {}
        @Override public void openPageWithParams(AppCompatActivity ctx, String title, String url, String buttonText, String buttonLink, String openMode) {}
        @Override public void openSettings() {}
        @Override public void refreshData() {}
        @Override public void initData() {}
        @Override public void syncData() {}
        @Override public void shareArticle(TataActicle t, Context context) {}
        @Override public void showMessage(Activity context, String t) {}
        // Until a real listener is registered, callers see a logged-out user and day mode, and
        // hasPermission likewise reports no permission. Any UI that depends on these stays in its
        // default branch.
        @Override public boolean isLoggedIn() { return false; }
        @Override public boolean isNightMode() { return false; }
        @Override public void playListen(Context context, ListenActicle article) {}
        @Override public void showLoading() {}
        @Override public void hideKeyboard() {}
        @Override public void openTab(FragmentActivity context, int index) {}
        @Override public void finishActivity(Activity context) {}
        @Override public void openWebView(String url, String title, Context context) {}
        @Override public void openUrl(String url, String title, Context context) {}
        @Override public void reloadPage() {}
        @Override public boolean hasPermission() { return false; }
        @Override public void dismissDialog() {}
        @Override public void checkUpdate(Activity activity) {}
        @Override public void releaseResources() {}
    };

    /**
     * Replaces the target for all later calls. Nothing checks the argument, so passing null makes
     * every forwarding method below throw NullPointerException when it dereferences the field.
     */
    public static void setListener(IOpenListener listener) {
        GlobalHelper.listener = listener;
    }

    /**
     * Each forwarder re-reads the static field rather than caching it, so a listener swap takes
     * effect on the very next call. Arguments keep the order they arrived in; for example,
     * openPage passes (context, url, title) exactly as received.
     */
    public static void openPage(Activity context, String url, String title) { listener.openPage(context, url, title); }
    public static void clearCache() { listener.clearCache(); }
    public static void openArticle(FragmentActivity context, TataActicle title) { listener.openArticle(context, title); }
    public static void downloadArticle(TataActicle t, Context context) { listener.downloadArticle(t, context); }
    public static void openHome() { listener.openHome(); }
    public static void openLink(String url, Context context) { listener.openLink(url, context); }
    public static void shareView(View v, Context c, String u) { listener.shareView(v, c, u); }
    public static void openReader(AppCompatActivity c, String t, String u, long id, String exp) { listener.openReader(c, t, u, id, exp); }
    public static void openPlayer(AppCompatActivity c, String t, String u, long id, String exp, boolean immediateAudioPlay) { listener.openPlayer(c, t, u, id, exp, immediateAudioPlay); }
    public static void openListen(Context context, ListenActicle article) { listener.openListen(context, article); }
    public static void openNote(Context context, Note note) { listener.openNote(context, note); }
    public static void openPageWithParams(AppCompatActivity ctx, String title, String url, String buttonText, String buttonLink, String openMode) { listener.openPageWithParams(ctx, title, url, buttonText, buttonLink, openMode); }
    public static void openSettings() { listener.openSettings(); }
    public static void refreshData() { listener.refreshData(); }
    public static void initData() { listener.initData(); }
    public static void syncData() { listener.syncData(); }
    public static void shareArticle(TataActicle t, Context context) { listener.shareArticle(t, context); }
    public static void showMessage(Activity context, String t) { listener.showMessage(context, t); }
    /**
     * The three boolean methods return the listener's result directly, with no fallback or caching
     * in between.
     */
    public static boolean isLoggedIn() { return listener.isLoggedIn(); }
    public static boolean isNightMode() { return listener.isNightMode(); }
    public static void playListen(Context context, ListenActicle article) { listener.playListen(context, article); }
    public static void showLoading() { listener.showLoading(); }
    public static void hideKeyboard() { listener.hideKeyboard(); }
    /**
     * The index is handed over unchecked, so any range rule for tabs is up to the listener.
     */
    public static void openTab(FragmentActivity context, int index) { listener.openTab(context, index); }
    public static void finishActivity(Activity context) { listener.finishActivity(context); }
    /**
     * openWebView and openUrl take the context last, unlike openPage, which takes the Activity
     * first. Each keeps its own parameter order when forwarding.
     */
    public static void openWebView(String url, String title, Context context) { listener.openWebView(url, title, context); }
    public static void openUrl(String url, String title, Context context) { listener.openUrl(url, title, context); }
    public static void reloadPage() { listener.reloadPage(); }
    public static boolean hasPermission() { return listener.hasPermission(); }
    public static void dismissDialog() { listener.dismissDialog(); }
    public static void checkUpdate(Activity activity) { listener.checkUpdate(activity); }
    public static void releaseResources() { listener.releaseResources(); }
}
