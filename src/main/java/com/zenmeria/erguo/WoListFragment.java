/*
 * Drives the profile screen: account header, study counts, today's progress bars, VIP card,
 * unread-message dot and a grid of entries that forward to other pages. On view creation, resume
 * or unhiding, refreshUserProfile redraws the header from UserDataMan and shows cached VIP state.
 * For a logged-in user it also runs loadUserStats on the single-thread executor, which posts
 * counts back through uiHandler. fetchVipInfo asks for fresh VIP status through VipStatusCallback,
 * guarded by vipRequesting, while requestSeq and a user-id check drop late stats from an older
 * refresh or another account.
 */
package com.zenmeria.erguo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tormevex.base.UserConfig;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.util.ToastUtils;
import com.zenmeria.erguo.db.HistoryLogMgr;
import com.zenmeria.erguo.db.QuestionHistoryMgr;
import com.zenmeria.erguo.db.ReadingRecordMgr;
import com.zenmeria.erguo.db.StudyStatMan;
import com.zenmeria.erguo.db.UsageDurationMgr;
import com.zenmeria.erguo.db.WordDataMan;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class WoListFragment extends Fragment {

    public ImageView avatarView;
    public TextView usernameView;
    public TextView userIdView;
    public View personalInfoView;
    public View loginButton;

    public TextView watchedCountView;
    public TextView wordCountView;
    public TextView questionCountView;
    public TextView readCountView;
    public TextView todayMinutesView;
    public TextView todayWordsView;

    public ProgressBar todayMinutesProgress;
    public ProgressBar todayWordsProgress;

    public View messageLayout;
    public View messageDot;

    public View svipLayout;
    public TextView svipDescriptionView;
    public View svipOpenButton;
    public TextView openVipView;

    public View orderItem;
    public View learningRecordItem;
    public View assessmentItem;
    public View readingProfileItem;
    public View wordbookItem;
    public View feedbackItem;
    public View appReviewItem;
    public View privacyItem;
    public View settingsItem;

    /**
     * Incremented by each refreshUserProfile; stats are applied only when they carry the latest
     * value, so of two quick refreshes only the second one's counts reach the views.
     */
    public int requestSeq;
    /**
     * True while a VIP status request is outstanding; set by fetchVipInfo and cleared by
     * VipStatusCallback, it stops a second request from starting meanwhile.
     */
    public boolean vipRequesting;
    /**
     * Background work posts its view updates here so views are only changed on the main thread.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so stats loads run one at a time in submission order.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wo_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        bindMenuItems();
        // bindViews must run before these two, since both dereference the view fields without null
        // checks.
        loadProfile();
        bindClickListeners();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not pass through onResume, so the refresh is repeated
        // here; fetchVipInfo itself returns early while hidden.
        if (!hidden && getView() != null) {
            refreshUserProfile();
            refreshVipState(UserDataMan.getUserDataMan().getUser());
            fetchVipInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserProfile();
        // Runs on every resume; the vipRequesting guard keeps a resume during an outstanding
        // request from sending another.
        fetchVipInfo();
        refreshMessageDot();
    }

    private void bindViews(@NonNull View view) {
        avatarView = view.findViewById(R.id.iv_avatar);
        usernameView = view.findViewById(R.id.tv_username);
        userIdView = view.findViewById(R.id.tv_user_id);
        personalInfoView = view.findViewById(R.id.tv_personal_info);

        watchedCountView = view.findViewById(R.id.tv_watched_count);
        wordCountView = view.findViewById(R.id.tv_word_count);
        questionCountView = view.findViewById(R.id.tv_question_count);
        readCountView = view.findViewById(R.id.tv_read_count);
        todayMinutesView = view.findViewById(R.id.tv_today_minutes);
        todayWordsView = view.findViewById(R.id.tv_today_words);
        todayMinutesProgress = view.findViewById(R.id.progress_today_minutes);
        todayWordsProgress = view.findViewById(R.id.progress_today_words);

        svipLayout = view.findViewById(R.id.layout_svip);
        svipDescriptionView = view.findViewById(R.id.tv_svip_description);
        svipOpenButton = view.findViewById(R.id.btn_svip_open);
        openVipView = view.findViewById(R.id.tv_open_vip);

        orderItem = view.findViewById(R.id.item_order);
        assessmentItem = view.findViewById(R.id.item_assessment);
        readingProfileItem = view.findViewById(R.id.item_reading_profile);
        learningRecordItem = view.findViewById(R.id.item_learning_record);
        wordbookItem = view.findViewById(R.id.item_wordbook);
        feedbackItem = view.findViewById(R.id.item_feedback);
        appReviewItem = view.findViewById(R.id.item_app_review);
        privacyItem = view.findViewById(R.id.item_privacy);
        settingsItem = view.findViewById(R.id.item_settings);

        loginButton = view.findViewById(R.id.loginBtn);
        messageLayout = view.findViewById(R.id.layout_message);
        messageDot = view.findViewById(R.id.v_message_dot);
        // The message entry and the two top buttons are null-checked, but the four history buttons
        // are not, so findViewById must find those in the layout.
        if (messageLayout != null) {
            messageLayout.setOnClickListener(new WoListClickListener8(this));
        }
        view.findViewById(R.id.historyVideoBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForwardHelper.openHistoryVideo(getActivity());
            }
        });
        view.findViewById(R.id.historyWordBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForwardHelper.openHistoryWord(getActivity());
            }
        });
        view.findViewById(R.id.historyQuestionBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForwardHelper.openHistoryQuestions(getActivity());
            }
        });
        view.findViewById(R.id.historyReadBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForwardHelper.openReadingHistory(getActivity());
            }
        });
        View backButton = view.findViewById(R.id.wo_btn_back);
        if (backButton != null) {
            backButton.setOnClickListener(new WoListClickListener(this));
        }
        View settingsButton = view.findViewById(R.id.wo_btn_settings_top);
        if (settingsButton != null) {
            settingsButton.setOnClickListener(new WoListClickListener2(this));
        }
    }

    public static SettingListFragment createSettingListFragment() {
        return new SettingListFragment();
    }

    public final void bindMenuItems() {
        bindMenuItem(orderItem, R.drawable.ic_wo_grid_order, "订单");
        bindMenuItem(learningRecordItem, R.drawable.ic_wo_grid_report, "学习报告");
        bindMenuItem(assessmentItem, R.drawable.ic_wo_grid_assessment, "水平测试");
        bindMenuItem(readingProfileItem, R.drawable.ic_wo_grid_profile, "阅读档案");
        bindMenuItem(wordbookItem, R.drawable.ic_wo_grid_wordbook, "生词本");
        bindMenuItem(feedbackItem, R.drawable.ic_wo_grid_feedback, "意见反馈");
        bindMenuItem(appReviewItem, R.drawable.ic_wo_grid_review, "应用好评");
        bindMenuItem(privacyItem, R.drawable.ic_wo_grid_privacy, "安全和隐私");
        bindMenuItem(settingsItem, R.drawable.ic_wo_grid_settings, "设置");
    }

    /**
     * A null item, icon or title view is skipped here without error.
     */
    public final void bindMenuItem(@Nullable View itemView, int iconRes, @NonNull String title) {
        if (itemView == null) {
            return;
        }
        ImageView iconView = itemView.findViewById(R.id.iv_menu_icon);
        if (iconView != null) {
            iconView.setImageResource(iconRes);
        }
        TextView titleView = itemView.findViewById(R.id.tv_menu_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public final void loadProfile() {
        refreshUserProfile();
    }

    /**
     * Header first, then cached VIP state, then stats: a logged-out user gets zeros and a 0-of-10
     * word bar at once, while a logged-in user's counts arrive later from the executor. requestId
     * is taken before any work so the posted result can be matched to this call.
     */
    private void refreshUserProfile() {
        final int requestId = ++requestSeq;
        User user = UserDataMan.getUserDataMan().getUser();
        if (user == null) {
            usernameView.setText("您还未登录");
            userIdView.setVisibility(View.GONE);
            avatarView.setImageDrawable(null);
            avatarView.setBackgroundResource(R.drawable.bg_profile_pixso_avatar);
            personalInfoView.setVisibility(View.VISIBLE);
        } else {
            usernameView.setText(user.getNickname());
            userIdView.setText("星辰ID:" + user.getUserId());
            userIdView.setVisibility(View.VISIBLE);
            ImageManager.loadImage(avatarView, user.getHeadImgUrl());
            personalInfoView.setVisibility(View.VISIBLE);
        }
        refreshVipState(user);
        if (user == null) {
            watchedCountView.setText("0");
            wordCountView.setText("0");
            questionCountView.setText("0");
            readCountView.setText("0");
            updateTodayProgress(0, 0, 10);
            return;
        }

        final String userId = String.valueOf(user.getUserId());
        // The worker gets the application context; requireContext throws if the fragment is
        // detached.
        final Context appContext = requireContext().getApplicationContext();
        executor.execute(new WoListRunnable2(this, appContext, userId, requestId));
    }

    /**
     * Uses only cached UserConfig values and sends no request. A logged-out user is never shown as
     * VIP. A non-positive vipExpireDays becomes -1, so 0 days shows the fallback text rather than
     * today's date, and expireTime is -1 here.
     */
    public final void refreshVipState(@Nullable User user) {
        boolean vip = user != null && UserConfig.isVip;
        int expireDays = UserConfig.vipExpireDays;
        if (expireDays <= 0) {
            expireDays = -1;
        }
        updateVipView(vip, -1, expireDays);
    }

    /**
     * Skipped while a request is outstanding or the view is absent or hidden. A logged-out user
     * gets the non-member card at once; a user missing openId or loginType gets no request and the
     * card stays as it is. The flag is set just before the request so the callback can clear it.
     */
    public final void fetchVipInfo() {
        if (vipRequesting || !isAdded() || getView() == null || isHidden()) {
            return;
        }
        User user = UserDataMan.getUserDataMan().getUser();
        if (user == null) {
            updateVipView(false, -1, -1);
            return;
        }
        String openId = user.getOpenId();
        String loginType = user.getLoginType();
        if (openId == null || openId.length() == 0 || loginType == null || loginType.length() == 0) {
            return;
        }

        vipRequesting = true;
        UserDataMan.getUserDataMan().refreshVipStatus(openId, loginType, new VipStatusCallback(this, openId, loginType));
    }

    /**
     * Runs on the executor thread: every database count is read here and only the finished numbers
     * are posted to uiHandler, where updateStatsViews checks that they still apply. todayTargetId
     * is the first value of getTodayPlanCounts, or 0 when that array is empty.
     */
    public static void loadUserStats(WoListFragment fragment, Context appContext, String userId, int requestId) {
        int studiedWords = StudyStatMan.getInstance(appContext).countLearnedWords();
        int watchedVideos = HistoryLogMgr.getInstance(appContext).countByUser(userId);
        int questionPapers = QuestionHistoryMgr.getInstance(appContext).countUniqueQuestions(userId);
        int readingArticles = ReadingRecordMgr.getInstance(appContext).countDistinctSentences(userId);
        int todayMinutes = UsageDurationMgr.getInstance(appContext).getTodayMinutes(userId);
        WordDataMan wordManager = WordDataMan.getInstance(appContext);
        int[] wordBookIds = wordManager.getTodayPlanCounts();
        int todayTargetId = wordBookIds.length > 0 ? wordBookIds[0] : 0;
        // A daily count below 1 falls back to 10, so a stored 0 gives a bar out of 10.
        int todayWordTarget = wordManager.getDailyCount();
        if (todayWordTarget < 1) {
            todayWordTarget = 10;
        }
        // Copied to an effectively final local because the lambda cannot capture the reassigned
        // todayWordTarget.
        int finalTodayWordTarget = todayWordTarget;
        fragment.uiHandler.post(() -> fragment.updateStatsViews(requestId, userId, watchedVideos, studiedWords, questionPapers, readingArticles, todayMinutes, todayTargetId, finalTodayWordTarget));
    }

    private void updateStatsViews(int requestId,
                                  String userId,
                                  int watchedVideos,
                                  int studiedWords,
                                  int questionPapers,
                                  int readingArticles,
                                  int todayMinutes,
                                  int todayWordTarget,
                                  int todayWordMax) {
        // Drop results of an older refresh or of a user who is no longer logged in
        if (!isAdded() || getView() == null || requestId != requestSeq) {
            return;
        }
        // userId is compared with equals, so a null current id also drops the result.
        String currentUserId = UserDataMan.getUserDataMan().getUserId();
        if (!userId.equals(currentUserId)) {
            return;
        }
        watchedCountView.setText(String.valueOf(watchedVideos));
        wordCountView.setText(String.valueOf(studiedWords));
        questionCountView.setText(String.valueOf(questionPapers));
        readCountView.setText(String.valueOf(readingArticles));
        updateTodayProgress(todayMinutes, todayWordTarget, todayWordMax);
    }

    /**
     * Clamps before drawing: negatives become 0 and the word maximum is at least 1, so a maximum
     * of 0 still gives a valid bar. Minutes use a fixed target of 15: 20 minutes draws 15 of 15
     * and the label reads 15, and 12 words against a maximum of 10 draws 10 of 10.
     */
    public final void updateTodayProgress(int todayMinutes, int todayWordTarget, int todayWordMax) {
        int minutes = Math.max(0, todayMinutes);
        int words = Math.max(0, todayWordTarget);
        int maxWords = Math.max(1, todayWordMax);
        int minuteTarget = 15;
        int minuteProgress = Math.min(minutes, minuteTarget);
        int wordProgress = Math.min(words, maxWords);

        todayMinutesProgress.setMax(minuteTarget);
        todayMinutesProgress.setProgress(minuteProgress);
        todayWordsProgress.setMax(maxWords);
        todayWordsProgress.setProgress(wordProgress);
        setStatText(todayMinutesView, minuteProgress, minuteTarget, R.string.profile_today_minutes_progress);
        setStatText(todayWordsView, wordProgress, maxWords, R.string.profile_today_words_progress);
    }

    /**
     * formatResId must take the value and the target as its two format arguments. The first span
     * covers as many leading characters as the value has digits, so it marks the value only if the
     * formatted text starts with it; value 12 colors characters 0 and 1, and the second span
     * colors the rest.
     */
    public final void setStatText(TextView targetView, int value, int targetValue, int formatResId) {
        String valueText = String.valueOf(value);
        String fullText = getString(formatResId, value, targetValue);
        SpannableString spannableString = new SpannableString(fullText);
        spannableString.setSpan(
                new ForegroundColorSpan(0xFF28DCC1),
                0,
                valueText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannableString.setSpan(
                new ForegroundColorSpan(0xFF737373),
                valueText.length(),
                spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        targetView.setText(spannableString);
    }

    private void bindClickListeners() {
        // Each entry leads to the page its label names: the avatar to the personal info, the VIP
        // card to the member entry, its button to the SVIP page, and each grid item to its page.
        avatarView.setOnClickListener(new WoListFragmentClick(this));
        personalInfoView.setOnClickListener(new WoListClickListener4(this));
        svipLayout.setOnClickListener(new WoListClickListener4(this));
        svipOpenButton.setOnClickListener(new WoListFragmentClickListener(this));
        orderItem.setOnClickListener(new WoListClickListener5(this));
        assessmentItem.setOnClickListener(new WoListClickListener6(this));
        readingProfileItem.setOnClickListener(v -> ForwardHelper.openReadingProfile(getActivity()));
        learningRecordItem.setOnClickListener(new WoListFirstClickListener(this));
        wordbookItem.setOnClickListener(new WoListSecondClickListener(this));
        feedbackItem.setOnClickListener(new WoListClickListener7(this));
        appReviewItem.setOnClickListener(new WoListAltClickListener(this));
        privacyItem.setOnClickListener(new WoListClickListener(this));
        settingsItem.setOnClickListener(new WoListFragmentClickListener(this));
        loginButton.setOnClickListener(new WoListSecondClickListener(this));
    }

    private void showToast(String message) {
    }

    /**
     * A logged-out user gets a toast and is sent through logout to login instead of the SVIP page.
     */
    public final void openSvip() {
        if (UserDataMan.getUserDataMan().getUser() == null) {
            ToastUtils.show("请先登陆");
            ForwardHelper.logoutAndOpenLogin(getActivity());
        } else {
            ForwardHelper.openSvip(getActivity());
        }
    }

    /**
     * Does nothing unless the host activity is a HomeIndexActivity.
     */
    public final void openWordList() {
        if (getActivity() instanceof HomeIndexActivity) {
            ForwardHelper.openWordList(getActivity());
        }
    }

    /**
     * Three routes: logged out goes to login, logged in but not VIP by cached UserConfig.isVip
     * goes to the SVIP page, and a VIP goes to the member page.
     */
    public final void openMemberEntry() {
        if (UserDataMan.getUserDataMan().getUser() == null) {
            ForwardHelper.logoutAndOpenLogin(getActivity());
        } else if (!UserConfig.isVip) {
            ForwardHelper.openSvip(getActivity());
        } else {
            ForwardHelper.openMember(getActivity());
        }
    }

    public final void openPersonInfo() {
        if (UserDataMan.getUserDataMan().getUser() == null) {
            ForwardHelper.logoutAndOpenLogin(getActivity());
        } else {
            ForwardHelper.openPersonInfo(getActivity());
        }
    }

    public final void openAssessment() {
        ForwardHelper.openAssessmentIntro(getActivity());
    }

    public final void openPrivacy() {
        ForwardHelper.openPrivacy(getActivity());
    }

    public final void openOrders() {
        ForwardHelper.openOrderList(getActivity());
    }

    public final void openFeedback() {
        startActivity(new Intent(requireContext(), FeedbackActivity.class));
    }

    /**
     * Opens this package's store listing through a market URI; when no activity handles that
     * scheme, startActivity throws ActivityNotFoundException, which is caught here rather than
     * propagating.
     */
    public final void openAppStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().getPackageName())));
        } catch (ActivityNotFoundException e) {
            showToast("未找到应用市场");
        }
    }

    public final void openStudyArchive() {
        ForwardHelper.openStudyArchive(getActivity());
    }

    public final void openSettings() {
        ForwardHelper.openSettings(getActivity());
    }

    /**
     * Hidden for a logged-out user and otherwise set from the unread count; the callback returns
     * if the fragment was detached meanwhile, and a payload that is not an Integer counts as zero.
     */
    public final void refreshMessageDot() {
        if (messageDot == null) {
            return;
        }
        User user = UserDataMan.getUserDataMan().getUser();
        if (user == null) {
            messageDot.setVisibility(View.GONE);
            return;
        }
        MessageDataMan.getInstance().fetchUnreadCount(String.valueOf(user.getUserId()), new HttpModuleHandleListener() {
            @Override
            public void onResult(Object tag, Object data) {
                if (!isAdded() || messageDot == null) {
                    return;
                }
                int unreadCount = 0;
                if (data instanceof Integer) {
                    unreadCount = (Integer) data;
                }
                messageDot.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onEvent(Object tag, String msg) {
            }
        });
    }

    /**
     * Returns unchanged if the card views were not found. For a member the description shows the
     * expiry from formatVipExpire and the button gets the renew text; otherwise both get the
     * non-member texts.
     */
    public final void updateVipView(boolean isVip, long expireTime, int expireDays) {
        if (svipDescriptionView == null || openVipView == null) {
            return;
        }
        if (isVip) {
            svipDescriptionView.setText(formatVipExpire(expireTime, expireDays));
            openVipView.setText(R.string.profile_vip_renew);
        } else {
            svipDescriptionView.setText(R.string.profile_vip_non_member_description);
            openVipView.setText(R.string.profile_vip_open);
        }
    }

    /**
     * A positive expireTime in epoch milliseconds wins. Otherwise expireDays counts forward from
     * now: expireTime -1 with expireDays 30 gives the date 30 days ahead, and expireDays 0 gives
     * today. With both negative the fallback string is returned, and months and days print without
     * leading zeros.
     */
    public final String formatVipExpire(long expireTime, int expireDays) {
        Date expireDate = null;
        if (expireTime > 0) {
            expireDate = new Date(expireTime);
        } else if (expireDays >= 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, expireDays);
            expireDate = calendar.getTime();
        }
        if (expireDate == null) {
            return getString(R.string.profile_vip_active_fallback);
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
        return getString(R.string.profile_vip_expire_date, dateFormat.format(expireDate));
    }

    /**
     * Does nothing once the fragment is no longer attached to an activity.
     */
    public static void onBackClick(WoListFragment fragment, View view) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }

    public static void onMemberEntryClick(WoListFragment fragment, View view) {
        fragment.openMemberEntry();
    }

    public static void onSvipOpenClick(WoListFragment fragment, View view) {
        fragment.openSvip();
    }

    /**
     * Opens the personal info page, as onAvatarClick and onSvipClick do; the order list is reached
     * through onOrderItemClick.
     */
    public static void onOrdersClick(WoListFragment fragment, View view) {
        fragment.openPersonInfo();
    }

    public static void onAvatarClick(WoListFragment fragment, View view) {
        fragment.openPersonInfo();
    }

    public static void onAssessmentClick(WoListFragment fragment, View view) {
        fragment.openAssessment();
    }

    public static void onPrivacyClick(WoListFragment fragment, View view) {
        fragment.openPrivacy();
    }

    public static void onSvipClick(WoListFragment fragment, View view) {
        fragment.openPersonInfo();
    }

    public static void onWordbookClick(WoListFragment fragment, View view) {
        fragment.openWordList();
    }

    public static void onOrderItemClick(WoListFragment fragment, View view) {
        fragment.openOrders();
    }

    public static void onFeedbackEntryClick(WoListFragment fragment, View view) {
        fragment.openFeedback();
    }

    public static void onAppReviewClick(WoListFragment fragment, View view) {
        fragment.openAppStore();
    }

    public static void onLearningRecordClick(WoListFragment fragment, View view) {
        fragment.openStudyArchive();
    }

    public static void onSettingsClick(WoListFragment fragment, View view) {
        fragment.openSettings();
    }

    public static void onSettingsShortcutClick(WoListFragment fragment, View view) {
        fragment.openSettings();
    }

    /**
     * A logged-out user is sent to login instead of the message list.
     */
    public static void onMessageClick(WoListFragment fragment, View view) {
        if (UserDataMan.getUserDataMan().getUser() == null) {
            ForwardHelper.logoutAndOpenLogin(fragment.getActivity());
            return;
        }
        MessageActivity.start(fragment.getContext());
    }
}
