/*
 * Receives a fragment result and passes the request key and result Bundle, unchanged, to
 * CategoryTabFragment.onSelectionResult along with the captured fragment. Any check on the key
 * happens inside onSelectionResult.
 */
package com.zenmeria.erguo;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

public final /* synthetic */ class CategoryResultListener implements FragmentResultListener {
    public final /* synthetic */ CategoryTabFragment fragment;

    public /* synthetic */ CategoryResultListener(CategoryTabFragment categoryTabFragment) {
        this.fragment = categoryTabFragment;
    }

    @Override
    public final void onFragmentResult(String str, Bundle bundle) {
        CategoryTabFragment.onSelectionResult(this.fragment, str, bundle);
    }
}
