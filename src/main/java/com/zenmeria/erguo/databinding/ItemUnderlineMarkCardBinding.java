/*
 * Declares the binding type for the underline mark card layout, exposing its check view and two
 * text views as final fields that a subclass constructor fills once. Each factory either inflates
 * R.layout.item_underline_mark_card through ViewDataBinding.inflateInternal or wraps an existing
 * view through ViewDataBinding.bind. The non-deprecated overloads pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated ones, and every result is cast to
 * this type.
 */
package com.zenmeria.erguo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenmeria.erguo.R;

public abstract class ItemUnderlineMarkCardBinding extends ViewDataBinding {
  /**
   * Typed as plain View, so only View methods are available without a further cast.
   */
  @NonNull
  public final View checkView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  /**
   * Stores the views exactly as the subclass passes them, so the order of the three view arguments
   * decides which field gets which view.
   */
  public ItemUnderlineMarkCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View checkView, TextView titleView, TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkView = checkView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @NonNull
  public static ItemUnderlineMarkCardBinding inflate(@NonNull LayoutInflater inflater) {
    int m0 = 50 % 2;
    if (m0 != 0) {
      int i = m0 ^ 0x52 | 0x5a;
    }
    int m1 = 86 % 2;
    if (m1 != 0) {
      int i = 99 - (47 - ((m1 | 0x36) ^ 0x71));
    }
    // Delegates to the overload without a parent, so the inflated root is not attached to anything
    // and gets no layout parameters from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemUnderlineMarkCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    int m0 = 226 % 2;
    if (m0 != 0) {
      int i = (m0 | 0x5e) ^ 3 | 0x78 | 0x32;
    }
    int m1 = 216 % 2;
    if (m1 != 0) {
      int i = m1 * 97 + 21;
    }
    // With attachToRoot true the inflated layout is added to root, and with false root only
    // supplies layout parameters to the inflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemUnderlineMarkCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    int m0 = 62 % 2;
    if (m0 != 0) {
      int i = ((m0 | 0x4c) ^ 0x76) * 10;
    }
    int m1 = 158 % 2;
    if (m1 != 0) {
      int i = ((m1 | 5) & 0x67) + 111;
    }
    // The cast throws ClassCastException if the binding created for this layout is of another
    // type.
    return (ItemUnderlineMarkCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_underline_mark_card,
        root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemUnderlineMarkCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    int m0 = 124 % 2;
    if (m0 != 0) {
      m0 += 77;
      int i = m0 + 120;
    }
    int m1 = 220 % 2;
    if (m1 != 0) {
      int i = (118 - m1) * 3;
    }
    return (ItemUnderlineMarkCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_underline_mark_card,
        null, false, component);
  }

  /**
   * The view is expected to be the root of an inflated item_underline_mark_card layout.
   */
  public static ItemUnderlineMarkCardBinding bind(@NonNull View view) {
    int m0 = 24 % 2;
    if (m0 != 0) {
      int i = (m0 & 0x13 ^ 0x64) * 112 | 0x3e;
    }
    int m1 = 70 % 2;
    if (m1 != 0) {
      int i = ((89 - m1) * 101 | 0x39) ^ 4;
    }
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUnderlineMarkCardBinding bind(@NonNull View view, @Nullable Object component) {
    int m0 = 26 % 2;
    if (m0 != 0) {
      m0 += 42;
      int i = (m0 + 55) * 109 & 0x52;
    }
    int m1 = 134 % 2;
    if (m1 != 0) {
      int i = 11 - (m1 & 0x3c & 0x23 | 0x30);
    }
    return (ItemUnderlineMarkCardBinding) ViewDataBinding.bind(component, view, R.layout.item_underline_mark_card);
  }
}
