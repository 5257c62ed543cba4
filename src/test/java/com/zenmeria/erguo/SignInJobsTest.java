/*
 * Robolectric tests that run each sign-in path from the login hub against the stub server: guest
 * skip, privacy consent, SMS code, account and password, registration, password reset, WeChat
 * authorisation, one-tap login, phone binding, phone change and account cancellation. Screens are
 * built with hub, open or accountLogin, driven with type and click, and followed with next; every
 * click idles the main looper so its posted work has run before the test checks. SMS codes are
 * read from the server's sms_codes store, and WeChat's reply is built by hand and sent into
 * WXEntryActivity. freshState resets server users, codes, config, the local session and static
 * flags before each test, since they would otherwise carry over.
 */
package com.zenmeria.erguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tormevex.base.view.SwDialog;
import com.zenmeria.erguo.wxapi.WXEntryActivity;
import com.zenmeria.erguo.user.UserDataMan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import com.tormevex.wxsdk.ui.activity.WXAuthorizeLoginActivity;
import com.tormevex.wxsdk.util.ActivityForResultUtilActivity;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The sign-in jobs, each from the login hub that the launcher opens. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest extends ServerTestBase {

    /**
     * User id of the first seed account; the login tests compare the signed-in user's id with it.
     */
    static final long SEED_ID = 1001;

    @Before
    public void freshState() {
        // Each test starts from the seed accounts.
        server.store("users").clear();
        server.store("sms_codes").clear();
        // register is called after the clears, so what it sets up on the server is not wiped by
        // them.
        stubs.server.UserHandlers.register(server);
        // Clears config, so a login_direct fetched in one test does not switch one-tap login on in
        // the next.
        ConfigDataMan.getInstance().configs.clear();
        UserDataMan.getUserDataMan().logout();
        // Zeroed before each test; changePhone zeroes it again between its two code requests.
        UserDataMan.validCodeTime = 0;
        // A VIP gate that sent a guest to login leaves this pending (static) for the next login.
        ForwardHelper.resetPostLoginVipState();
    }

    static LoginActivity hub() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Idling lets the hub's posted work, such as the privacy dialog, run before the test
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static Intent next(Activity a) {
        // Unlike the next in ReadingJobsTest, this one fails at once when nothing was started and
        // does not skip intents without a component.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen started", i);
        return i;
    }

    static void assertTarget(Class<?> target, Intent i) {
        assertEquals(target.getName(), i.getComponent().getClassName());
    }

    static <T extends Activity> T open(Class<T> cls, Intent i) {
        T a = Robolectric.buildActivity(cls, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The code the stand-in server keeps for a number (it sends no message). */
    static String smsCode(String mobile) throws InterruptedException {
        Map<String, Object> codes = server.store("sms_codes");
        waitUntil(() -> codes.containsKey(mobile));
        // The store maps a number to an Object[], and its first element is the code as a String.
        return (String) ((Object[]) codes.get(mobile))[0];
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click runs the work the click posts, such as toasts, dialogs and
        // started screens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void skipOnTheHubOpensHomeAsGuest() {
        LoginActivity hub = hub();
        click(hub, R.id.tvSkip);
        assertTarget(HomeIndexActivity.class, next(hub));
        assertTrue(hub.isFinishing());
        assertNull(UserDataMan.getUserDataMan().getUser());
    }

    @Test
    public void firstVisitAsksForPrivacyConsentAndTheAgreementGuardsPhoneLogin() {
        LoginActivity first = hub();
        android.app.Dialog privacy = ShadowDialog.getLatestDialog();
        // The first hub shows PrivacyDialog; agreeing to it also ticks the hub's agreement box.
        assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());
        privacy.findViewById(R.id.btnAgree).performClick();
        assertTrue(((CheckBox) first.findViewById(R.id.rbAgree)).isChecked());

        LoginActivity again = hub();
        // The latest dialog is still the first one, so the second hub showed no new privacy
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog() == privacy);
        // Phone login here brings up AgreeFirstDialog and starts no screen; agreeing in that
        // dialog then starts PhoneLoginActivity.
        click(again, R.id.btnPhoneLogin);
        android.app.Dialog agree = ShadowDialog.getLatestDialog();
        assertTrue(agree instanceof AgreeFirstDialog && agree.isShowing());
        assertNull(shadowOf(again).getNextStartedActivity());
        agree.findViewById(R.id.btnAgree).performClick();
        assertTarget(PhoneLoginActivity.class, next(again));
    }

    @Test
    public void decliningPrivacyOnTheFirstVisitClosesTheHub() {
        LoginActivity first = hub();
        // Declining on the first visit finishes the hub.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDisagree).performClick();
        assertTrue(first.isFinishing());
    }

    @Test
    public void phoneAndSmsCodeSignInOpensHome() throws Exception {
        LoginActivity hub = hub();
        ((CheckBox) hub.findViewById(R.id.rbAgree)).setChecked(true);
        click(hub, R.id.btnPhoneLogin);
        PhoneLoginActivity phone = open(PhoneLoginActivity.class, next(hub));
        ((CheckBox) phone.findViewById(R.id.rbAgree)).setChecked(true);
        type(phone, R.id.etPhone, "13800000001");
        click(phone, R.id.btnGetCode);
        VerifyCodeActivity verify = open(VerifyCodeActivity.class, next(phone));

        // No button is clicked; setting the full code in the hidden field is followed by a wait
        // for the screen to finish.
        type(verify, R.id.etCodeHidden, smsCode("13800000001"));
        waitUntil(verify::isFinishing);
        assertTarget(HomeIndexActivity.class, next(verify));
        assertEquals(SEED_ID, UserDataMan.getUserDataMan().getUser().getUserId());
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        Intent i = new Intent().putExtra("phone", "13800000001");
        VerifyCodeActivity verify = open(VerifyCodeActivity.class, i);
        // The wrong code is chosen to differ from the real one: "111111" when the real code is
        // "000000", otherwise "000000".
        String wrong = smsCode("13800000001").equals("000000") ? "111111" : "000000";
        type(verify, R.id.etCodeHidden, wrong);
        waitUntil(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());
        assertNull(UserDataMan.getUserDataMan().getUser());
    }

    static UserLoginActivity accountLogin() {
        LoginActivity hub = hub();
        click(hub, R.id.tv_account_login);
        return open(UserLoginActivity.class, next(hub));
    }

    static void fillAccount(UserLoginActivity a, String mobile, String pwd) {
        type(a, R.id.et_phone, mobile);
        type(a, R.id.et_pwd, pwd);
        ((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
        click(a, R.id.btn_login);
    }

    @Test
    public void accountAndPasswordSignInOpensHome() throws Exception {
        UserLoginActivity login = accountLogin();
        click(login, R.id.tv_user_agreement);
        // The agreement link opens the web screen; openServedPage checks the served path and an
        // HTTP 200.
        openServedPage(next(login), "/server/user-agreement.html");

        fillAccount(login, "13800000001", "erguo2024");
        waitUntil(login::isFinishing);
        assertTarget(HomeIndexActivity.class, next(login));
        assertEquals(SEED_ID, UserDataMan.getUserDataMan().getUser().getUserId());
    }

    @Test
    public void accountSignInRefusesWrongPasswordAndBadInput() throws Exception {
        UserLoginActivity login = accountLogin();
        // An 11-digit number starting with 12 and a five-letter password are both rejected with
        // field errors. The check comes right after the click, with no wait.
        fillAccount(login, "12800000001", "short");
        assertEquals("请输入正确的11位手机号", ((TextView) login.findViewById(R.id.tv_phone_err)).getText().toString());
        assertEquals("密码不能少于8位", ((TextView) login.findViewById(R.id.tv_pwd_err)).getText().toString());

        // A valid number with the wrong password reaches the server and is refused with a toast;
        // the screen stays open and no one is signed in.
        fillAccount(login, "13800000001", "wrongpass");
        waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(UserDataMan.getUserDataMan().getUser());
    }

    /** Registers from the account login screen with an SMS code; returns the register screen once it closes. */
    static RegActivity register(String mobile, String nickname, String password) throws Exception {
        UserLoginActivity login = accountLogin();
        click(login, R.id.tv_to_register);
        RegActivity reg = open(RegActivity.class, next(login));
        type(reg, R.id.et_phone, mobile);
        // The code is requested before the other fields are filled, and smsCode waits for the
        // server to store it.
        click(reg, R.id.btn_get_code);
        type(reg, R.id.et_nickname, nickname);
        type(reg, R.id.et_pwd, password);
        type(reg, R.id.et_code, smsCode(mobile));
        ((CheckBox) reg.findViewById(R.id.cb_agree)).setChecked(true);
        click(reg, R.id.btn_register);
        waitUntil(reg::isFinishing);
        return reg;
    }

    @Test
    public void registerMakesAnAccountAndSignsIn() throws Exception {
        RegActivity reg = register("13900000077", "小明", "newpass2024");
        assertTarget(HomeIndexActivity.class, next(reg));
        assertEquals("小明", UserDataMan.getUserDataMan().getUser().getNickname());
    }

    @Test
    public void resetPasswordThenTheNewOneSignsIn() throws Exception {
        // The account login screen stays open under the reset screen and is used again below with
        // the new password.
        UserLoginActivity login = accountLogin();
        click(login, R.id.tv_forgot_pwd);
        UpdatePwdActivity reset = open(UpdatePwdActivity.class, next(login));
        type(reset, R.id.et_phone, "13800000001");
        click(reset, R.id.btn_get_code);
        type(reset, R.id.et_pwd, "changed2024");
        type(reset, R.id.et_code, smsCode("13800000001"));
        click(reset, R.id.btn_confirm);
        waitUntil(reset::isFinishing);

        fillAccount(login, "13800000001", "changed2024");
        waitUntil(login::isFinishing);
        assertNotNull(UserDataMan.getUserDataMan().getUser());
    }

    @Test
    public void wechatLoginWithoutTheWechatAppEndsInAFailedLogin() {
        LoginActivity hub = hub();
        // Without consent the hub only shows a toast and starts nothing.
        click(hub, R.id.btnWechatLogin);
        assertEquals("请先同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hub).getNextStartedActivity());

        ((CheckBox) hub.findViewById(R.id.rbAgree)).setChecked(true);
        click(hub, R.id.btnWechatLogin);
        // The hub starts ActivityForResultUtilActivity, which in turn starts
        // WXAuthorizeLoginActivity for a result.
        ActivityController<ActivityForResultUtilActivity> host =
                Robolectric.buildActivity(ActivityForResultUtilActivity.class, next(hub)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent wx = shadowOf(host.get()).getNextStartedActivityForResult().intent;
        assertTarget(WXAuthorizeLoginActivity.class, wx);
        // The request goes to WeChat, which is absent: no answer comes and the user backs out.
        assertFalse(open(WXAuthorizeLoginActivity.class, wx).isFinishing());
        // A cancelled result is delivered to the host, and pause and resume let it be dispatched.
        // Destroying the host then leads to the failure toast on the hub.
        shadowOf(host.get()).receiveResult(wx, Activity.RESULT_CANCELED, null);
        host.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        host.destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(UserDataMan.getUserDataMan().getUser());
        assertFalse(hub.isFinishing());
    }

    @Test
    public void wechatLoginAnswersAfterTheScreenTurnsMidway() {
        LoginActivity hub = hub();
        ((CheckBox) hub.findViewById(R.id.rbAgree)).setChecked(true);
        click(hub, R.id.btnWechatLogin);
        ActivityController<ActivityForResultUtilActivity> host =
                Robolectric.buildActivity(ActivityForResultUtilActivity.class, next(hub)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The request code is taken before recreate, so the result can be dispatched to the
        // recreated host's registry under the same code.
        int request = shadowOf(host.get()).getNextStartedActivityForResult().requestCode;
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        host.get().getActivityResultRegistry().dispatchResult(request, Activity.RESULT_CANCELED, null);
        host.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        host.destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }

    /** The hub with one-tap login switched on by the server's login_direct, its page opened. */
    static QuickLoginActivity oneTap() throws Exception {
        // login_direct "0" switches one-tap login on. The finally removes it even if a step fails,
        // so later hubs read the default of 1.
        server.store("config").put("login_direct", "0");
        try {
            LoginActivity hub = hub();
            waitUntil(() -> ConfigDataMan.getInstance().getInt("login_direct", 1) == 0);
            ((CheckBox) hub.findViewById(R.id.rbAgree)).setChecked(true);
            click(hub, R.id.btnPhoneLogin);
            return open(QuickLoginActivity.class, next(hub));
        } finally {
            server.store("config").remove("login_direct");
        }
    }

    @Test
    public void oneTapLoginWithTheSimNumberSignsInAndOpensHome() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The phone-state permission and a line number are what let the one-tap page offer this
        // number.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setLine1Number("13800000001");
        QuickLoginActivity quick = oneTap();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        android.app.AlertDialog page = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The number is shown masked: the first three digits, four asterisks, then the last four.
        assertTrue(shadowOf(page).getMessage().toString().startsWith("138****0001"));
        page.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(quick::isFinishing);
        assertTarget(HomeIndexActivity.class, next(quick));
        assertEquals(SEED_ID, UserDataMan.getUserDataMan().getUser().getUserId());
    }

    @Test
    public void oneTapLoginWithoutASimNumberFallsBackToSmsLogin() throws Exception {
        // With no permission and no line number, the one-tap screen finishes and hands over to SMS
        // login.
        QuickLoginActivity quick = oneTap();
        waitUntil(quick::isFinishing);
        assertTarget(PhoneLoginActivity.class, next(quick));
        assertNull(UserDataMan.getUserDataMan().getUser());
    }

    /**
     * WeChat login from the hub up to WeChat's answer: the WeChat app (an outside device) sends its
     * reply to WXEntryActivity as its SDK does, with the request's state and a code that WeChat's
     * server (the stand-in) keeps for the account with this union id.
     */
    static void wechatLogin(LoginActivity hub, String unionId) throws Exception {
        ((CheckBox) hub.findViewById(R.id.rbAgree)).setChecked(true);
        click(hub, R.id.btnWechatLogin);
        ActivityController<ActivityForResultUtilActivity> host =
                Robolectric.buildActivity(ActivityForResultUtilActivity.class, next(hub)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent wx = shadowOf(host.get()).getNextStartedActivityForResult().intent;
        WXAuthorizeLoginActivity auth = open(WXAuthorizeLoginActivity.class, wx);

        // The code is mapped to the union id in wx_auth_codes, so the server's code exchange finds
        // that account.
        server.store("wx_auth_codes").put("code-" + unionId, unionId);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-" + unionId;
        // WeChat echoes the state of the request it got; with no WeChat here it is read from the waiting screen.
        java.lang.reflect.Field state = WXAuthorizeLoginActivity.class.getDeclaredField("loginState");
        state.setAccessible(true);
        resp.state = (String) state.get(auth);
        android.os.Bundle b = new android.os.Bundle();
        // The response is written into the bundle in the form WXEntryActivity reads.
        resp.toBundle(b);
        // The extras imitate a message from the WeChat app. The _mmessage_checksum value comes
        // from a call with the same content, SDK version and package that are sent as the other
        // extras.
        String content = "weixin://sendresp?appid=" + com.tormevex.base.UserConfig.WX_APP_ID;
        int v = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        open(WXEntryActivity.class, new Intent().putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", v)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, v, "com.tencent.mm")));

        waitUntil(auth::isFinishing);
        // The authorising screen's own result code and intent are passed to the host, which
        // returns them to the hub.
        shadowOf(host.get()).receiveResult(wx, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        host.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        host.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wechatLoginOfABoundWechatAccountOpensHome() throws Exception {
        LoginActivity hub = hub();
        wechatLogin(hub, "union_1003");
        waitUntil(hub::isFinishing);
        assertTarget(HomeIndexActivity.class, next(hub));
        // union_1003 is bound to account 1003, so the login signs that account in directly.
        assertEquals(1003, UserDataMan.getUserDataMan().getUser().getUserId());
    }

    /** A new WeChat user is sent to bind a phone; the number is checked, then bound with a code. */
    static BindPhoneActivity bindScreen(LoginActivity hub, String mobile) throws Exception {
        wechatLogin(hub, "union_2001");
        Intent[] request = new Intent[1];
        // After the code exchange the hub starts BindPhoneActivity for a result with
        // REQUEST_CODE_LOGIN; polling drops other for-result intents until that one appears.
        waitUntil(() -> {
            ShadowActivity.IntentForResult r = shadowOf(hub).getNextStartedActivityForResult();
            request[0] = r != null && r.requestCode == LoginActivity.REQUEST_CODE_LOGIN ? r.intent : null;
            return request[0] != null;
        });
        assertTarget(BindPhoneActivity.class, request[0]);
        BindPhoneActivity bind = open(BindPhoneActivity.class, request[0]);
        ((CheckBox) bind.findViewById(R.id.check_agree)).setChecked(true);
        type(bind, R.id.mobileText, mobile);
        click(bind, R.id.sendBtn);
        // The first sendBtn click checks the number, and the button's text changes once the check
        // is done; only then is a code requested.
        waitUntil(() -> "完成".contentEquals(((TextView) bind.findViewById(R.id.sendBtn)).getText()));
        click(bind, R.id.validSendBtn);
        type(bind, R.id.validText, smsCode(mobile));
        return bind;
    }

    @Test
    public void wechatLoginOfANewWechatUserBindsAPhoneAndOpensHome() throws Exception {
        LoginActivity hub = hub();
        BindPhoneActivity bind = bindScreen(hub, "13900000066");
        // The second sendBtn click submits the binding, and the SwDialog confirm finishes the bind
        // screen.
        click(bind, R.id.sendBtn);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SwDialog);
        ((SwDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        assertTrue(bind.isFinishing());
        // The bind screen's result is passed back to the hub, which then opens home as the new
        // user.
        shadowOf(hub).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), null);
        assertTarget(HomeIndexActivity.class, next(hub));
        assertEquals("新微信", UserDataMan.getUserDataMan().getUser().getNickname());
        // The server must now hold a user with both the new number and the union id.
        assertTrue(server.store("users").values().stream().anyMatch(u -> "13900000066".equals(((Map<?, ?>) u).get("mobile"))
                && "union_2001".equals(((Map<?, ?>) u).get("wxUnionId"))));
    }

    @Test
    public void bindingANumberThatHasAnAccountOffersToCancelThatAccount() throws Exception {
        LoginActivity hub = hub();
        BindPhoneActivity bind = bindScreen(hub, "13800000001");
        // The password field is visible because the number already has an account.
        assertEquals(android.view.View.VISIBLE, bind.findViewById(R.id.passwdText).getVisibility());
        type(bind, R.id.passwdText, "erguo2024");
        click(bind, R.id.sendBtn);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SwDialog);
        ((SwDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        assertTarget(LogoutPhoneActivity.class, next(bind));
        // Cancelling is offered through LogoutPhoneActivity, and the union id is not yet bound to
        // any user.
        assertFalse(server.store("users").values().stream().anyMatch(u -> "union_2001".equals(((Map<?, ?>) u).get("wxUnionId"))));
    }

    static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** Settings → account settings, as the user opens them. */
    static AccountSettingActivity accountSettings() {
        SettingsActivity s = settings();
        click(s, R.id.item_account);
        return open(AccountSettingActivity.class, next(s));
    }

    @Test
    public void accountSettingsShowsTheBoundPhoneAndOpensChangeAndReset() throws Exception {
        signIn("13800000001", "erguo2024");
        AccountSettingActivity acc = accountSettings();
        TextView phone = acc.findViewById(R.id.tv_bind_phone);
        waitUntil(() -> phone.getText().length() > 0);
        // The bound number is shown masked as the first three digits, four asterisks and the last
        // four.
        assertEquals("138****0001", phone.getText().toString());

        click(acc, R.id.row_bind_phone);
        Intent change = next(acc);
        assertTarget(ChangeBindPhoneActivity.class, change);
        click(acc, R.id.row_update_pwd);
        assertTarget(UpdatePwdActivity.class, next(acc));
    }

    @Test
    public void changePhoneMovesTheAccountToTheNewNumber() throws Exception {
        signIn("13800000001", "erguo2024");
        AccountSettingActivity acc = accountSettings();
        TextView phone = acc.findViewById(R.id.tv_bind_phone);
        waitUntil(() -> phone.getText().length() > 0);
        click(acc, R.id.row_bind_phone);
        ChangeBindPhoneActivity change = open(ChangeBindPhoneActivity.class, next(acc));
        // The change screen starts with the current number, masked the same way.
        assertEquals("138****0001", ((TextView) change.findViewById(R.id.mobileText)).getText().toString());
        click(change, R.id.validSendBtn);
        type(change, R.id.validText, smsCode("13800000001"));
        // Zeroed between the two code requests, as freshState does before each test.
        UserDataMan.validCodeTime = 0;
        type(change, R.id.mobileText2, "13700000055");
        click(change, R.id.validSendBtn2);
        type(change, R.id.validText2, smsCode("13700000055"));
        click(change, R.id.sendBtn);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SwDialog && ShadowDialog.getLatestDialog().isShowing());
        ((SwDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        assertTrue(change.isFinishing());
        // The account keeps its password, so signing in with the new number and the old password
        // must succeed.
        assertTrue(server.store("users").values().stream().anyMatch(u -> "13700000055".equals(((Map<?, ?>) u).get("mobile"))));
        signIn("13700000055", "erguo2024");
    }

    @Test
    public void cancelAccountRemovesItAndReturnsToLogin() throws Exception {
        // register leaves the new account signed in, and that account is the one cancelled.
        register("13900000088", "临时", "temppass2024");
        AccountSettingActivity acc = accountSettings();
        click(acc, R.id.tv_cancel_account);
        CancelAccountActivity cancel = open(CancelAccountActivity.class, next(acc));
        click(cancel, R.id.tv_confirm_btn);
        // Confirming on the change screen shows an SwDialog, and its confirm button performs the
        // cancellation.
        SwDialog dialog = (SwDialog) ShadowDialog.getLatestDialog();
        dialog.confirmButton.performClick();
        waitUntil(cancel::isFinishing);
        assertTarget(LoginActivity.class, next(cancel));
        assertNull(UserDataMan.getUserDataMan().getUser());
        // The account is gone from the server, the local session is empty, and the app returns to
        // LoginActivity.
        assertFalse(server.store("users").values().stream().anyMatch(u -> "13900000088".equals(((Map<?, ?>) u).get("mobile"))));
    }
}
