package com.zenmeria.erguo;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.tormevex.base.WebBrowserActivity;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.ebase.data.TataActicle;
import com.zenmeria.erguo.assessment.AssessmentIntroActivity;
import com.zenmeria.erguo.cache.VideoMenuCache;
import com.zenmeria.erguo.db.WordDataMan;
import com.zenmeria.erguo.db.WordItem;
import com.zenmeria.erguo.expose.EngVideoMenu;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Static navigation helpers. Most start the target and then call overridePendingTransition at
 * once, which must follow startActivity directly to take effect. The class also holds the state
 * for redirecting to SVIP after login.
 */
public class ForwardHelper {

    /**
     * menu must be non-null; only its digest and name are passed to LoadingActivity.
     */
    public static void startLoadingForMenu(Activity activity, EngVideoMenu menu) {

        Intent intent = new Intent(activity, LoadingActivity.class);
        intent.putExtra("digest", menu.getDigest());
        // String concatenation appends a trailing space, and a null name becomes the text "null ".
        intent.putExtra("title", menu.getName() + " ");

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void startLoadingForDigest(Activity activity, String digest) {

        Intent intent = new Intent(activity, LoadingActivity.class);
        intent.putExtra("digest", digest);

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    /**
     * 带封面共享元素过渡跳转 loading 页。
     * 传入封面图片的 URL 与 ImageView，通过共享元素过渡衔接。
     */
    public static void startLoadingWithCoverTransition(Activity activity, EngVideoMenu menu, String coverUrl, ImageView coverView) {
        Intent intent = new Intent(activity, LoadingActivity.class);
        intent.putExtra("digest", menu.getDigest());
        intent.putExtra("title", menu.getName() + " ");
        // The same name must be set on the source view, passed in the makeSceneTransitionAnimation
        // call and sent as an extra, so the target can give its own view the matching name. These
        // transition calls exist from API 21.
        coverView.setTransitionName("cover_trans");
        intent.putExtra("transition_name", "cover_trans");
        intent.putExtra("cover_url", coverUrl);
        activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity, coverView, "cover_trans").toBundle());
    }


    /**
     * These flags are kept both in memory and in preferences under the two keys below, so a
     * pending VIP redirect is still seen after the process is recreated during login. Every writer
     * here updates both copies together.
     */
    public static boolean postLoginVipPending;
    public static boolean postLoginVipChildHandled;
    public static final String KEY_POST_LOGIN_VIP_PENDING = "post_login_vip_pending";
    public static final String KEY_POST_LOGIN_VIP_CHILD_HANDLED = "post_login_vip_child_handled";

    /**
     * 已登录时：若有待处理的会员跳转则打开 SVIP 页，否则回到首页。
     */
    public static boolean handlePostLoginVip(Activity host) {
        // A null or finishing host returns false, and the post-login flags are left untouched.
        if (host == null || host.isFinishing()) {
            return false;
        }
        User user = UserDataMan.getUserDataMan().getUser();
        // A user id of zero or below counts as not logged in; the method then returns false
        // without navigating anywhere.
        if (user == null || user.getUserId() <= 0) {
            return false;
        }
        // Pending if either copy says so, which covers a restart that lost the static field but
        // kept the preference.
        boolean pending = postLoginVipPending || SuperDataMan.getPref(KEY_POST_LOGIN_VIP_PENDING, false);
        if (pending) {
            // Both copies are cleared before openSvip, so a second call finds nothing pending and
            // opens home instead of SVIP again.
            postLoginVipPending = false;
            // False only when the host is LoginActivity; from any other host the flag records that
            // this host opened SVIP, for consumePostLoginVipChildHandled to pick up.
            postLoginVipChildHandled = !(host instanceof LoginActivity);
            SuperDataMan.setPref(KEY_POST_LOGIN_VIP_PENDING, false);
            SuperDataMan.setPref(KEY_POST_LOGIN_VIP_CHILD_HANDLED, postLoginVipChildHandled);
            openSvip(host);
            return true;
        }
        // Still returns true when only home is opened, so true means "navigated", not "opened
        // SVIP".
        openHome(host);
        return true;
    }

    public static void resetPostLoginVipState() {
        postLoginVipPending = false;
        postLoginVipChildHandled = false;
        SuperDataMan.setPref(KEY_POST_LOGIN_VIP_PENDING, false);
        SuperDataMan.setPref(KEY_POST_LOGIN_VIP_CHILD_HANDLED, false);
    }

    /**
     * Read-and-clear: a second call returns false until handlePostLoginVip or
     * startLoginWithVipPending sets the flag again.
     */
    public static boolean consumePostLoginVipChildHandled() {
        boolean handled = postLoginVipChildHandled || SuperDataMan.getPref(KEY_POST_LOGIN_VIP_CHILD_HANDLED, false);
        postLoginVipChildHandled = false;
        SuperDataMan.setPref(KEY_POST_LOGIN_VIP_CHILD_HANDLED, false);
        return handled;
    }

    public static void reportArticleView(TataActicle acticle, Activity activity) {
        if (acticle == null) return;

        HashMap<String, String> map = new HashMap<>();
        map.put("id", acticle.getId() + "");
        map.put("title", acticle.getTitle());
        map.put("type", acticle.getType());
    }

    public static void switchHomeTab(Activity activity) {
        // HomeIndexActivity is reached through its static instance, and a missing or finishing
        // instance makes this a no-op. The activity argument is not used.
        if (HomeIndexActivity.getInstance() == null || HomeIndexActivity.getInstance().isFinishing())
            return;
        HomeIndexActivity.getInstance().selectTab(1);
    }

    public static void openHome(Activity activity) {
        Intent intent = new Intent(activity, HomeIndexActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openMember(Activity activity) {
        Intent intent = new Intent(activity, MemberActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openReadingHistory(Activity activity) {
        Intent intent = new Intent(activity, ReadingHistoryActivity.class);
        // Type 1 is sent without a video; the video variant below sends type 2 together with
        // videoId and videoTitle.
        intent.putExtra("type", 1);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openReadingHistoryForVideo(Activity activity, String videoId, String videoTitle) {
        Intent intent = new Intent(activity, ReadingHistoryActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("videoId", videoId);
        intent.putExtra("videoTitle", videoTitle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openReadingProfile(Activity activity) {
        Intent intent = new Intent(activity, ReadingProfileActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openUserLogin(Activity activity) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openWordList(Activity activity) {
        Intent intent = new Intent(activity, WordListActivity.class);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openWordListForVideo(Activity activity, String videoId, String videoTitle) {
        Intent intent = new Intent(activity, WordListActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("videoId", videoId);
        intent.putExtra("videoTitle", videoTitle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openWordDetail(Activity activity, WordItem word) {
        Intent intent = new Intent(activity, WordDetailActivity.class);
        intent.putExtra("word", word);
        // The whole item and its id are both sent, so the target can use either one.
        intent.putExtra("word_id", word.id);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openWordStudyNew(Activity activity) {
        Intent intent = new Intent(activity, WordStudyNewActivity.class);
        intent.putExtra("mode", "study");
        WordDataMan wdm = WordDataMan.getWordDataMan(activity);
        // Element 0 of getStudyCounts() is taken as the learned count; the array must have at
        // least one element.
        int learned = wdm.getStudyCounts()[0];
        int limit = wdm.getNewWordLimit();
        intent.putExtra("new_learned", learned);
        intent.putExtra("new_limit", limit);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openWordStudyDetail(Activity activity, WordItem word) {
        if (activity == null || word == null) return;
        Intent intent = new Intent(activity, WordStudyNewActivity.class);
        intent.putExtra("mode", "detail");
        intent.putExtra("word", word);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openWordStudyReview(Activity activity) {
        Intent intent = new Intent(activity, WordStudyNewActivity.class);
        intent.putExtra("mode", "review");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openWordSpeed(Activity activity) {
        Intent intent = new Intent(activity, WordSpeedActivity.class);
        activity.startActivity(intent);
    }

    public static void openWordSpelling(Activity activity) {
        Intent intent = new Intent(activity, WordSpellingActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openWordSpellingForItem(Activity activity, WordItem item) {
        // A null item or an id of zero or below opens nothing, and so does a word book id of 0.
        if (activity == null || item == null || item.id <= 0) return;
        long wordBookId = WordDataMan.getWordBookId(item);
        if (wordBookId == 0) return;
        // The id is wrapped in a one-element array, so the spelling screen gets exactly this
        // single word book.
        WordSpellingActivity.start(activity, new long[]{wordBookId});
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openStudyArchive(Activity activity) {
        Intent intent = new Intent(activity, StudyArchiveActivity.class);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openPersonalize(Activity activity) {
        Intent intent = new Intent(activity, PersonalizeActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openHistoryVideo(Activity activity) {
        Intent intent = new Intent(activity, HistoryVideoActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openHistoryQuestions(Activity activity) {
        Intent intent = new Intent(activity, HistoryQuestionActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("mode", "study");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openHistoryQuestionsForVideo(Activity activity, String videoId, String videoTitle) {
        Intent intent = new Intent(activity, HistoryQuestionActivity.class);
        intent.putExtra("mode", "study");
        intent.putExtra("type", 2);
        intent.putExtra("videoId", videoId);
        intent.putExtra("videoTitle", videoTitle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openHistoryWord(Activity activity) {
        Intent intent = new Intent(activity, HistoryWordActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openHomeVocabulary(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(activity, HomeIndexActivity.class);
        intent.putExtra("extra_open_vocabulary", true);
        // CLEAR_TOP with SINGLE_TOP reuses a HomeIndexActivity already in the stack and finishes
        // the activities above it, so the extra is delivered to the existing instance rather than
        // to a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public static void routeByType(String id, String type, Context context) {
        // A null or empty id, a null type or a null context is ignored silently, and so is any
        // type other than "video" or "vip".
        if (id == null || id.isEmpty() || type == null || context == null) return;
        switch (type) {
            case "video":
                startLoadingInNewTask(context, id);
                break;
            case "vip":
                openSvipFromContext(context);
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the Activity-based loading helpers, this sends no title and sets no animation.
     */
    public static void startLoadingInNewTask(Context context, String digest) {
        Intent intent = new Intent(context, LoadingActivity.class);
        intent.putExtra("digest", digest);
        // NEW_TASK is needed because the context may not be an Activity, for example when routing
        // from a service or receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openSvipFromContext(Context context) {
        Intent intent = new Intent(context, SvipActivity.class);
        context.startActivity(intent);
        // Only an Activity has overridePendingTransition; other contexts start SVIP with the
        // default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
        }
    }

    public static void openUnitSearch(Activity activity) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, UnitSearchActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openSvip(Activity activity) {
        Intent intent = new Intent(activity, SvipActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openAboutUs(Activity activity) {
        Intent intent = new Intent(activity, AboutUsActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openVip(Activity activity) {
        Intent intent = new Intent(activity, VipActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openOrderList(Activity activity) {
        Intent intent = new Intent(activity, OrderListActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openWordReview(Activity activity) {
        Intent intent = new Intent(activity, WordStudyActivity.class);
        intent.putExtra("mode", "review");
        WordDataMan wdm = WordDataMan.getWordDataMan(activity);
        // Yesterday is now minus 24 * 3600 * 1000 = 86,400,000 ms, formatted as yyyyMMdd in the
        // device's default locale and time zone.
        String yesterday = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
        List<WordItem> reviewWords = wdm.getReviewWords(yesterday);
        // Only the size is passed; the word list itself is not put in the intent.
        intent.putExtra("review_total", reviewWords.size());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openWordStudy(Activity activity) {
        Intent intent = new Intent(activity, WordStudyActivity.class);
        intent.putExtra("mode", "study");
        WordDataMan wdm = WordDataMan.getWordDataMan(activity);
        int learned = wdm.getStudyCounts()[0];
        int limit = wdm.getNewWordLimit();
        intent.putExtra("new_learned", learned);
        intent.putExtra("new_limit", limit);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openSetting(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openPersonInfo(Activity activity) {
        Intent intent = new Intent(activity, PersonInfoActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openUpdatePassword(Activity activity) {
        Intent intent = new Intent(activity, UpdatePwdActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void logoutAndOpenLogin(Activity activity) {
        // Reset before the login screen opens, so a redirect left pending by an earlier attempt
        // does not send the next login to SVIP.
        resetPostLoginVipState();
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    public static void openSettings(Activity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void finishWithCloseAnim(Activity activity) {
        // This takes effect only when called right after finish() or startActivity(). An enter
        // animation of 0 means the screen underneath appears without one.
        activity.overridePendingTransition(0, R.anim.activity_close_out_anim);
    }

    public static void startLoginWithVipPending(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Set before LoginActivity starts so that handlePostLoginVip, run once login succeeds,
        // sends the user to SVIP. The child flag is cleared so an earlier value cannot leak into
        // this round.
        postLoginVipPending = true;
        postLoginVipChildHandled = false;
        SuperDataMan.setPref(KEY_POST_LOGIN_VIP_PENDING, true);
        SuperDataMan.setPref(KEY_POST_LOGIN_VIP_CHILD_HANDLED, false);
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    public static void openRegister(Activity activity) {
        Intent intent = new Intent(activity, RegActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openPrivacy(Activity activity) {
        Intent intent = new Intent(activity, PrivacyActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openSplash(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openSplashWithStartType(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.putExtra("startType", 1);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openSplashClearTask(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        // setFlags replaces any earlier flags. CLEAR_TASK works only together with NEW_TASK and
        // empties the whole task, so the splash becomes its only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openExternalUrl(Activity activity, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Uri.parse throws on a null url. If no installed app handles the URI, startActivity
        // throws ActivityNotFoundException, which is not caught here.
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    public static void openWebPage(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebBrowserActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openPlayer(Activity activity, EngVideoMenu menu) {
        if (activity == null || activity.isFinishing()) return;
        // Only the digest travels in the intent; the menu object itself is handed over through
        // VideoMenuCache, stored before the launch. menu must be non-null.
        VideoMenuCache.setEngVideoMenu(menu);
        Intent intent = new Intent(activity, PlayerActivity.class);
        intent.putExtra("video_id", menu.getDigest());
        activity.startActivity(intent);
    }

    public static void openAssessmentIntro(Activity activity) {
        Intent intent = new Intent(activity, AssessmentIntroActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openChangeBindPhone(Activity activity, String phoneNum) {
        Intent intent = new Intent(activity, ChangeBindPhoneActivity.class);
        intent.putExtra("phoneNum", phoneNum);
        activity.startActivity(intent);
        // This method and the two below use the base_ animation pair instead of the activity_ pair
        // used elsewhere.
        activity.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
    }

    /**
     * The result arrives in the caller's onActivityResult under requestCode. The user object must
     * be storable as an intent extra.
     */
    public static void startBindPhoneForResult(Activity activity, int requestCode, User user, boolean isFromLogin) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("isFromLogin", isFromLogin);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
    }

    public static void startLogoutPhoneForResult(Activity activity, int requestCode, String phoneNum) {
        Intent intent = new Intent(activity, LogoutPhoneActivity.class);
        intent.putExtra("phoneNum", phoneNum);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
    }

    public static void openCancelAccount(Activity activity) {
        Intent intent = new Intent(activity, CancelAccountActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void openAccountSetting(Activity activity) {
        Intent intent = new Intent(activity, AccountSettingActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

}
