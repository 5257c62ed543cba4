/*
 * Maps this module's six data-binding layouts to their generated binding classes.
 * INTERNAL_LAYOUT_ID_LOOKUP turns a layout resource id into a small local constant. getDataBinder
 * then checks the root view's tag against the expected "layout/<name>_0" string before it builds
 * the binding. getLayoutId goes the other way, from tag to resource id. collectDependencies
 * returns the mappers of the base adapters library and of one more module so that their layouts
 * can be resolved too.
 */
package com.zenmeria.erguo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenmeria.erguo.databinding.DialogConfirmBackBindingImpl;
import com.zenmeria.erguo.databinding.ItemArticleSearchResultBindingImpl;
import com.zenmeria.erguo.databinding.ItemCollectionSearchResultBindingImpl;
import com.zenmeria.erguo.databinding.ItemUnderlineMarkCardBindingImpl;
import com.zenmeria.erguo.databinding.LazyreadWeeklyGoodBookItemBindingImpl;
import com.zenmeria.erguo.databinding.WoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an unknown key, and
   * getDataBinder treats 0 as a layout that is not registered here.
   */
  public static final int LAYOUT_DIALOGCONFIRMBACK = 1;

  public static final int LAYOUT_ITEMARTICLESEARCHRESULT = 2;

  public static final int LAYOUT_ITEMCOLLECTIONSEARCHRESULT = 3;

  public static final int LAYOUT_ITEMUNDERLINEMARKCARD = 4;

  public static final int LAYOUT_LAZYREADWEEKLYGOODBOOKITEM = 5;

  public static final int LAYOUT_WO = 6;

  /**
   * Capacity 6 matches the six layouts registered in the static block.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_confirm_back, LAYOUT_DIALOGCONFIRMBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_article_search_result, LAYOUT_ITEMARTICLESEARCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_collection_search_result, LAYOUT_ITEMCOLLECTIONSEARCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_underline_mark_card, LAYOUT_ITEMUNDERLINEMARKCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lazyread_weekly_good_book_item, LAYOUT_LAZYREADWEEKLYGOODBOOKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wo, LAYOUT_WO);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layoutId gives 0, which skips the switch and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a registered layout, a root without a tag is an error rather than a miss, so this
      // throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGCONFIRMBACK: {
          // Only this exact tag string is accepted; any other tag throws IllegalArgumentException
          // naming the received value, and each case below follows the same pattern.
          if("layout/dialog_confirm_back_0".equals(tag)) {
            return new DialogConfirmBackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_confirm_back is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMARTICLESEARCHRESULT: {
          if("layout/item_article_search_result_0".equals(tag)) {
            return new ItemArticleSearchResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_article_search_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOLLECTIONSEARCHRESULT: {
          if("layout/item_collection_search_result_0".equals(tag)) {
            return new ItemCollectionSearchResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_collection_search_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUNDERLINEMARKCARD: {
          if("layout/item_underline_mark_card_0".equals(tag)) {
            return new ItemUnderlineMarkCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_underline_mark_card is invalid. Received: " + tag);
        }
        case  LAYOUT_LAZYREADWEEKLYGOODBOOKITEM: {
          if("layout/lazyread_weekly_good_book_item_0".equals(tag)) {
            return new LazyreadWeeklyGoodBookItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lazyread_weekly_good_book_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WO: {
          if("layout/wo_0".equals(tag)) {
            return new WoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for wo is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No registered layout is built from several root views, so after the tag check this returns
    // null for every input that does not throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unregistered tag returns 0; e.g. "layout/wo_0" returns R.layout.wo.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only BR id 0, named "_all", is known; any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.tormevex.base.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by the same tag strings the switch checks; to add
   * a layout, update both tables and the switch together.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/dialog_confirm_back_0", R.layout.dialog_confirm_back);
      sKeys.put("layout/item_article_search_result_0", R.layout.item_article_search_result);
      sKeys.put("layout/item_collection_search_result_0", R.layout.item_collection_search_result);
      sKeys.put("layout/item_underline_mark_card_0", R.layout.item_underline_mark_card);
      sKeys.put("layout/lazyread_weekly_good_book_item_0", R.layout.lazyread_weekly_good_book_item);
      sKeys.put("layout/wo_0", R.layout.wo);
    }
  }
}
