/*
 * Shows a list dialog of shutdown-timer options and saves the chosen one through
 * SystemSettingDataMan, marking the option that is currently stored.
 */
package com.tormevex.ebase.basic;

import android.content.Context;

import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.SwListDialog;

import java.util.ArrayList;
import java.util.List;

public class TimerSettingUtils {

    static public String[] timerLabels = {"不设置定时关闭", "5分钟后关闭", "15分钟后关闭", "30分钟后关闭", "1个小时后关闭", "2个小时后关闭"};
    /**
     * Matches timerLabels by index. The first entry is negative, so picking it sets the deadline
     * 100 s in the past, outside the 10 s expiry window, giving neither countdown text nor expiry.
     */
    static public int[] timerDelays = {-1000 * 100, 1000 * 60 * 5, 1000 * 60 * 15, 1000 * 60 * 30, 1000 * 60 * 60, 1000 * 60 * 60 * 2};

    static public void showTimerDialog(Context context, String title) {
        List<String> list = new ArrayList<>();

        int timerSetting = SystemSettingDataMan.getInstance().getTimerSetting();

        for (int i = 0; i < timerLabels.length; i++) {
            String label = timerLabels[i];
            // The stored option index picks the marked label; after resetTimer this is index 0.
            if (timerSetting == i) {
                label += "(已选择)";
            }
            list.add(label);
        }
        SwListDialog swListDialog = new SwListDialog(context, list, title);
        swListDialog.setItemListener(new SwListDialog.ItemListener() {
            @Override
            public void onItemSelected(int position, String text) {
                ToastUtils.show(timerLabels[position]);
                // The list position indexes both arrays, so they must keep the same length and
                // order.
                SystemSettingDataMan.getInstance().setTimerSetting(position, timerDelays[position]);
            }
        });
        swListDialog.show();

    }


}
