package com.tormevex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.ui.fragment.requestpermissionexplain.RequestPermissionExplainFragment;
import com.tormevex.base.view.AgreementTipDialog;
import com.tormevex.base.view.DialogSpeedBottom;
import com.tormevex.stat.Stats;
import com.tormevex.wxsdk.ui.activity.WXAuthorizeLoginActivity;
import com.tormevex.wxsdk.util.ActivityForResultUtilActivity;
import com.zenmeria.erguo.AppStartTest;
import com.zenmeria.erguo.HomeIndexActivity;
import com.zenmeria.erguo.LoginActivity;
import com.zenmeria.erguo.R;
import com.zenmeria.erguo.ServerTestBase;
import com.zenmeria.erguo.SettingsActivity;
import com.zenmeria.erguo.SplashActivity;
import com.zenmeria.erguo.SvipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseJobsTest extends ServerTestBase {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Launcher, agreement accepted, youth question answered: the third-party SDKs start. */
    static SplashActivity consent() {
        SplashActivity a = AppStartTest.launch();
        AppStartTest.dialog(a, "agreementTips").commitButton.performClick();
        idle();
        AppStartTest.youthDialog(a).getView().findViewById(R.id.btnDisagree).performClick();
        idle();
        return a;
    }

    @Test
    public void agreementLinkOpensTheLegalPageInTheWebScreen() {
        SplashActivity a = AppStartTest.launch();
        AgreementTipDialog d = AppStartTest.dialog(a, "agreementTips");
        d.getView().findViewById(R.id.contentAgree).performClick();

        Intent web = next(a);
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AgreementTipDialog.USER_AGREEMENT_URL, web.getStringExtra("url"));
        WebBrowserActivity page = Robolectric.buildActivity(WebBrowserActivity.class, web).setup().get();
        WebView view = page.findViewById(R.id.webview);
        assertEquals(AgreementTipDialog.USER_AGREEMENT_URL, shadowOf(view).getLastLoadedUrl());
        assertEquals(web.getStringExtra("title"), ((TextView) page.findViewById(R.id.titleText)).getText().toString());
    }

    @Test
    public void homeExplainsTheNotificationPermissionUntilThePromptReturns() throws Exception {
        signIn("13800000001", "erguo2024");
        ActivityController<HomeIndexActivity> c = Robolectric.buildActivity(HomeIndexActivity.class).setup();
        idle();
        RequestPermissionExplainFragment f = (RequestPermissionExplainFragment) c.get().getSupportFragmentManager()
                .findFragmentByTag(RequestPermissionExplainFragment.TAG);
        assertNotNull(f);
        assertEquals(c.get().getString(R.string.push_notification_permission_title), f.getItems().get(0).getTitle());
        RecyclerView list = f.getView().findViewById(R.id.explain_list);
        assertEquals(1, list.getAdapter().getItemCount());

        c.pause().resume();
        idle();
        assertNull(c.get().getSupportFragmentManager().findFragmentByTag(RequestPermissionExplainFragment.TAG));
    }

    @Test
    public void speedSheetStoresTheChosenSpeed() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String[] chosen = new String[1];
        DialogSpeedBottom sheet = DialogSpeedBottom.newInstance();
        sheet.showWithListener(a.getSupportFragmentManager(), "speed", s -> chosen[0] = s);
        idle();
        sheet.speedLayout3.performClick();
        idle();

        assertEquals(3, (int) SuperDataMan.getPref("dialog_speed_bottom", 2));
        assertEquals(sheet.speedText3.getText().toString().replace("倍速", ""), chosen[0]);

        DialogSpeedBottom again = DialogSpeedBottom.newInstance();
        again.show(a.getSupportFragmentManager(), "speed2");
        idle();
        assertEquals(android.view.View.VISIBLE, again.speedIcon3.getVisibility());
        assertEquals(android.view.View.INVISIBLE, again.speedIcon2.getVisibility());
    }

    @Test
    public void updateCheckOffersTheNewerRelease() throws Exception {
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        s.findViewById(R.id.item_update).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        String message = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.startsWith("发现新版本 1.1.0"));
    }

    @Test
    public void updateCheckOnTheNewestVersionOffersNothing() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).versionCode = 110;
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        s.findViewById(R.id.item_update).performClick();
        waitUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void statisticsAgentPostsPageLogsAfterConsent() throws Exception {
        Stats.manager = null;
        consent();
        waitUntil(() -> Stats.manager != null && Stats.manager.worker.handler != null);
        Robolectric.buildActivity(LoginActivity.class).setup();
        waitUntil(() -> !server.store("stat_logs").isEmpty());
        List<Object> logs = (List<Object>) server.store("stat_logs").values().iterator().next();
        assertTrue(logs.toString(), logs.toString().contains("LoginActivity"));
    }

    @Test
    public void statisticsAgentStaysOffWithoutConsent() {
        Stats.manager = null;
        SplashActivity a = AppStartTest.launch();
        Robolectric.buildActivity(LoginActivity.class).setup();
        idle();
        assertNull(Stats.manager);
    }

    @Test
    public void wechatLoginWithoutWechatEndsAsFailedLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.rbAgree)).setChecked(true);
        login.findViewById(R.id.btnWechatLogin).performClick();
        idle();

        Intent hostIntent = next(login);
        assertEquals(ActivityForResultUtilActivity.class.getName(), hostIntent.getComponent().getClassName());
        ActivityController<ActivityForResultUtilActivity> host =
                Robolectric.buildActivity(ActivityForResultUtilActivity.class, hostIntent).setup();
        idle();
        Intent wx = next(host.get());
        assertEquals(WXAuthorizeLoginActivity.class.getName(), wx.getComponent().getClassName());
        // WeChat is not installed: the request goes nowhere and the page waits until the user leaves it
        WXAuthorizeLoginActivity auth = Robolectric.buildActivity(WXAuthorizeLoginActivity.class, wx).setup().get();
        idle();
        assertTrue(!auth.isFinishing());

        shadowOf(host.get()).receiveResult(wx, Activity.RESULT_CANCELED, null);
        host.pause().stop().destroy();
        idle();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentAnswersUnpaid() throws Exception {
        signIn("13800000001", "erguo2024");
        SvipActivity s = Robolectric.buildActivity(SvipActivity.class).setup().get();
        RecyclerView plans = s.findViewById(R.id.recycler_plans);
        waitUntil(() -> plans.getAdapter().getItemCount() > 0);
        s.findViewById(R.id.btn_open_vip).performClick();
        waitUntil(() -> "支付未完成，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
    }
}
