/*
 * Concrete binding for the wo layout: it resolves every view that has an id in one pass, hands
 * them to WoBinding and tracks whether a rebind is pending. sViewsWithIds maps each view id to a
 * slot in the bindings array that mapBindings fills, and the long constructor reads those slots by
 * index, so the table and the indices must agree. Rebinding state lives in the single dirtyFlags
 * field, which invalidateAll sets, executeBindings clears and hasPendingBindings reads, each under
 * a lock on this. No variables or observable fields are bound, so executeBindings has no views to
 * update.
 */
package com.zenmeria.erguo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenmeria.erguo.R;

public class WoBindingImpl extends WoBinding  {

  /**
   * Set to null: no included sub-layouts are described for mapBindings.
   */
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps R.id values to slots 1 to 42 of the bindings array; the constructor reads slot 0 as the
   * root LinearLayout, so no id here maps to 0.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.titleBar, 1);
    sViewsWithIds.put(R.id.titleText, 2);
    sViewsWithIds.put(R.id.settingItemBtn, 3);
    sViewsWithIds.put(R.id.scroll_view, 4);
    sViewsWithIds.put(R.id.img_avatar, 5);
    sViewsWithIds.put(R.id.rl1, 6);
    sViewsWithIds.put(R.id.newLogin, 7);
    sViewsWithIds.put(R.id.woVipImg, 8);
    // For example, R.id.app_text maps to 9 and the constructor passes bindings[9] as the appText
    // argument; changing a number here without changing the matching index there binds the wrong
    // view or fails the cast.
    sViewsWithIds.put(R.id.app_text, 9);
    sViewsWithIds.put(R.id.tv_minute_learn, 10);
    sViewsWithIds.put(R.id.minute_learn_text, 11);
    sViewsWithIds.put(R.id.textView2, 12);
    sViewsWithIds.put(R.id.tv_sign_in_day, 13);
    sViewsWithIds.put(R.id.sign_in_day_text, 14);
    sViewsWithIds.put(R.id.imageView3, 15);
    sViewsWithIds.put(R.id.tv_more_data, 16);
    sViewsWithIds.put(R.id.rlVipBar, 17);
    sViewsWithIds.put(R.id.imageVip, 18);
    sViewsWithIds.put(R.id.tvVipAlterText, 19);
    sViewsWithIds.put(R.id.iv_vip_status, 20);
    sViewsWithIds.put(R.id.tv_learn_article_num, 21);
    sViewsWithIds.put(R.id.tv_learn_time_minute, 22);
    sViewsWithIds.put(R.id.tv_clock, 23);
    sViewsWithIds.put(R.id.my_wordbook_group, 24);
    sViewsWithIds.put(R.id.wordbook_group, 25);
    sViewsWithIds.put(R.id.my_note_group, 26);
    sViewsWithIds.put(R.id.my_collection_group, 27);
    sViewsWithIds.put(R.id.my_study_report, 28);
    sViewsWithIds.put(R.id.historyBtn, 29);
    sViewsWithIds.put(R.id.favorDownloadBtn, 30);
    sViewsWithIds.put(R.id.wordTestBtn, 31);
    sViewsWithIds.put(R.id.tv_word_num, 32);
    sViewsWithIds.put(R.id.tv_word_level, 33);
    sViewsWithIds.put(R.id.timerBtn, 34);
    sViewsWithIds.put(R.id.timerText, 35);
    sViewsWithIds.put(R.id.shareBtn, 36);
    sViewsWithIds.put(R.id.marketBtn, 37);
    sViewsWithIds.put(R.id.tv_store, 38);
    sViewsWithIds.put(R.id.iv_comment_more, 39);
    sViewsWithIds.put(R.id.feedBtn, 40);
    sViewsWithIds.put(R.id.reportBtn, 41);
    sViewsWithIds.put(R.id.vipGroupBtn, 42);
  }
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Asks mapBindings for 43 slots, one more than the largest index in sViewsWithIds, so slots 0
   * through 42 all fit; a view added at index 43 would need this count raised.
   */
  public WoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
  }
  public WoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow WoBinding's parameter order, not slot order, so each index has to be
    // looked up in sViewsWithIds by the view's id.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[9]
        , (android.widget.RelativeLayout) bindings[30]
        , (android.widget.RelativeLayout) bindings[40]
        , (android.widget.RelativeLayout) bindings[29]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.ImageView) bindings[18]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[39]
        , (android.widget.ImageView) bindings[20]
        , (android.widget.RelativeLayout) bindings[37]
        , (android.widget.TextView) bindings[11]
        , (android.widget.LinearLayout) bindings[27]
        , (android.widget.LinearLayout) bindings[26]
        , (android.widget.LinearLayout) bindings[28]
        , (android.widget.LinearLayout) bindings[24]
        , (android.widget.TextView) bindings[7]
        , (android.widget.RelativeLayout) bindings[41]
        , (android.widget.RelativeLayout) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
        , (android.widget.ScrollView) bindings[4]
        , (android.widget.RelativeLayout) bindings[3]
        , (android.widget.RelativeLayout) bindings[36]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[12]
        , (android.widget.RelativeLayout) bindings[34]
        , (android.widget.TextView) bindings[35]
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[23]
        , (android.widget.TextView) bindings[21]
        , (android.widget.TextView) bindings[22]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[38]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[33]
        , (android.widget.TextView) bindings[32]
        , (android.widget.RelativeLayout) bindings[42]
        , (android.widget.ImageView) bindings[8]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[31]
        , (android.widget.LinearLayout) bindings[25]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // Clears whatever tag the root LinearLayout carried from inflation; setRootTag then records
    // this binding on root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules a rebind, so a first executeBindings follows
    // construction.
    invalidateAll();
  }

  /**
   * Reports true while dirtyFlags is nonzero, that is, from invalidateAll until the next
   * executeBindings.
   */
  @Override
  public boolean hasPendingBindings() {
    // Constant arithmetic without effect.
    int guard = 4 % 2;
    if (guard != 0) {
      int unused = (guard ^ 0x3f) * 53;
    }
    int guard2 = 66 % 2;
    if (guard2 != 0) {
      guard2 += 78;
      int unused = (guard2 & 0x6e) + 44;
    }
    // The lock matches the writes in invalidateAll and executeBindings, so this read never
    // overlaps a reset.
    synchronized(this) {
        if (dirtyFlags == 0L) {
            return false;
        }
    }
    return true;
  }

  /**
   * Returns true for any variableId and any value; nothing is stored.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Constant arithmetic without effect.
    int guard = 84 % 2;
    if (guard != 0) {
      int unused = (guard & 0x16) * 58 * 113;
    }
    int guard2 = 56 % 2;
    if (guard2 != 0) {
      guard2 += 28;
      int unused = guard2 + 24 + 112;
    }
    return true;
  }

  @Override
  public void invalidateAll() {
    // Constant arithmetic without effect.
    int guard = 74 % 2;
    if (guard != 0) {
      int unused = 77 - (78 - guard) * 106 & 3;
    }
    int guard2 = 48 % 2;
    if (guard2 != 0) {
      int unused = (guard2 | 0x31) + 63 & 0x17;
    }
    synchronized(this) {
        // Any nonzero value is enough for hasPendingBindings to report pending work.
        dirtyFlags = 1L;
    }
    // requestRebind asks ViewDataBinding to run the bindings later instead of calling
    // executeBindings directly.
    requestRebind();
  }

  /**
   * With a local field count of 0 nothing is observed, and returning false means no change ever
   * triggers a rebind from here.
   */
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Constant arithmetic without effect.
    int guard = 202 % 2;
    if (guard != 0) {
      int unused = (guard ^ 7) & 0x58 & 0x24;
    }
    int guard2 = 180 % 2;
    if (guard2 != 0) {
      int unused = guard2 & 0x58 ^ 0x3f;
    }
    return false;
  }

  /**
   * There are no expressions to evaluate, so the only work is clearing the dirty state that
   * invalidateAll set.
   */
  @Override
  public void executeBindings() {
    // Constant arithmetic without effect.
    int guard = 170 % 2;
    if (guard != 0) {
      int unused = (guard & 0xb) + 80 & 0x10 | 0x5c;
    }
    int guard2 = 222 % 2;
    if (guard2 != 0) {
      int unused = (guard2 * 23 * 88 | 0x47) ^ 3;
    }
    synchronized(this) {
        dirtyFlags = 0L;
    }
  }

  /**
   * Starts with all 64 bits set (-1); the constructor's invalidateAll runs after this initializer
   * and sets it to 1, and executeBindings then sets it to 0.
   */
  public long dirtyFlags = 0xffffffffffffffffL;
}
