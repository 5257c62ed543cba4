/*
 * Declares the binding type for the weekly good book item layout, giving direct access to its root
 * ConstraintLayout, three ImageViews and the title TextView through final fields that a subclass
 * constructor sets once. Inflation goes through ViewDataBinding.inflateInternal with
 * R.layout.lazyread_weekly_good_book_item, and binding an existing view goes through
 * ViewDataBinding.bind. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones that take it, and every result is
 * cast to this type.
 */
package com.zenmeria.erguo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenmeria.erguo.R;

public abstract class LazyreadWeeklyGoodBookItemBinding extends ViewDataBinding {
  /**
   * Unlike the card binding above, the root is a public field of this parent type, so subclasses
   * do not need their own root reference.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView listenBookImage;

  @NonNull
  public final ImageView vipFlagImage;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final TextView titleView;

  /**
   * Parameters are in field order, which differs from the slot order in which the subclass finds
   * the views.
   */
  public LazyreadWeeklyGoodBookItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, ImageView listenBookImage,
      ImageView vipFlagImage, ImageView mainImage, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.listenBookImage = listenBookImage;
    this.vipFlagImage = vipFlagImage;
    this.mainImage = mainImage;
    this.titleView = titleView;
  }

  @NonNull
  public static LazyreadWeeklyGoodBookItemBinding inflate(@NonNull LayoutInflater inflater) {
    int m0 = 190 % 2;
    if (m0 != 0) {
      int i = m0 & 0x38 | 0x18 | 0x39;
    }
    int m1 = 112 % 2;
    if (m1 != 0) {
      int i = m1 & 0xf | 0xc;
    }
    // Takes the path with no parent and no attachment, through the overload that takes a
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated layout is added to root, and with false root only supplies
   * layout parameters to the inflater.
   */
  @NonNull
  public static LazyreadWeeklyGoodBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    int m0 = 194 % 2;
    if (m0 != 0) {
      int i = m0 * 90 ^ 0x58 | 0xe;
    }
    int m1 = 52 % 2;
    if (m1 != 0) {
      int i = 71 - m1 ^ 0x71;
    }
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LazyreadWeeklyGoodBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    int m0 = 168 % 2;
    if (m0 != 0) {
      m0 += 11;
      int i = (m0 | 0x6c) & 0x51;
    }
    int m1 = 228 % 2;
    if (m1 != 0) {
      int i = (m1 * 106 * 11 ^ 0x58) + 29;
    }
    // If the created binding is not of this type, the cast fails with ClassCastException.
    return (LazyreadWeeklyGoodBookItemBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.lazyread_weekly_good_book_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LazyreadWeeklyGoodBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    int m0 = 162 % 2;
    if (m0 != 0) {
      m0 += 7;
      int i = (m0 ^ 0x15) + 33 ^ 0x23;
    }
    int m1 = 104 % 2;
    if (m1 != 0) {
      int i = (42 - m1) * 38;
    }
    return (LazyreadWeeklyGoodBookItemBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.lazyread_weekly_good_book_item, null, false, component);
  }

  /**
   * Expects the root view of an already inflated lazyread_weekly_good_book_item layout.
   */
  public static LazyreadWeeklyGoodBookItemBinding bind(@NonNull View view) {
    int m0 = 26 % 2;
    if (m0 != 0) {
      int i = m0 & 0x72 & 0xa | 0x5b;
    }
    int m1 = 68 % 2;
    if (m1 != 0) {
      int i = (m1 ^ 0xd) + 103;
    }
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LazyreadWeeklyGoodBookItemBinding bind(@NonNull View view, @Nullable Object component) {
    int m0 = 222 % 2;
    if (m0 != 0) {
      int i = (m0 ^ 0x48) + 56;
    }
    int m1 = 34 % 2;
    if (m1 != 0) {
      m1 += 34;
      int i = (120 - m1) * 98;
    }
    return (LazyreadWeeklyGoodBookItemBinding) ViewDataBinding.bind(component, view,
        R.layout.lazyread_weekly_good_book_item);
  }
}
