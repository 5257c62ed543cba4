/*
 * Places a guide overlay: it inflates the switch-level layer layout with no parent and returns
 * fixed anchor, fit position and x/y offset values for the guide view Component.
 */
package com.tormevex.base.view;

import android.view.LayoutInflater;
import android.view.View;

import com.binioter.guideview.Component;
import com.tormevex.base.R;

public class SwitchArticleLevelComponent implements Component {
    @Override
    public int getXOffset() {
        return 0;
    }
    @Override
    public int getFitPosition() {
        return 16;
    }
    @Override
    public View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.base_guide_switch_level_layer_layout,null);
    }
    @Override
    public int getYOffset() {
        return 10;
    }
    @Override
    public int getAnchor() {
        return 4;
    }
}
