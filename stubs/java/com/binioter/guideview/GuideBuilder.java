package com.binioter.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for GuideView (not served): collects what the guide shows, then makes the {@link Guide}. */
public class GuideBuilder {

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    View targetView;
    int alpha = 150;
    int padding;
    int corner;
    OnVisibilityChangedListener listener;
    final List<Component> components = new ArrayList<>();

    public GuideBuilder setTargetView(View view) {
        targetView = view;
        return this;
    }

    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        this.corner = corner;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
