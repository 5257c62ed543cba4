/*
 * Declares the full set of app-level actions and queries that GlobalHelper forwards, so the one
 * implementation registered there decides what each call actually does.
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
 * Implementers must supply every method, since none has a default body. Most methods return
 * nothing, so the outcome of a navigation or share shows only through the implementation's own
 * side effects.
 */
public interface IOpenListener {
    void openPage(Activity activity, String url, String title);
    void clearCache();
    void openWebView(String url, String title, Context context);
    void openUrl(String url, String title, Context context);
    void openArticle(FragmentActivity activity, TataActicle article);
    void downloadArticle(TataActicle t, Context context);
    void openHome();
    void openLink(String url, Context context);
    void shareView(View v, Context c, String u);
    void openReader(AppCompatActivity c, String t, String u, long id, String exp);
    void openPlayer(AppCompatActivity c, String t, String u, long id, String exp, boolean immediateAudioPlay);
    void openListen(Context context, ListenActicle article);
    void openNote(Context context, Note note);
    void openPageWithParams(AppCompatActivity ctx, String title, String url, String buttonText, String buttonLink, String openMode);
    void openSettings();
    void refreshData();
    void initData();
    void syncData();
    void shareArticle(TataActicle t, Context context);
    void showMessage(Activity activity, String t);
    void playListen(Context context, ListenActicle article);
    void showLoading();
    void hideKeyboard();
    void openTab(FragmentActivity context, int index);
    void finishActivity(Activity context);
    /**
     * Only these three methods return a value. GlobalHelper hands their result straight to its
     * callers, and its built-in listener answers false to each.
     */
    boolean isLoggedIn();
    boolean hasPermission();
    boolean isNightMode();
    void reloadPage();
    void dismissDialog();
    void checkUpdate(Activity activity);
    void releaseResources();
}
