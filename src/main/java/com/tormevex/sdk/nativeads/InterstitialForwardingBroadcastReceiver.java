/*
 * Relays interstitial lifecycle events, sent as local broadcasts through broadcastAction, to the
 * listener that the wrapped TataInterstitial holds when this receiver is built. A receiver only
 * gets events after register, and unregister detaches it using the context saved there. All
 * instances share one static IntentFilter that covers the six action strings and is built lazily
 * on first use.
 */
package com.tormevex.sdk.nativeads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class InterstitialForwardingBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_INTERSTITIAL_DISMISS = "com.tormevex.action.interstitial.dismiss";
    public static final String ACTION_INTERSTITIAL_SHOW = "com.tormevex.action.interstitial.show";
    public static final String ACTION_INTERSTITIAL_BACK = "com.tormevex.action.interstitial.back";
    public static final String ACTION_INTERSTITIAL_CLICK = "com.tormevex.action.interstitial.click";
    public static final String ACTION_LANDPAGE_CLOSED = "com.tormevex.action.landpage.closed";
    public static final String ACTION_CONFIRM_DIALOG_CLICKED = "com.tormevex.action.confirmDialog.clicked";

    /**
     * Shared by every instance; built once by getHtmlInterstitialIntentFilter and then passed to
     * LocalBroadcastManager by register.
     */
    private static IntentFilter sIntentFilter;

    /**
     * Read once in the constructor, so a listener set on the interstitial afterwards is not picked
     * up; when it is null, onReceive ignores every broadcast.
     */
    private final InterstitialAdListener interstitialListener;
    private Context mContext;
    TataInterstitial tataInterstitial;

    public InterstitialForwardingBroadcastReceiver(TataInterstitial tataInterstitial) {
        this.tataInterstitial = tataInterstitial;
        this.interstitialListener = tataInterstitial.getmInterstitialAdListener();
        // Makes sure the static filter exists before register uses it; once built, the same object
        // is kept, so this assignment changes nothing on later constructions.
        sIntentFilter = getHtmlInterstitialIntentFilter();
    }

    /**
     * 发送广播
     */
    public static void broadcastAction(Context context, String action) {
        // The application context reaches the same LocalBroadcastManager whatever context the
        // caller passes; the intent carries only the action and no extras.
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .sendBroadcast(new Intent(action));
    }

    /**
     * 定义广播集合
     */
    public static IntentFilter getHtmlInterstitialIntentFilter() {
        if (sIntentFilter == null) {
            sIntentFilter = new IntentFilter();
            sIntentFilter.addAction(ACTION_INTERSTITIAL_SHOW);
            sIntentFilter.addAction(ACTION_INTERSTITIAL_DISMISS);
            sIntentFilter.addAction(ACTION_INTERSTITIAL_CLICK);
            sIntentFilter.addAction(ACTION_INTERSTITIAL_BACK);
            sIntentFilter.addAction(ACTION_LANDPAGE_CLOSED);
            sIntentFilter.addAction(ACTION_CONFIRM_DIALOG_CLICKED);
        }
        return sIntentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (interstitialListener == null) {
            return;
        }
        String action = intent.getAction();

        if (ACTION_INTERSTITIAL_SHOW.equals(action)) {
            interstitialListener.onInterstitialShown(tataInterstitial);
        } else if (ACTION_INTERSTITIAL_DISMISS.equals(action)) {
            interstitialListener.onInterstitialDismissed(tataInterstitial);
        } else if (ACTION_INTERSTITIAL_CLICK.equals(action)) {
            // The interstitial's own click handling runs before the listener is notified.
            tataInterstitial.handleClick();
            interstitialListener.onInterstitialClicked(tataInterstitial);
        } else if (ACTION_INTERSTITIAL_BACK.equals(action)) {
            interstitialListener.onInterstitialBackPressed(tataInterstitial);
        } else if (ACTION_LANDPAGE_CLOSED.equals(action)) {
            // Only splash interstitials react to a closed landing page, by finishing the activity
            // returned by TataInterstitialActivity.getActivity(); other interstitials ignore this
            // action.
            if (tataInterstitial.isSplash()) {
                TataInterstitialActivity.getActivity().finish();
            }
        } else if (ACTION_CONFIRM_DIALOG_CLICKED.equals(action)) {
            interstitialListener.onConfirmDialogClicked(tataInterstitial);
        }
    }

    public void register(Context context) {
        // The context is kept so unregister can reach the same LocalBroadcastManager later.
        mContext = context;
        LocalBroadcastManager.getInstance(context).registerReceiver(this, sIntentFilter);
    }

    public void unregister() {
        // With no saved context (never registered, or already unregistered) this does nothing, so
        // repeated calls are harmless.
        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(this);
            mContext = null;
        }
    }
}
