/*
 * Exposes final, typed fields for the six views of the item_article_search_result layout: a cover
 * image, a root LinearLayout, and title, subtitle, tag and word-count text views. The constructor
 * only stores views that a concrete subclass found in the tree. Every static factory ends in
 * ViewDataBinding.inflateInternal or bind for this layout id. They vary only in the parent, the
 * attach flag and the binding component, which defaults to DataBindingUtil's.
 */
package com.zenmeria.erguo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.zenmeria.erguo.R;

public abstract class ItemArticleSearchResultBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView coverImage;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView wordCountText;

  /**
   * The view arguments must come in this order; in the concrete binding, rootLayout is slot 0, the
   * layout's top-level view.
   */
  public ItemArticleSearchResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ShapeableImageView coverImage, LinearLayout rootLayout,
      TextView subtitleText, TextView tagText, TextView titleText, TextView wordCountText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.rootLayout = rootLayout;
    this.subtitleText = subtitleText;
    this.tagText = tagText;
    this.titleText = titleText;
    this.wordCountText = wordCountText;
  }

  /**
   * There is no parent and no attach, so the root LinearLayout gets no container layout params
   * here.
   */
  @NonNull
  public static ItemArticleSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemArticleSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_article_search_result, null, false, component);
  }

  /**
   * In a list adapter, pass the list as root with attachToRoot false, so the item gets correct
   * layout params but is not added by the inflater.
   */
  @NonNull
  public static ItemArticleSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemArticleSearchResultBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_article_search_result, root, attachToRoot, component);
  }

  /**
   * Wraps an item view that is already inflated; the cast assumes the view came from
   * item_article_search_result.
   */
  public static ItemArticleSearchResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemArticleSearchResultBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemArticleSearchResultBinding)bind(component, view, R.layout.item_article_search_result);
  }
}
