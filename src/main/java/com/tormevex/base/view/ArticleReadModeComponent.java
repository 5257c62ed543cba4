/*
 * Supplies one guide overlay: getView inflates the read-mode guide layer without a parent, and the
 * other getters return a fixed anchor code, a fixed fit-position code, no horizontal offset and a
 * 60 dp vertical offset converted to pixels with the application context.
 */
package com.tormevex.base.view;

import android.view.LayoutInflater;
import android.view.View;

import com.binioter.guideview.Component;
import com.tormevex.base.ETApplication;
import com.tormevex.base.R;
import com.tormevex.stat.util.DensityUtil;

public class ArticleReadModeComponent implements Component {
    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.base_guide_read_mode_layer_layout, null);
    }

    @Override
    public int getFitPosition() {
        return 16;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return DensityUtil.dpToPx(ETApplication.getAppContext(), 60.0f);
    }
}
