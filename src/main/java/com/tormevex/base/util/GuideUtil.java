/*
 * Shows a guide overlay that highlights one target view, using the guideview GuideBuilder. Each
 * method configures the builder for the given view, adds the caller's single Component, then
 * creates the guide and shows it on the activity. The two public methods run the same steps and
 * differ only in the highlight values, each passed through DensityUtil.dpToPx with the activity.
 * The compact one uses 8 dp padding and a 12 dp corner. The spaced one uses 20 dp padding and a 6
 * dp corner.
 */
package com.tormevex.base.util;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.binioter.guideview.Component;
import com.binioter.guideview.GuideBuilder;

import com.tormevex.stat.util.DensityUtil;

public class GuideUtil {
    public void showGuideCompact(final FragmentActivity activity, View targetView , Component component, GuideBuilder.OnVisibilityChangedListener visibilityListener) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(targetView)
                .setAlpha(100)
                .setHighTargetPadding(DensityUtil.dpToPx(activity, 8.0F))
                .setHighTargetCorner(DensityUtil.dpToPx(activity, 12.0F));
        // The anonymous listener forwards onShown and onDismiss only when the caller's listener is
        // non-null, so callers may pass null instead of writing an empty listener.
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                if (visibilityListener != null) {
                    visibilityListener.onShown();
                }
            }

            @Override
            public void onDismiss() {
                if (visibilityListener != null) {
                    visibilityListener.onDismiss();
                }
            }
        });

        builder.addComponent(component);
        builder.createGuide().show(activity);
    }


    public void showGuideSpaced(final FragmentActivity activity, View targetView , Component component, GuideBuilder.OnVisibilityChangedListener visibilityListener) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(targetView)
                .setAlpha(100)
                .setHighTargetPadding(DensityUtil.dpToPx(activity, 20.0F))
                .setHighTargetCorner(DensityUtil.dpToPx(activity, 6.0F));
        // Same forwarding as in showGuideCompact, so a null visibilityListener is accepted here
        // too.
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                if (visibilityListener != null) {
                    visibilityListener.onShown();
                }
            }

            @Override
            public void onDismiss() {
                if (visibilityListener != null) {
                    visibilityListener.onDismiss();
                }
            }
        });

        builder.addComponent(component);
        builder.createGuide().show(activity);
    }

}
