package com.tormevex.base.view;

/**
 * Wheel adapter
 */
public  interface WheelAdapter {
    /**
     * @return the wheel item count 数量
     */
    int getItemCount();
    /**
     * Declared apart from getItemCount, with no relation between them enforced here.
     */
    int getMaxIndex();
    String getItem(int index);
}
