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

import com.tormevex.base.view.SwDialog;
import com.zenmeria.erguo.user.UserDataMan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import com.tormevex.wxsdk.ui.activity.WXAuthorizeLoginActivity;
import com.tormevex.wxsdk.util.ActivityForResultUtilActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The sign-in jobs, each from the login hub that the launcher opens. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest extends ServerTestBase {

    static final long SEED_ID = 1001;

    @Before
    public void freshState() {
        // Each test starts from the seed accounts.
        server.store("users").clear();
        server.store("sms_codes").clear();
        stubs.server.UserHandlers.register(server);
        UserDataMan.getUserDataMan().logout();
        UserDataMan.validCodeTime = 0;
        // A VIP gate that sent a guest to login leaves this pending (static) for the next login.
        ForwardHelper.resetPostLoginVipState();
    }

    static LoginActivity hub() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static Intent next(Activity a) {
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
        return (String) ((Object[]) codes.get(mobile))[0];
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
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
        assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());
        privacy.findViewById(R.id.btnAgree).performClick();
        assertTrue(((CheckBox) first.findViewById(R.id.rbAgree)).isChecked());

        LoginActivity again = hub();
        assertTrue(ShadowDialog.getLatestDialog() == privacy);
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

        type(verify, R.id.etCodeHidden, smsCode("13800000001"));
        waitUntil(verify::isFinishing);
        assertTarget(HomeIndexActivity.class, next(verify));
        assertEquals(SEED_ID, UserDataMan.getUserDataMan().getUser().getUserId());
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        Intent i = new Intent().putExtra("phone", "13800000001");
        VerifyCodeActivity verify = open(VerifyCodeActivity.class, i);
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
        fillAccount(login, "13800000001", "erguo2024");
        waitUntil(login::isFinishing);
        assertTarget(HomeIndexActivity.class, next(login));
        assertEquals(SEED_ID, UserDataMan.getUserDataMan().getUser().getUserId());
    }

    @Test
    public void accountSignInRefusesWrongPasswordAndBadInput() throws Exception {
        UserLoginActivity login = accountLogin();
        fillAccount(login, "12800000001", "short");
        assertEquals("请输入正确的11位手机号", ((TextView) login.findViewById(R.id.tv_phone_err)).getText().toString());
        assertEquals("密码不能少于8位", ((TextView) login.findViewById(R.id.tv_pwd_err)).getText().toString());

        fillAccount(login, "13800000001", "wrongpass");
        waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(UserDataMan.getUserDataMan().getUser());
    }

    @Test
    public void registerMakesAnAccountAndSignsIn() throws Exception {
        UserLoginActivity login = accountLogin();
        click(login, R.id.tv_to_register);
        RegActivity reg = open(RegActivity.class, next(login));
        type(reg, R.id.et_phone, "13900000077");
        click(reg, R.id.btn_get_code);
        type(reg, R.id.et_nickname, "小明");
        type(reg, R.id.et_pwd, "newpass2024");
        type(reg, R.id.et_code, smsCode("13900000077"));
        ((CheckBox) reg.findViewById(R.id.cb_agree)).setChecked(true);
        click(reg, R.id.btn_register);

        waitUntil(reg::isFinishing);
        assertTarget(HomeIndexActivity.class, next(reg));
        assertEquals("小明", UserDataMan.getUserDataMan().getUser().getNickname());
    }

    @Test
    public void resetPasswordThenTheNewOneSignsIn() throws Exception {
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
        click(hub, R.id.btnWechatLogin);
        assertEquals("请先同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hub).getNextStartedActivity());

        ((CheckBox) hub.findViewById(R.id.rbAgree)).setChecked(true);
        click(hub, R.id.btnWechatLogin);
        ActivityController<ActivityForResultUtilActivity> host =
                Robolectric.buildActivity(ActivityForResultUtilActivity.class, next(hub)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent wx = shadowOf(host.get()).getNextStartedActivityForResult().intent;
        assertTarget(WXAuthorizeLoginActivity.class, wx);
        // The request goes to WeChat, which is absent: no answer comes and the user backs out.
        open(WXAuthorizeLoginActivity.class, wx);
        shadowOf(host.get()).receiveResult(wx, Activity.RESULT_CANCELED, null);
        host.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        host.destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(UserDataMan.getUserDataMan().getUser());
        assertFalse(hub.isFinishing());
    }

    static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void accountSettingsShowsTheBoundPhoneAndOpensChangeAndReset() throws Exception {
        signIn("13800000001", "erguo2024");
        SettingsActivity s = settings();
        click(s, R.id.item_account);
        AccountSettingActivity acc = open(AccountSettingActivity.class, next(s));
        TextView phone = acc.findViewById(R.id.tv_bind_phone);
        waitUntil(() -> phone.getText().length() > 0);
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
        SettingsActivity s = settings();
        click(s, R.id.item_account);
        AccountSettingActivity acc = open(AccountSettingActivity.class, next(s));
        TextView phone = acc.findViewById(R.id.tv_bind_phone);
        waitUntil(() -> phone.getText().length() > 0);
        click(acc, R.id.row_bind_phone);
        ChangeBindPhoneActivity change = open(ChangeBindPhoneActivity.class, next(acc));
        assertEquals("138****0001", ((TextView) change.findViewById(R.id.mobileText)).getText().toString());
        click(change, R.id.validSendBtn);
        type(change, R.id.validText, smsCode("13800000001"));
        UserDataMan.validCodeTime = 0;
        type(change, R.id.mobileText2, "13700000055");
        click(change, R.id.validSendBtn2);
        type(change, R.id.validText2, smsCode("13700000055"));
        click(change, R.id.sendBtn);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SwDialog && ShadowDialog.getLatestDialog().isShowing());
        ((SwDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        assertTrue(change.isFinishing());
        assertTrue(server.store("users").values().stream().anyMatch(u -> "13700000055".equals(((Map<?, ?>) u).get("mobile"))));
        signIn("13700000055", "erguo2024");
    }

    @Test
    public void cancelAccountRemovesItAndReturnsToLogin() throws Exception {
        UserLoginActivity login = accountLogin();
        click(login, R.id.tv_to_register);
        RegActivity reg = open(RegActivity.class, next(login));
        type(reg, R.id.et_phone, "13900000088");
        click(reg, R.id.btn_get_code);
        type(reg, R.id.et_nickname, "临时");
        type(reg, R.id.et_pwd, "temppass2024");
        type(reg, R.id.et_code, smsCode("13900000088"));
        ((CheckBox) reg.findViewById(R.id.cb_agree)).setChecked(true);
        click(reg, R.id.btn_register);
        waitUntil(reg::isFinishing);

        SettingsActivity s = settings();
        click(s, R.id.item_account);
        AccountSettingActivity acc = open(AccountSettingActivity.class, next(s));
        click(acc, R.id.tv_cancel_account);
        CancelAccountActivity cancel = open(CancelAccountActivity.class, next(acc));
        click(cancel, R.id.tv_confirm_btn);
        SwDialog dialog = (SwDialog) ShadowDialog.getLatestDialog();
        dialog.confirmButton.performClick();
        waitUntil(cancel::isFinishing);
        assertTarget(LoginActivity.class, next(cancel));
        assertNull(UserDataMan.getUserDataMan().getUser());
        assertFalse(server.store("users").values().stream().anyMatch(u -> "13900000088".equals(((Map<?, ?>) u).get("mobile"))));
    }

    @Test
    public void signOutInSettingsForgetsTheUser() throws Exception {
        signIn("13800000001", "erguo2024");
        SettingsActivity s = settings();
        click(s, R.id.btn_logout);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(UserDataMan.getUserDataMan().getUser());
        assertEquals(android.view.View.GONE, s.findViewById(R.id.btn_logout).getVisibility());
    }
}
