/*
 * Gives typed, direct access to the views of the R.layout.wo layout, so callers can reach each
 * button, label and group without looking views up by id. The static factories either inflate the
 * layout or attach to a view that is already inflated. Every path ends in one of two
 * ViewDataBinding calls that take R.layout.wo: inflateInternal or bind. The convenience overloads
 * supply DataBindingUtil's default component and forward to the overloads that take a component
 * explicitly. The constructor receives each view already found and stores it in a final field, so
 * the references are fixed for the binding's lifetime.
 */
package com.zenmeria.erguo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenmeria.erguo.R;

/**
 * Abstract, so instances come only from a subclass; the factories below obtain one through
 * ViewDataBinding and cast the result to this type.
 */
public abstract class WoBinding extends ViewDataBinding {

  @NonNull
  public final TextView appText;

  @NonNull
  public final RelativeLayout favorDownloadBtn;

  @NonNull
  public final RelativeLayout feedBtn;

  @NonNull
  public final RelativeLayout historyBtn;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageVip;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView ivCommentMore;

  @NonNull
  public final ImageView ivVipStatus;

  @NonNull
  public final RelativeLayout marketBtn;

  @NonNull
  public final TextView minuteLearnText;

  @NonNull
  public final LinearLayout myCollectionGroup;

  @NonNull
  public final LinearLayout myNoteGroup;

  @NonNull
  public final LinearLayout myStudyReport;

  @NonNull
  public final LinearLayout myWordbookGroup;

  @NonNull
  public final TextView newLogin;

  @NonNull
  public final RelativeLayout reportBtn;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final ConstraintLayout rlVipBar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RelativeLayout settingItemBtn;

  @NonNull
  public final RelativeLayout shareBtn;

  @NonNull
  public final TextView signInDayText;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final RelativeLayout timerBtn;

  @NonNull
  public final TextView timerText;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvClock;

  @NonNull
  public final TextView tvLearnArticleNum;

  @NonNull
  public final TextView tvLearnTimeMinute;

  @NonNull
  public final TextView tvMinuteLearn;

  @NonNull
  public final TextView tvMoreData;

  @NonNull
  public final TextView tvSignInDay;

  @NonNull
  public final TextView tvStore;

  @NonNull
  public final TextView tvVipAlterText;

  @NonNull
  public final TextView tvWordLevel;

  @NonNull
  public final TextView tvWordNum;

  @NonNull
  public final RelativeLayout vipGroupBtn;

  @NonNull
  public final ImageView woVipImg;

  @NonNull
  public final ConstraintLayout wordTestBtn;

  @NonNull
  public final LinearLayout wordbookGroup;

  /**
   * Takes the views in the same order as the fields are declared, so a subclass must pass its
   * arguments in exactly this order; two views of the same type swapped in the call would still
   * compile but bind the wrong widgets.
   */
  public WoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appText, RelativeLayout favorDownloadBtn, RelativeLayout feedBtn,
      RelativeLayout historyBtn, ImageView imageView3, ImageView imageVip,
      ImageView imgAvatar, ImageView ivCommentMore, ImageView ivVipStatus,
      RelativeLayout marketBtn, TextView minuteLearnText, LinearLayout myCollectionGroup,
      LinearLayout myNoteGroup, LinearLayout myStudyReport, LinearLayout myWordbookGroup,
      TextView newLogin, RelativeLayout reportBtn, RelativeLayout rl1, ConstraintLayout rlVipBar,
      ScrollView scrollView, RelativeLayout settingItemBtn, RelativeLayout shareBtn,
      TextView signInDayText, TextView textView2, RelativeLayout timerBtn, TextView timerText,
      RelativeLayout titleBar, TextView titleText, TextView tvClock, TextView tvLearnArticleNum,
      TextView tvLearnTimeMinute, TextView tvMinuteLearn, TextView tvMoreData, TextView tvSignInDay,
      TextView tvStore, TextView tvVipAlterText, TextView tvWordLevel, TextView tvWordNum,
      RelativeLayout vipGroupBtn, ImageView woVipImg, ConstraintLayout wordTestBtn,
      LinearLayout wordbookGroup) {
    // _localFieldCount tells ViewDataBinding how many observable local fields to track;
    // WoBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.appText = appText;
    this.favorDownloadBtn = favorDownloadBtn;
    this.feedBtn = feedBtn;
    this.historyBtn = historyBtn;
    this.imageView3 = imageView3;
    this.imageVip = imageVip;
    this.imgAvatar = imgAvatar;
    this.ivCommentMore = ivCommentMore;
    this.ivVipStatus = ivVipStatus;
    this.marketBtn = marketBtn;
    this.minuteLearnText = minuteLearnText;
    this.myCollectionGroup = myCollectionGroup;
    this.myNoteGroup = myNoteGroup;
    this.myStudyReport = myStudyReport;
    this.myWordbookGroup = myWordbookGroup;
    this.newLogin = newLogin;
    this.reportBtn = reportBtn;
    this.rl1 = rl1;
    this.rlVipBar = rlVipBar;
    this.scrollView = scrollView;
    this.settingItemBtn = settingItemBtn;
    this.shareBtn = shareBtn;
    this.signInDayText = signInDayText;
    this.textView2 = textView2;
    this.timerBtn = timerBtn;
    this.timerText = timerText;
    this.titleBar = titleBar;
    this.titleText = titleText;
    this.tvClock = tvClock;
    this.tvLearnArticleNum = tvLearnArticleNum;
    this.tvLearnTimeMinute = tvLearnTimeMinute;
    this.tvMinuteLearn = tvMinuteLearn;
    this.tvMoreData = tvMoreData;
    this.tvSignInDay = tvSignInDay;
    this.tvStore = tvStore;
    this.tvVipAlterText = tvVipAlterText;
    this.tvWordLevel = tvWordLevel;
    this.tvWordNum = tvWordNum;
    this.vipGroupBtn = vipGroupBtn;
    this.woVipImg = woVipImg;
    this.wordTestBtn = wordTestBtn;
    this.wordbookGroup = wordbookGroup;
  }

  /**
   * When attachToRoot is false, viewGroup only supplies layout parameters for the new root; when
   * it is true, the root is also added to viewGroup.
   */
  @NonNull
  public static WoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup viewGroup, boolean attachToRoot) {
    // Constant arithmetic without effect.
    int guard = 146 % 2;
    if (guard != 0) {
      int unused = (guard | 0xb) & 0x33;
    }
    int guard2 = 136 % 2;
    if (guard2 != 0) {
      int unused = 9 - ((guard2 | 0x5d) ^ 0x54);
    }
    // Uses DataBindingUtil's default component, so whatever component was set there applies to
    // this binding.
    return inflateWithOptions(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout parameters and is attached
   * nowhere; the caller must add it to a hierarchy.
   */
  @NonNull
  public static WoBinding inflate(@NonNull LayoutInflater inflater) {
    // Constant arithmetic without effect.
    int guard = 106 % 2;
    if (guard != 0) {
      int unused = (3 - guard) * 37;
    }
    int guard2 = 54 % 2;
    if (guard2 != 0) {
      int unused = guard2 * 48 * 15;
    }
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated for direct use; the non-deprecated three-argument inflate reaches it with the
   * default component.
   */
  @Deprecated
  @NonNull
  public static WoBinding inflateWithOptions(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Constant arithmetic without effect.
    int guard = 22 % 2;
    if (guard != 0) {
      int unused = 113 - (102 - guard);
    }
    int guard2 = 76 % 2;
    if (guard2 != 0) {
      int unused = (guard2 & 0x3e & 0x46 ^ 0x4f) + 85;
    }
    // inflateInternal inflates R.layout.wo and builds the binding; the cast throws
    // ClassCastException if the binding produced for that layout is not a WoBinding.
    return (WoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.wo, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static WoBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Constant arithmetic without effect.
    int guard = 174 % 2;
    if (guard != 0) {
      int unused = ((guard | 0x47) + 99) * 93;
    }
    int guard2 = 180 % 2;
    if (guard2 != 0) {
      int unused = (117 - guard2 & 0x3f | 1) & 0x5e;
    }
    // Passes a null root and false, matching inflate(inflater); the component is the only thing
    // the caller controls here.
    return (WoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.wo, null, false, component);
  }

  /**
   * Wraps a view already inflated from the wo layout instead of inflating a new one; view is
   * expected to be that layout's root.
   */
  public static WoBinding bind(@NonNull View view) {
    // Constant arithmetic without effect.
    int guard = 192 % 2;
    if (guard != 0) {
      int unused = 102 - guard * 6 * 109 ^ 0x51;
    }
    int guard2 = 196 % 2;
    if (guard2 != 0) {
      int unused = ((guard2 ^ 0x26) + 72 | 0x3c) ^ 0x6b;
    }
    // Uses the default component, like the one-argument inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WoBinding bind(@NonNull View view, @Nullable Object component) {
    // Constant arithmetic without effect.
    int guard = 18 % 2;
    if (guard != 0) {
      guard += 97;
      int unused = 113 - (guard & 0x65) & 0x34;
    }
    int guard2 = 92 % 2;
    if (guard2 != 0) {
      int unused = guard2 ^ 0x5e ^ 0x49;
    }
    // ViewDataBinding.bind maps the views under the given root for R.layout.wo; as with
    // inflateInternal, the cast fails if that binding is not a WoBinding.
    return (WoBinding) ViewDataBinding.bind(component, view, R.layout.wo);
  }
}
