/*
 * Wraps an app's long-click listener so that it only sees the non-ad items of an adapter that
 * mixes ads in among its items.
 */
package com.tormevex.sdk.other;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.sdk.nativeads.TataAdAdapter;

public class AdItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TataAdAdapter adapter;
    final AdapterView.OnItemLongClickListener listener;

    public AdItemLongClickListener(TataAdAdapter adapter, AdapterView.OnItemLongClickListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // An ad position returns true, which consumes the press. Any other position is mapped back
        // through the ad placer, so the app gets its own item index.
        return adapter.isAd(position) ||
                listener.onItemLongClick(parent,
                        view,
                        adapter.mStreamAdPlacer.getOriginalPosition(position),
                        id);
    }
}
