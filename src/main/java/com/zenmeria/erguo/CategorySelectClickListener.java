/*
 * Sends each click, with the clicked view and the sheet held here, to the static
 * CategorySelectSheet.onChipClicked handler.
 */
package com.zenmeria.erguo;

import android.view.View;

/** 监听器：按钮点击监听器 */
public final class CategorySelectClickListener implements View.OnClickListener {
	public final CategorySelectSheet sheet;
	public CategorySelectClickListener(CategorySelectSheet sheet) {
		this.sheet = sheet;
	}
	@Override
	public final void onClick(View view) {
		CategorySelectSheet.onChipClicked(sheet, view);
	}
}
