/*
 * Holds a boolean array and an image view, and on each click passes both plus the clicked view to
 * PlayerActivity.toggleCheck.
 */
package com.zenmeria.erguo;

import android.view.View;
import android.widget.ImageView;

/** 监听器：图片点击监听器 */
public final class PlayerImageClickListener implements View.OnClickListener {
	/**
	 * The array reference is shared rather than copied, so any element writes made through it are
	 * seen by every holder of the same array.
	 */
	public final boolean[] selectedFlags;
	public final ImageView imageView;
	public PlayerImageClickListener(boolean[] selectedFlags, ImageView imageView) {
		this.selectedFlags = selectedFlags;
		this.imageView = imageView;
	}
	@Override
	public final void onClick(View view) {
		PlayerActivity.toggleCheck(selectedFlags, imageView, view);
	}
}
