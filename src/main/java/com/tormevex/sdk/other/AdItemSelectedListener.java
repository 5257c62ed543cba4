/*
 * Wraps an app's item-selection listener for an adapter that mixes ads in among its items. Ad
 * positions are hidden from the listener, and the other positions are translated back to the app's
 * original item positions.
 */
package com.tormevex.sdk.other;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.sdk.nativeads.TataAdAdapter;

public class AdItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final TataAdAdapter adapter;
    final AdapterView.OnItemSelectedListener listener;

    public AdItemSelectedListener(
            TataAdAdapter adapter, AdapterView.OnItemSelectedListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onItemSelected(
            AdapterView<?> parent, View view, int position, long id) {
        // Selecting an ad tells nobody. Selecting content is passed on with the position the ad
        // placer gives for the underlying data.
        if (!adapter.isAd(position)) {
            listener.onItemSelected(parent,
                    view,
                    adapter.mStreamAdPlacer.getOriginalPosition(position),
                    id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Passed on unchanged, since there is no position to translate.
        listener.onNothingSelected(parent);
    }
}
