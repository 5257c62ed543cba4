/*
 * Resolves a layout id to its binding in two steps: INTERNAL_LAYOUT_ID_LOOKUP turns the resource
 * id into a small local number, then the root view's tag must match that layout's expected tag
 * before the binding class is built. getLayoutId runs the other way, from tag to resource id, and
 * convertBrIdToString knows only the "_all" property id. collectDependencies adds the base
 * adapters' mapper so the merged mapper asks it too.
 */
package com.tormevex.base;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tormevex.base.databinding.BaseFragmentRequestPermissionExplainBindingImpl;
import com.tormevex.base.databinding.BaseItemRequestPermissionExplainBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the base library's binding layouts to their binding classes, as the app's
 * DataBinderMapperImpl does for the app's. A layout it does not know gives null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  public static final int LAYOUT_BASEFRAGMENTREQUESTPERMISSIONEXPLAIN = 1;

  public static final int LAYOUT_BASEITEMREQUESTPERMISSIONEXPLAIN = 2;

  /**
   * SparseIntArray.get gives 0 for a missing key, so the local numbers start at 1 and 0 means "not
   * one of this library's layouts".
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_fragment_request_permission_explain, LAYOUT_BASEFRAGMENTREQUESTPERMISSIONEXPLAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_item_request_permission_explain, LAYOUT_BASEITEMREQUESTPERMISSIONEXPLAIN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: base_item_request_permission_explain maps to 2, so a root tagged
      // "layout/base_item_request_permission_explain_0" gets a
      // BaseItemRequestPermissionExplainBindingImpl and any other tag throws; an unknown layout
      // falls through to null so another mapper can answer.
      switch(localizedLayoutId) {
        case  LAYOUT_BASEFRAGMENTREQUESTPERMISSIONEXPLAIN: {
          if("layout/base_fragment_request_permission_explain_0".equals(tag)) {
            return new BaseFragmentRequestPermissionExplainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for base_fragment_request_permission_explain is invalid. Received: " + tag);
        }
        case  LAYOUT_BASEITEMREQUESTPERMISSIONEXPLAIN: {
          if("layout/base_item_request_permission_explain_0".equals(tag)) {
            return new BaseItemRequestPermissionExplainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for base_item_request_permission_explain is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This form builds no binding: it fails on a missing tag on the first view and otherwise
    // returns null.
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
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag gives 0, as a null tag does.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for any id but 0.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/base_fragment_request_permission_explain_0", R.layout.base_fragment_request_permission_explain);
      sKeys.put("layout/base_item_request_permission_explain_0", R.layout.base_item_request_permission_explain);
    }
  }
}
