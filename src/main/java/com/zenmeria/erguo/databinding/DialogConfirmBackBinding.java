/*
 * Exposes final, typed fields for the views of the dialog_confirm_back layout: cancel and
 * continue-pay text views, a title image, a ConstraintLayout group and a set of LinearLayout rows.
 * A concrete subclass finds each view in the inflated tree and passes it to the constructor, which
 * only stores it, so each field points to the same view for the life of the binding. The static
 * inflate and bind methods all end in ViewDataBinding.inflateInternal or bind with this one layout
 * id. They differ only in the parent, the attach flag and the binding component, which defaults to
 * DataBindingUtil.getDefaultComponent().
 */
package com.zenmeria.erguo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenmeria.erguo.R;

public abstract class DialogConfirmBackBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView continuePayButton;

  @NonNull
  public final ConstraintLayout groupAuthority;

  @NonNull
  public final LinearLayout llAiGroup;

  @NonNull
  public final LinearLayout llAllReading;

  @NonNull
  public final LinearLayout llDifficultSentenceAnalysis;

  @NonNull
  public final LinearLayout llNoAd;

  @NonNull
  public final LinearLayout llReadBlur;

  @NonNull
  public final LinearLayout llReadBold;

  @NonNull
  public final LinearLayout llRespectSign;

  @NonNull
  public final LinearLayout llRichInterpretation;

  @NonNull
  public final LinearLayout llUnlockAnswer;

  @NonNull
  public final LinearLayout llVoicePerson;

  @NonNull
  public final ImageView topTitle;

  @NonNull
  public final LinearLayout vipInfo;

  /**
   * The views arrive in this parameter order, not in the layout's slot order, and are stored
   * unchanged; _localFieldCount tells the superclass how many observable fields it must track.
   */
  public DialogConfirmBackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancelButton, TextView continuePayButton, ConstraintLayout groupAuthority,
      LinearLayout llAiGroup, LinearLayout llAllReading, LinearLayout llDifficultSentenceAnalysis,
      LinearLayout llNoAd, LinearLayout llReadBlur, LinearLayout llReadBold,
      LinearLayout llRespectSign, LinearLayout llRichInterpretation, LinearLayout llUnlockAnswer,
      LinearLayout llVoicePerson, ImageView topTitle, LinearLayout vipInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.continuePayButton = continuePayButton;
    this.groupAuthority = groupAuthority;
    this.llAiGroup = llAiGroup;
    this.llAllReading = llAllReading;
    this.llDifficultSentenceAnalysis = llDifficultSentenceAnalysis;
    this.llNoAd = llNoAd;
    this.llReadBlur = llReadBlur;
    this.llReadBold = llReadBold;
    this.llRespectSign = llRespectSign;
    this.llRichInterpretation = llRichInterpretation;
    this.llUnlockAnswer = llUnlockAnswer;
    this.llVoicePerson = llVoicePerson;
    this.topTitle = topTitle;
    this.vipInfo = vipInfo;
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the root's layout params are not
   * resolved against any container until the view is added somewhere.
   */
  @NonNull
  public static DialogConfirmBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogConfirmBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_confirm_back, null, false, component);
  }

  /**
   * Supplying a parent lets the root take layout params from root; with attachToRoot true the
   * inflated view is also added to root.
   */
  @NonNull
  public static DialogConfirmBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogConfirmBackBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_confirm_back, root, attachToRoot, component);
  }

  /**
   * Binds to a view that is already inflated; the cast assumes the view came from
   * dialog_confirm_back.
   */
  public static DialogConfirmBackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogConfirmBackBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogConfirmBackBinding)bind(component, view, R.layout.dialog_confirm_back);
  }
}
