/*
 * Drives the app's membership, profile and settings screens under Robolectric against the server
 * held in the inherited server field, checking both what the screens show and what the server's
 * named stores hold afterwards. Most tests call profileTab to sign in, build HomeIndexActivity and
 * select its profile tab, then reach a screen with open, which clicks an entry, checks which
 * activity the click started and builds that activity from the recorded intent. A JCA provider
 * named AndroidKeyStore, registered once before any test runs, backs key store and HMAC key
 * generator requests with the shared DEVICE_KEYS map.
 */
package com.zenmeria.erguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tormevex.base.UserConfig;
import com.tormevex.base.WebBrowserActivity;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.pay.PayUtils;
import com.zenmeria.erguo.dialog.FeedbackGroupDialog;
import com.zenmeria.erguo.user.UserDataMan;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The membership, profile and settings jobs, each from the app's start: sign in, the home screen, its profile tab. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest extends ServerTestBase {

    /** The device's key store, which the JVM host lacks, for YouthPasswordStore's HMAC key. */
    public static final Map<String, java.security.Key> DEVICE_KEYS = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Answers every key lookup, store and delete from DEVICE_KEYS, so a key made by
     * DeviceHmacKeyGenerator is found again under its alias. Only Key entries are kept: the
     * certificate methods answer null or false, the raw-byte setter ignores its input, and load
     * and store do nothing, so loading with a null stream succeeds without any file.
     */
    public static class DeviceKeyStore extends java.security.KeyStoreSpi {
        public java.security.Key engineGetKey(String alias, char[] password) { return DEVICE_KEYS.get(alias); }
        public java.security.cert.Certificate[] engineGetCertificateChain(String alias) { return null; }
        public java.security.cert.Certificate engineGetCertificate(String alias) { return null; }
        public java.util.Date engineGetCreationDate(String alias) { return null; }
        public void engineSetKeyEntry(String alias, java.security.Key key, char[] pw, java.security.cert.Certificate[] chain) { DEVICE_KEYS.put(alias, key); }
        public void engineSetKeyEntry(String alias, byte[] key, java.security.cert.Certificate[] chain) { }
        public void engineSetCertificateEntry(String alias, java.security.cert.Certificate cert) { }
        public void engineDeleteEntry(String alias) { DEVICE_KEYS.remove(alias); }
        public java.util.Enumeration<String> engineAliases() { return java.util.Collections.enumeration(DEVICE_KEYS.keySet()); }
        public boolean engineContainsAlias(String alias) { return DEVICE_KEYS.containsKey(alias); }
        public int engineSize() { return DEVICE_KEYS.size(); }
        public boolean engineIsKeyEntry(String alias) { return DEVICE_KEYS.containsKey(alias); }
        public boolean engineIsCertificateEntry(String alias) { return false; }
        public String engineGetCertificateAlias(java.security.cert.Certificate cert) { return null; }
        public void engineStore(java.io.OutputStream out, char[] pw) { }
        public void engineLoad(java.io.InputStream in, char[] pw) { }
    }

    /**
     * Makes a fresh random HmacSHA256 key and files it in DEVICE_KEYS under the alias from the
     * KeyGenParameterSpec. Init with a spec must come before generating: the spec is cast to
     * KeyGenParameterSpec, and without an alias the put fails, because ConcurrentHashMap takes no
     * null key.
     */
    public static class DeviceHmacKeyGenerator extends javax.crypto.KeyGeneratorSpi {
        String alias;
        /**
         * The overloads without a spec leave alias unchanged.
         */
        protected void engineInit(java.security.SecureRandom random) { }
        protected void engineInit(java.security.spec.AlgorithmParameterSpec spec, java.security.SecureRandom random) {
            alias = ((android.security.keystore.KeyGenParameterSpec) spec).getKeystoreAlias();
        }
        protected void engineInit(int keySize, java.security.SecureRandom random) { }
        protected javax.crypto.SecretKey engineGenerateKey() {
            // 32 bytes give a 256-bit key, the length of a SHA-256 output.
            byte[] raw = new byte[32];
            new java.security.SecureRandom().nextBytes(raw);
            javax.crypto.SecretKey key = new javax.crypto.spec.SecretKeySpec(raw, "HmacSHA256");
            DEVICE_KEYS.put(alias, key);
            return key;
        }
    }

    @BeforeClass
    public static void deviceKeyStore() {
        // Registration is JVM-wide, so the null check keeps a later run of this class from adding
        // a second provider of the same name. The property keys map a type and algorithm to a
        // class name that the JCA creates reflectively, which is why both engine classes are
        // public, static and have no-argument constructors.
        if (java.security.Security.getProvider("AndroidKeyStore") == null) {
            // Provider's constructors are protected, hence the empty anonymous subclass.
            java.security.Provider p = new java.security.Provider("AndroidKeyStore", "1.0", "device key store") { };
            p.put("KeyStore.AndroidKeyStore", DeviceKeyStore.class.getName());
            p.put("KeyGenerator.HmacSHA256", DeviceHmacKeyGenerator.class.getName());
            java.security.Security.addProvider(p);
        }
    }

    /** Signs in, opens the home screen and clicks its profile tab. */
    static WoListFragment profileTab(String mobile, String password) throws InterruptedException {
        signIn(mobile, password);
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        // Idling after the click lets the tab switch finish, so tabFragments holds the profile
        // fragment when it is read.
        home.tabLayouts[HomeIndexActivity.TAB_PROFILE].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (WoListFragment) home.tabFragments[HomeIndexActivity.TAB_PROFILE];
    }

    /** Clicks a view of the profile tab and starts the screen it opens. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(WoListFragment tab, View entry, Class<T> target) {
        entry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the next intent from Robolectric's record of started activities; if the click
        // started nothing, next is null and the test fails on the following line.
        Intent next = shadowOf(tab.requireActivity()).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        // Building from the recorded intent hands its extras to the new activity, as a real start
        // would.
        return Robolectric.buildActivity(target, next).setup().get();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void buyingSvipListsPlansAndLeavesTheOrderUnpaid() throws Exception {
        // Pays with WeChat on the plain account: the server records the order unpaid (status 0,
        // channel wx), and a success callback from the client alone must not turn on VIP or close
        // the screen, since the server still reports the order unpaid.
        WoListFragment tab = profileTab("13800000001", "erguo2024");
        assertFalse(UserConfig.isVip);
        SvipActivity svip = open(tab, tab.svipOpenButton, SvipActivity.class);
        waitUntil(() -> !svip.plans.isEmpty());
        // Only the label's prefix is checked, so the plan's price can vary.
        assertTrue(svip.openButton.getText().toString().startsWith("立即开通 ¥"));

        svip.wechatCheck.setChecked(true);
        svip.openButton.performClick();
        // currentOrderId is set only once the server has answered the order request, so the store
        // lookup below finds the order.
        waitUntil(() -> svip.currentOrderId != null);
        Map<String, Object> order = (Map<String, Object>) server.store("member_orders").get(svip.currentOrderId);
        assertEquals(0, order.get("status"));
        assertEquals("wx", order.get("payChannel"));

        // Calls the client's payment-success path directly, with no real payment behind it.
        svip.onPaySuccess();
        waitUntil(() -> "支付未完成，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserConfig.isVip);
        assertFalse(svip.isFinishing());
    }

    @Test
    public void vipAccountSeesItsMembershipWithExpiry() throws Exception {
        // The member account is set up through makeMember before signing in, so the profile tab
        // loads it as a member.
        makeMember("13800000002", 30);
        WoListFragment tab = profileTab("13800000002", "vipuser2024");
        waitUntil(() -> UserConfig.isVip);
        MemberActivity member = open(tab, tab.svipLayout, MemberActivity.class);
        // The expiry check stops at the first digit of the year, so the test does not depend on
        // today's date.
        waitUntil(() -> member.tvExpireDate.getText().toString().startsWith("有效期至 2"));
        assertEquals("会员", member.tvMemberType.getText().toString());
    }

    @Test
    public void orderListShowsTheUsersUnpaidOrder() throws Exception {
        WoListFragment tab = profileTab("13800000001", "erguo2024");
        SvipActivity svip = open(tab, tab.svipOpenButton, SvipActivity.class);
        waitUntil(() -> !svip.plans.isEmpty());
        svip.openButton.performClick();
        waitUntil(() -> svip.currentOrderId != null);

        OrderListActivity orders = open(tab, tab.orderItem, OrderListActivity.class);
        waitUntil(() -> orders.recyclerOrders.getAdapter() != null && orders.recyclerOrders.getAdapter().getItemCount() > 0);
        // The adapter alone creates no row views; measuring with 0, the UNSPECIFIED spec, and
        // laying out in a 1000 by 2000 pixel box makes the RecyclerView bind its first row so
        // getChildAt(0) is not null.
        orders.recyclerOrders.measure(0, 0);
        orders.recyclerOrders.layout(0, 0, 1000, 2000);
        View row = orders.recyclerOrders.getChildAt(0);
        assertEquals("待支付", ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void nicknameChangeIsSavedOnTheServer() throws Exception {
        WoListFragment tab = profileTab("13800000001", "erguo2024");
        PersonInfoActivity info = open(tab, tab.avatarView, PersonInfoActivity.class);
        info.actionButton.performClick();
        info.nicknameEdit.setText("新昵称");
        info.actionButton.performClick();
        waitUntil(info::isFinishing);

        assertEquals("新昵称", UserDataMan.getUserDataMan().getUser().getNickname());
        Map<String, Object> stored = (Map<String, Object>) server.store("users").get(UserDataMan.getUserDataMan().getUserId());
        assertEquals("新昵称", stored.get("name"));
    }

    @Test
    public void revokingConsentSignsOutAndReturnsToLaunch() throws Exception {
        WoListFragment tab = profileTab("13800000001", "erguo2024");
        SettingsActivity settings = open(tab, tab.settingsItem, SettingsActivity.class);
        // Idling after the confirm click runs the work the dialog's positive button posts.
        settings.itemCancel.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(SuperDataMan.isPrivacyAgreementAccepted());
        assertEquals(null, UserDataMan.getUserDataMan().getUser());
        assertEquals(SplashActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void signingOutFromSettingsHidesTheButton() throws Exception {
        WoListFragment tab = profileTab("13800000001", "erguo2024");
        SettingsActivity settings = open(tab, tab.settingsItem, SettingsActivity.class);
        settings.logoutView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(null, UserDataMan.getUserDataMan().getUser());
        assertEquals(View.GONE, settings.logoutView.getVisibility());
    }

    @Test
    public void updateCheckOffersTheNewerRelease() throws Exception {
        WoListFragment tab = profileTab("13800000001", "erguo2024");
        SettingsActivity settings = open(tab, tab.settingsItem, SettingsActivity.class);
        settings.itemUpdate.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("版本更新", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // Passing the message as the assertion text shows what the dialog said if the version
        // prefix does not match.
        assertTrue(message, message.startsWith("发现新版本 1.1.0"));
    }

    @Test
    public void clearingCacheEmptiesTheCacheFolder() throws Exception {
        WoListFragment tab = profileTab("13800000001", "erguo2024");
        SettingsActivity settings = open(tab, tab.settingsItem, SettingsActivity.class);
        // 4096 bytes are written into the cache folder first, so clearing has a file to remove;
        // the wait needs both the file gone and a toast shown.
        java.io.File junk = new java.io.File(settings.getCacheDir(), "junk.bin");
        java.nio.file.Files.write(junk.toPath(), new byte[4096]);
        settings.itemClearCache.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !junk.exists() && ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void privacyRowsOpenTheirPagesInTheBrowser() throws Exception {
        WoListFragment tab = profileTab("13800000001", "erguo2024");
        PrivacyActivity privacy = open(tab, tab.privacyItem, PrivacyActivity.class);
        privacy.privacyPolicyItem.performClick();
        Intent web = shadowOf(privacy).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://appserver.example/docs/privacy-policy.html", web.getStringExtra("url"));
        // Each getNextStartedActivity call takes one intent, so the second row's URL is read from
        // a new intent; the first is also passed to openServedPage with the page's path.
        openServedPage(web, "/docs/privacy-policy.html");
        privacy.thirdPartyItem.performClick();
        assertEquals("https://appserver.example/docs/third-party-sharing-list.html",
                shadowOf(privacy).getNextStartedActivity().getStringExtra("url"));
        assertFalse(privacy.isFinishing());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void messagesListAndReadAllClearsTheDot() throws Exception {
        // The unread-message dot must appear before the message screen is opened. After read-all,
        // the server's member_message_read store maps the user's id to a set of read entries;
        // getOrDefault gives an empty set until the first one arrives.
        WoListFragment tab = profileTab("13800000001", "erguo2024");
        waitUntil(() -> tab.messageDot.getVisibility() == View.VISIBLE);
        MessageActivity messages = open(tab, tab.messageLayout, MessageActivity.class);
        waitUntil(() -> !messages.messageRows.isEmpty());
        messages.tvReadAll.performClick();
        String userId = UserDataMan.getUserDataMan().getUserId();
        waitUntil(() -> !((java.util.Set<Object>) server.store("member_message_read").getOrDefault(userId, java.util.Collections.emptySet())).isEmpty());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void feedbackIsStoredOnTheServer() throws Exception {
        WoListFragment tab = profileTab("13800000001", "erguo2024");
        FeedbackActivity feedback = open(tab, tab.feedbackItem, FeedbackActivity.class);
        feedback.contentInput.setText("播放页的字幕有时不同步");
        feedback.contactInput.setText("qq 12345");
        feedback.submitButton.performClick();
        waitUntil(feedback::isFinishing);

        // Takes the first list in member_feedback and its first entry, which relies on this test's
        // feedback being the only one stored.
        java.util.List<Object> mine = (java.util.List<Object>) server.store("member_feedback").values().iterator().next();
        assertEquals("播放页的字幕有时不同步", ((Map<String, Object>) mine.get(0)).get("content"));
    }

    @Test
    public void vipContentPageShowsTheVipBannerAndExpiry() throws Exception {
        makeMember("13800000002", 30);
        WoListFragment tab = profileTab("13800000002", "vipuser2024");
        waitUntil(() -> UserConfig.isVip);
        SvipActivity svip = open(tab, tab.svipOpenButton, SvipActivity.class);
        svip.findViewById(R.id.tv_svip_content).performClick();
        Intent next = shadowOf(svip).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, next).setup().get();

        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_banner_on).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.vip_banner_off).getVisibility());
        waitUntil(() -> ((TextView) vip.findViewById(R.id.vip_expire)).getText().toString().startsWith("会员有效期至 2"));
    }

    @Test
    public void plainUsersVipCardLeadsToSvipPurchase() throws Exception {
        WoListFragment tab = profileTab("13800000001", "erguo2024");
        open(tab, tab.svipLayout, SvipActivity.class);
        assertEquals(getString(R.string.profile_vip_open), tab.openVipView.getText().toString());
    }

    /**
     * Reads resources through the application, so no activity is needed.
     */
    static String getString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void svipPurchaseWhenSignedOutAsksForLogin() throws Exception {
        WoListFragment tab = profileTab("13800000001", "erguo2024");
        SvipActivity svip = open(tab, tab.svipOpenButton, SvipActivity.class);
        waitUntil(() -> !svip.plans.isEmpty());
        UserDataMan.getUserDataMan().logout();
        svip.openButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(null, svip.currentOrderId);
        assertEquals(LoginActivity.class.getName(), shadowOf(svip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blankNicknameIsRejectedAndNotSent() throws Exception {
        WoListFragment tab = profileTab("13800000001", "erguo2024");
        String before = UserDataMan.getUserDataMan().getUser().getNickname();
        PersonInfoActivity info = open(tab, tab.avatarView, PersonInfoActivity.class);
        info.actionButton.performClick();
        info.nicknameEdit.setText("   ");
        info.actionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(info.editing);
        assertFalse(info.isFinishing());
        assertEquals(before, UserDataMan.getUserDataMan().getUser().getNickname());
    }

    @Test
    public void youthPasswordMustMatchAndTurningOffNeedsTheRightOne() throws Exception {
        WoListFragment tab = profileTab("13800000001", "erguo2024");
        SettingsActivity settings = open(tab, tab.settingsItem, SettingsActivity.class);
        settings.itemTeen.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog set = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) set.findViewById(R.id.et_youth_new_password)).setText("123456");
        ((TextView) set.findViewById(R.id.et_youth_confirm_password)).setText("654321");
        // The error case leaves the dialog open, so the same instance is reused for the next try.
        set.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(getString(R.string.youth_password_error_mismatch),
                ((TextView) set.findViewById(R.id.tv_youth_password_error)).getText().toString());
        assertFalse(SuperDataMan.isYouth());
        ((TextView) set.findViewById(R.id.et_youth_confirm_password)).setText("123456");
        set.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SuperDataMan.isYouth());
        assertTrue(settings.teenSwitch.isChecked());

        settings.itemTeen.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog verify = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) verify.findViewById(R.id.et_youth_current_password)).setText("000000");
        verify.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(settings.getString(R.string.youth_password_error_wrong_remaining, YouthPasswordStore.MAX_ATTEMPTS - 1),
                ((TextView) verify.findViewById(R.id.tv_youth_password_error)).getText().toString());
        assertTrue(SuperDataMan.isYouth());
        ((TextView) verify.findViewById(R.id.et_youth_current_password)).setText("123456");
        verify.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SuperDataMan.isYouth());
        assertFalse(settings.teenSwitch.isChecked());
    }

    @Test
    public void tooShortFeedbackIsNotSent() throws Exception {
        WoListFragment tab = profileTab("13800000001", "erguo2024");
        FeedbackActivity feedback = open(tab, tab.feedbackItem, FeedbackActivity.class);
        String before = server.store("member_feedback").toString();
        feedback.contentInput.setText("  好  ");
        feedback.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请尽量详细描述您的问题或建议", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertEquals(before, server.store("member_feedback").toString());
    }

    @Test
    public void playbackReminderSwitchIsKeptForTheNextVisit() throws Exception {
        WoListFragment tab = profileTab("13800000001", "erguo2024");
        SettingsActivity settings = open(tab, tab.settingsItem, SettingsActivity.class);
        assertTrue(settings.trafficSwitch.isChecked());
        settings.findViewById(R.id.item_traffic).performClick();
        assertEquals("流量播放提醒已关闭", ShadowToast.getTextOfLatestToast());

        SettingsActivity again = open(tab, tab.settingsItem, SettingsActivity.class);
        assertFalse(again.trafficSwitch.isChecked());
    }

    @Test
    public void shareDialogOffersWechatAndClosesAfterSharing() throws Exception {
        signIn("13800000001", "erguo2024");
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        AlbumDetailActivity.start(home, "drama-office-101");
        AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View share = album.findViewById(R.id.ad_btn_share);
        waitUntil(() -> {
            share.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.share_timeline));
        dialog.findViewById(R.id.share_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void alipayPurchaseStaysUnpaidEvenWhenAlipayAnswersPaid() throws Exception {
        WoListFragment tab = profileTab("13800000001", "erguo2024");
        SvipActivity svip = open(tab, tab.svipOpenButton, SvipActivity.class);
        waitUntil(() -> !svip.plans.isEmpty());
        svip.wechatCheck.setChecked(true);
        svip.findViewById(R.id.row_alipay).performClick();
        svip.openButton.performClick();
        waitUntil(() -> "支付未完成，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> order = (Map<String, Object>) server.store("member_orders").get(svip.currentOrderId);
        assertEquals("ali", order.get("payChannel"));

        // Alipay's own answer "9000" (paid), handed to PayUtils as its SDK does, still needs the server's word.
        int toasts = ShadowToast.shownToastCount();
        PayUtils.getHandler().obtainMessage(PayUtils.PAY_MESSAGE, java.util.Collections.singletonMap("resultStatus", "9000")).sendToTarget();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("支付未完成，订单未支付", ShadowToast.getTextOfLatestToast());
        assertEquals(0, order.get("status"));
        assertFalse(UserConfig.isVip);
        assertFalse(svip.isFinishing());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void pickedAvatarIsUploadedAndSavedWithTheProfile() throws Exception {
        WoListFragment tab = profileTab("13800000001", "erguo2024");
        PersonInfoActivity info = open(tab, tab.avatarView, PersonInfoActivity.class);
        info.actionButton.performClick();
        shadowOf(info.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        info.avatarView.performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        byte[] photo = "picked photo bytes".getBytes();
        java.io.File file = new java.io.File(info.getFilesDir(), "photo.jpg");
        java.nio.file.Files.write(file.toPath(), photo);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        waitUntil(() -> info.uploadStatus == 1);
        info.actionButton.performClick();
        waitUntil(info::isFinishing);

        String url = UserDataMan.getUserDataMan().getUser().getHeadImgUrl();
        Map<String, Object> stored = (Map<String, Object>) server.store("users").get(UserDataMan.getUserDataMan().getUserId());
        assertEquals(url, stored.get("headImgUrl"));
        // Takes what follows "name=", five characters, as the upload's key: a URL ending in
        // "?name=abc" gives "abc". The stored bytes must equal the file's exactly.
        String name = url.substring(url.indexOf("name=") + 5);
        assertTrue(java.util.Arrays.equals(photo, (byte[]) server.store("member_uploads").get(name)));
    }

    @Test
    public void notificationsRowAsksWhenOffThenOpensTheSystemSettings() throws Exception {
        WoListFragment tab = profileTab("13800000001", "erguo2024");
        SettingsActivity settings = open(tab, tab.settingsItem, SettingsActivity.class);
        android.app.NotificationManager nm = settings.getSystemService(android.app.NotificationManager.class);
        shadowOf(nm).setNotificationsEnabled(false);
        settings.itemNotification.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("消息推送", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        // Started intents are recorded in one shared queue, so this loop drains those queued
        // earlier before the dialog's intent is read.
        while (shadowOf(settings).getNextStartedActivity() != null) { } // home's own notification permission request
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, open.getAction());
        assertEquals(settings.getPackageName(), open.getStringExtra(android.provider.Settings.EXTRA_APP_PACKAGE));

        shadowOf(nm).setNotificationsEnabled(true);
        settings.itemNotification.performClick();
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void personalizeSwitchFromSettingsIsKeptForTheNextVisit() throws Exception {
        WoListFragment tab = profileTab("13800000001", "erguo2024");
        SettingsActivity settings = open(tab, tab.settingsItem, SettingsActivity.class);
        settings.itemPersonalize.performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        PersonalizeActivity page = Robolectric.buildActivity(PersonalizeActivity.class, next).setup().get();
        assertTrue(page.personalizeSwitch.isChecked());
        page.findViewById(R.id.switch_row).performClick();
        assertEquals("关闭", page.switchStateText.getText().toString());

        PersonalizeActivity again = Robolectric.buildActivity(PersonalizeActivity.class, next).setup().get();
        assertFalse(again.personalizeSwitch.isChecked());
        assertEquals(PersonalizeActivity.PERSONALIZE_DESC_OFF, again.descText.getText().toString());
    }

    @Test
    public void aboutUsFromSettingsShowsTheVersionCopiesTheContactAndOpensCancelAccount() throws Exception {
        WoListFragment tab = profileTab("13800000001", "erguo2024");
        SettingsActivity settings = open(tab, tab.settingsItem, SettingsActivity.class);
        settings.itemAbout.performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("Version 1.0.0", about.tvVersion.getText().toString());

        about.findViewById(R.id.card_contact).performClick();
        android.content.ClipboardManager clip = about.getSystemService(android.content.ClipboardManager.class);
        assertEquals(getString(R.string.customer_service_wechat_id), clip.getPrimaryClip().getItemAt(0).getText().toString());
        about.tvLogout.performClick();
        assertEquals(CancelAccountActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        assertFalse(about.isFinishing());
    }

    @Test
    public void feedbackGroupDialogCopiesTheQqGroupAndOpensItsCard() throws Exception {
        // Turns the feedback-group setting on in the server's config store; the finally block
        // removes it again so it does not outlive this test.
        server.store("config").put(HomeIndexActivity.FEEDBACK_GROUP_ENABLED_KEY, "1");
        try {
            // Building LoginActivity is what loads the config here; the wait confirms
            // ConfigDataMan has read the enabled value before home is built.
            Robolectric.buildActivity(LoginActivity.class).setup();
            waitUntil(() -> ConfigDataMan.getInstance().getInt(HomeIndexActivity.FEEDBACK_GROUP_ENABLED_KEY, 0) == 1);
            signIn("13800000001", "erguo2024");
            HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
            waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag(FeedbackGroupDialog.TAG) != null);
            FeedbackGroupDialog group = (FeedbackGroupDialog) home.getSupportFragmentManager().findFragmentByTag(FeedbackGroupDialog.TAG);
            waitUntil(() -> group.qrBitmap != null); // the WeChat group's QR image named by the server config
            // Switches to the QQ tab. The copy button must put the group number on the clipboard,
            // start an intent for QQ's package whose data names the group card, and dismiss the
            // dialog so its tag no longer resolves.
            group.requireView().findViewById(R.id.home_feedback_group_qq_tab_container).performClick();
            assertEquals(View.VISIBLE, group.qqContent.getVisibility());
            group.requireView().findViewById(R.id.home_feedback_group_copy_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            android.content.ClipboardManager clip = home.getSystemService(android.content.ClipboardManager.class);
            assertEquals("123456789", clip.getPrimaryClip().getItemAt(0).getText().toString());
            Intent qq = shadowOf(home).getNextStartedActivity();
            assertEquals(FeedbackGroupDialog.QQ_PACKAGE, qq.getPackage());
            assertTrue(qq.getDataString().contains("uin=123456789&card_type=group"));
            assertEquals(null, home.getSupportFragmentManager().findFragmentByTag(FeedbackGroupDialog.TAG));
        } finally {
            server.store("config").remove(HomeIndexActivity.FEEDBACK_GROUP_ENABLED_KEY);
        }
    }
}
