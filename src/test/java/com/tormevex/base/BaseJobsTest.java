/*
 * Robolectric tests that drive app screens and dialogs against the StubServer that ServerTestBase
 * starts, and check what they show, store or start. Most tests build an activity and click a view.
 * They then run the main looper with idle(), or poll with waitUntil when a background request is
 * involved, so posted work and callbacks finish before the assertions. consent() walks the
 * launcher through both start-up dialogs, and the statistics tests compare a run with it against a
 * run without it. Some state outlives a single test (Stats.manager, stored prefs, the server's
 * stores), so tests reset it or read it only after their own action.
 */
package com.tormevex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.ui.fragment.requestpermissionexplain.RequestPermissionExplainFragment;
import com.tormevex.base.view.AgreementTipDialog;
import com.tormevex.base.util.PermissionUtils;
import com.tormevex.base.view.DialogSpeedBottom;
import com.tormevex.base.view.SwDialog;
import com.tormevex.base.view.TipDialog;
import com.tormevex.wxsdk.ui.activity.ShareToWXActivity;
import com.tormevex.stat.Stats;
import com.tormevex.wxsdk.util.ActivityForResultUtilActivity;
import androidx.core.content.IntentCompat;

import com.zenmeria.erguo.AppStartTest;
import com.zenmeria.erguo.CancelAccountActivity;
import com.zenmeria.erguo.expose.EngVideoMenu;
import com.zenmeria.erguo.share.ShareDialogHelper;
import com.zenmeria.erguo.user.UserDataMan;
import com.zenmeria.erguo.HomeIndexActivity;
import com.zenmeria.erguo.LoginActivity;
import com.zenmeria.erguo.R;
import com.zenmeria.erguo.ServerTestBase;
import com.zenmeria.erguo.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseJobsTest extends ServerTestBase {

    /**
     * Runs every task queued on the paused main looper, so work posted by clicks and fragment
     * commits takes effect before the next assertion. It does not wait for background threads;
     * tests that need those use waitUntil.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric records activity starts instead of launching them; this takes the next recorded
     * intent, and gives null when none is queued.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Launcher, agreement accepted, youth question answered: the third-party SDKs start. */
    static SplashActivity consent() {
        SplashActivity a = AppStartTest.launch();
        // Accepting the agreement dialog comes first. The idle lets the transaction that shows the
        // youth question run, so youthDialog can find it.
        AppStartTest.dialog(a, "agreementTips").commitButton.performClick();
        idle();
        // Pressing btnDisagree answers the youth question; the tests treat acceptance followed by
        // this answer as full consent.
        AppStartTest.youthDialog(a).getView().findViewById(R.id.btnDisagree).performClick();
        idle();
        return a;
    }

    @Test
    public void agreementLinkOpensTheLegalPageInTheWebScreen() throws Exception {
        SplashActivity a = AppStartTest.launch();
        AgreementTipDialog d = AppStartTest.dialog(a, "agreementTips");
        // contentAgree is the agreement link inside the dialog. Its click is expected to record a
        // start of WebBrowserActivity with the agreement URL and a title extra.
        d.getView().findViewById(R.id.contentAgree).performClick();

        Intent web = next(a);
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AgreementTipDialog.USER_AGREEMENT_URL, web.getStringExtra("url"));
        // openServedPage also checks that the WebView loaded the server's base URL plus this path
        // and that the page answers 200. So the agreement URL has to be resolved against the
        // configured server.
        WebBrowserActivity page = openServedPage(web, "/legal/user-agreement.html");
        // The title bar must show the title extra taken from the intent that the dialog built.
        assertEquals(web.getStringExtra("title"), ((TextView) page.findViewById(R.id.titleText)).getText().toString());
    }

    @Test
    public void homeExplainsTheNotificationPermissionUntilThePromptReturns() throws Exception {
        // The home screen is built only after a real account sign-in; setup() then runs create,
        // start and resume.
        signIn("13800000001", "erguo2024");
        ActivityController<HomeIndexActivity> c = Robolectric.buildActivity(HomeIndexActivity.class).setup();
        idle();
        // The explanation fragment must be present right after setup, while the notification
        // prompt is still pending.
        RequestPermissionExplainFragment f = (RequestPermissionExplainFragment) c.get().getSupportFragmentManager()
                .findFragmentByTag(RequestPermissionExplainFragment.TAG);
        assertNotNull(f);
        assertEquals(c.get().getString(R.string.push_notification_permission_title), f.getItems().get(0).getTitle());
        RecyclerView list = f.getView().findViewById(R.id.explain_list);
        // A single row is expected, because only the notification permission is asked on this
        // start.
        assertEquals(1, list.getAdapter().getItemCount());

        // A pause followed by a resume stands for the system prompt returning; after it the panel
        // must be gone.
        c.pause().resume();
        idle();
        assertNull(c.get().getSupportFragmentManager().findFragmentByTag(RequestPermissionExplainFragment.TAG));
    }

    @Test
    public void recreatedHomeRemovesTheEmptyPermissionPanel() throws Exception {
        signIn("13800000001", "erguo2024");
        ActivityController<HomeIndexActivity> c = Robolectric.buildActivity(HomeIndexActivity.class).setup();
        idle();
        assertNotNull(c.get().getSupportFragmentManager().findFragmentByTag(RequestPermissionExplainFragment.TAG));
        // recreate() saves state and builds a new activity. A restored panel would lack the items
        // its creator passed, and the test expects it to be removed rather than shown empty.
        c.recreate();
        idle();
        assertNull(c.get().getSupportFragmentManager().findFragmentByTag(RequestPermissionExplainFragment.TAG));
    }

    @Test
    public void speedSheetStoresTheChosenSpeed() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A one-element array lets the lambda write the chosen speed back, since a lambda may only
        // capture effectively final locals.
        String[] chosen = new String[1];
        DialogSpeedBottom sheet = DialogSpeedBottom.newInstance();
        sheet.showWithListener(a.getSupportFragmentManager(), "speed", s -> chosen[0] = s);
        idle();
        // speedLayout3 is the third option; its click stores 3 under dialog_speed_bottom, which is
        // read here with a default of 2.
        sheet.speedLayout3.performClick();
        idle();

        assertEquals(3, (int) SuperDataMan.getPref("dialog_speed_bottom", 2));
        // The listener receives the third label's text with the 倍速 suffix stripped, not the stored
        // index 3.
        assertEquals(sheet.speedText3.getText().toString().replace("倍速", ""), chosen[0]);

        // A fresh sheet reads the stored choice back: icon 3 is visible and icon 2, the default's,
        // is hidden.
        DialogSpeedBottom again = DialogSpeedBottom.newInstance();
        again.show(a.getSupportFragmentManager(), "speed2");
        idle();
        assertEquals(android.view.View.VISIBLE, again.speedIcon3.getVisibility());
        assertEquals(android.view.View.INVISIBLE, again.speedIcon2.getVisibility());
    }

    @Test
    public void speedSheetWithoutAListenerStillStoresTheChosenSpeed() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DialogSpeedBottom sheet = DialogSpeedBottom.newInstance();
        sheet.show(a.getSupportFragmentManager(), "speed");
        idle();
        // The sheet was shown with plain show() and has no listener, so storing the choice must
        // not depend on one; option 1 stores 1.
        sheet.speedLayout1.performClick();
        idle();
        assertEquals(1, (int) SuperDataMan.getPref("dialog_speed_bottom", 2));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void statisticsAgentPostsPageLogsAfterConsent() throws Exception {
        // Stats.manager is static and survives earlier tests, so it is cleared to see whether this
        // run creates it.
        Stats.manager = null;
        consent();
        // The agent starts off the main thread, so the test waits until its worker has a handler
        // before it opens a page.
        waitUntil(() -> Stats.manager != null && Stats.manager.worker.handler != null);
        Robolectric.buildActivity(LoginActivity.class).setup();
        // Page logs reach the server over the network, so the test polls the server's stat_logs
        // store. The first stored value is taken as the list of logs.
        waitUntil(() -> !server.store("stat_logs").isEmpty());
        List<Object> logs = (List<Object>) server.store("stat_logs").values().iterator().next();
        // The logs' string form is searched, because only the presence of the activity name
        // matters here.
        assertTrue(logs.toString(), logs.toString().contains("LoginActivity"));
    }

    @Test
    public void statisticsAgentStaysOffWithoutConsent() {
        Stats.manager = null;
        // The launcher starts but nothing is pressed on the agreement dialog, so no consent is
        // given.
        SplashActivity a = AppStartTest.launch();
        Robolectric.buildActivity(LoginActivity.class).setup();
        idle();
        // Opening a page without consent must leave the agent uncreated.
        assertNull(Stats.manager);
    }

    @Test
    public void cancelAccountAsksToConfirmAndBackingOutKeepsTheAccount() throws Exception {
        signIn("13800000002", "vipuser2024");
        CancelAccountActivity c = Robolectric.buildActivity(CancelAccountActivity.class).setup().get();
        // tv_confirm_btn opens the confirmation dialog, and ShadowDialog returns the latest shown
        // dialog, cast here to SwDialog.
        c.findViewById(R.id.tv_confirm_btn).performClick();
        SwDialog d = (SwDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("确认注销", ((TextView) d.findViewById(R.id.sw_title)).getText().toString());
        assertEquals("确认注销", d.confirmButton.getText().toString());

        // Cancelling must close the dialog, keep the signed-in user and leave the screen open.
        d.cancelButton.performClick();
        idle();
        assertTrue(!d.isShowing());
        assertNotNull(UserDataMan.getUserDataMan().getUser());
        assertTrue(!c.isFinishing());
    }

    @Test
    public void deniedStoragePermissionShowsTheSettingsTipAndItsCancelReportsBack() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The test relies on this stored flag to reach the denied branch, where
        // requestStoragePermission shows the settings tip instead of asking.
        SuperDataMan.savePref(PermissionUtils.STORAGE_PERMISSION_KEY, true);
        boolean[] cancelled = new boolean[1];
        // No activity is passed to the call; the tip is expected on the current activity's
        // fragment manager under the tag permission.
        PermissionUtils.requestStoragePermission("保存图片", new PermissionUtils.OnPermissionResultCallBack() {
            public void onSuccess() { }
            public void onFail() { }
            public void onCancel() { cancelled[0] = true; }
        });
        idle();
        TipDialog tip = (TipDialog) a.getSupportFragmentManager().findFragmentByTag("permission");
        assertEquals("存储权限不可用", tip.titleView.getText().toString());
        assertEquals("权限拒绝，请到设置页面开启权限", tip.contentView.getText().toString());

        // The tip's cancel button must call the callback's onCancel and remove the tagged
        // fragment.
        tip.cancelButton.performClick();
        idle();
        assertTrue(cancelled[0]);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("permission"));
    }

    /** Its texts and listeners come from the caller, so a settings tip recreated with the screen closes. */
    @Test
    public void theSettingsTipClosesWhenTheScreenIsRecreated() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup();
        SuperDataMan.savePref(PermissionUtils.STORAGE_PERMISSION_KEY, true);
        // The callback may be null; the tip is then shown without one.
        PermissionUtils.requestStoragePermission("保存图片", null);
        idle();
        // After recreation there must be neither a tagged fragment nor a showing dialog.
        c.recreate();
        idle();
        assertNull(c.get().getSupportFragmentManager().findFragmentByTag("permission"));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wechatShareWithoutWechatSendsThePageAndNothingComesBack() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EngVideoMenu menu = new EngVideoMenu();
        // Only digest, name and subtitle are set. The digest is what the test later looks for
        // inside the share intent.
        menu.setDigest("d42");
        menu.setName("Friends");
        menu.setSubtitle("S1");
        ShareDialogHelper.showShareDialog(a, menu);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // This button is expected to close the sheet and record a start of a helper activity,
        // which the test then builds by hand.
        sheet.findViewById(R.id.share_wechat).performClick();
        idle();
        assertTrue(!sheet.isShowing());

        Intent hostIntent = next(a);
        assertEquals(ActivityForResultUtilActivity.class.getName(), hostIntent.getComponent().getClassName());
        // Robolectric does not launch recorded intents, so the helper is built from the captured
        // one. During setup it records the start of ShareToWXActivity.
        ActivityController<ActivityForResultUtilActivity> host =
                Robolectric.buildActivity(ActivityForResultUtilActivity.class, hostIntent).setup();
        idle();
        Intent share = next(host.get());
        assertEquals(ShareToWXActivity.class.getName(), share.getComponent().getClassName());
        // IntentCompat.getParcelableExtra with a class argument works across API levels; the share
        // type's string form must carry digest=d42.
        ShareToWXActivity.ShareType type = IntentCompat.getParcelableExtra(share,
                ShareToWXActivity.EXTRA_SHARE_TYPE, ShareToWXActivity.ShareType.class);
        assertTrue(type.toString(), type.toString().contains("digest=d42"));
        ShareToWXActivity page = Robolectric.buildActivity(ShareToWXActivity.class, share).setup().get();
        idle();
        // The share screen is expected to stay open after the looper idles, with nothing sent
        // back.
        assertTrue(!page.isFinishing());
    }

    @Test
    public void webScreenOfflineShowsTheArchivedPageOrSaysThereIsNone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Without an active network the web screen has to take its offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent web = new Intent(app, WebBrowserActivity.class).putExtra("url", AgreementTipDialog.PRIVACY_POLICY_URL);

        WebBrowserActivity none = Robolectric.buildActivity(WebBrowserActivity.class, web).setup().get();
        TextView error = none.findViewById(R.id.error_view);
        assertEquals(android.view.View.VISIBLE, error.getVisibility());
        assertEquals("暂无网络且无缓存记录", error.getText().toString());
        // With no archive, nothing at all may be loaded into the WebView.
        assertNull(shadowOf((WebView) none.findViewById(R.id.webview)).getLastLoadedUrl());

        File archive = new File(app.getFilesDir(), "page.mht");
        archive.createNewFile();
        app.getSharedPreferences(WebBrowserActivity.CACHE_NAME, Context.MODE_PRIVATE).edit()
                .putString(WebBrowserActivity.URL_KEY_PREFIX + SuperDataMan.resolveUrl(AgreementTipDialog.PRIVACY_POLICY_URL), archive.getPath()).commit();
        WebBrowserActivity cached = Robolectric.buildActivity(WebBrowserActivity.class, web).setup().get();
        assertEquals("file://" + archive.getPath(), shadowOf((WebView) cached.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void webScreenFailedLoadKeepsTheArchivedPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent web = new Intent(app, WebBrowserActivity.class).putExtra("url", AgreementTipDialog.PRIVACY_POLICY_URL);
        WebView view = Robolectric.buildActivity(WebBrowserActivity.class, web).setup().get().findViewById(R.id.webview);
        // The URL the screen actually loaded serves as the cache key, so it matches whatever
        // resolution the screen applied.
        String url = shadowOf(view).getLastLoadedUrl();
        File archive = new File(app.getFilesDir(), "page.mht");
        archive.createNewFile();
        app.getSharedPreferences(WebBrowserActivity.CACHE_NAME, Context.MODE_PRIVATE).edit()
                .putString(WebBrowserActivity.URL_KEY_PREFIX + url, archive.getPath()).commit();

        // The client's callbacks are called by hand in page order: start, a host-lookup failure,
        // then finish.
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, url, null);
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
        client.onPageFinished(view, url);
        // After the failed load the archived file must be shown, and the archive must still exist.
        assertEquals("file://" + archive.getPath(), shadowOf(view).getLastLoadedUrl());
        assertTrue(archive.exists());
    }
}
