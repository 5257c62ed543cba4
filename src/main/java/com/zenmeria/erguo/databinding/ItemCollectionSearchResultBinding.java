/*
 * Holds final, typed references to four views of the item_collection_search_result layout: a cover
 * image, a title text, a ConstraintLayout container and a subtitle text. A concrete subclass finds
 * the views and passes them to the constructor, which just stores them. Every static factory ends
 * in ViewDataBinding.inflateInternal or bind for that single layout id. The overloads differ in
 * the parent, the attach flag and the binding component, which defaults to
 * DataBindingUtil.getDefaultComponent().
 */
package com.zenmeria.erguo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.zenmeria.erguo.R;

public abstract class ItemCollectionSearchResultBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView coverImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView subtitleText;

  /**
   * Each field is assigned once here, so the views must be passed as coverImage, titleText,
   * container, subtitleText in that order, or a field gets the wrong view.
   */
  public ItemCollectionSearchResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ShapeableImageView coverImage, TextView titleText,
      ConstraintLayout container, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.container = container;
    this.subtitleText = subtitleText;
  }

  /**
   * Inflates with a null parent and no attach, so the root gets no container layout params.
   */
  @NonNull
  public static ItemCollectionSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCollectionSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_collection_search_result, null, false, component);
  }

  /**
   * When a parent is supplied, layout params come from root; attachToRoot true also adds the view
   * to it.
   */
  @NonNull
  public static ItemCollectionSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCollectionSearchResultBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_collection_search_result, root, attachToRoot, component);
  }

  /**
   * Binds a view already inflated from this layout; the cast assumes the layout matches.
   */
  public static ItemCollectionSearchResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCollectionSearchResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemCollectionSearchResultBinding)bind(component, view, R.layout.item_collection_search_result);
  }
}
