/*
 * Opens three single-choice AlertDialogs that set the color, stroke size and shape type of a
 * shared Doodle. Each show method builds its dialog on first call, keeps it in a field and reuses
 * it on later calls. When an item is tapped, its click handler maps the chosen index to one setter
 * call on doodle and then dismisses the dialog. Size choices go through dpToPx, so the stroke
 * width scales with screen density. The Context is passed straight to AlertDialog.Builder, so it
 * must be one that can host dialogs.
 */
package com.tormevex.base.view.tuya;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class TuYaController {
    public Context context;
    public Doodle doodle;
    /**
     * Each dialog field stays null until its show method first runs, then holds the built dialog
     * for reuse.
     */
    public AlertDialog colorDialog;
    public AlertDialog sizeDialog;
    public AlertDialog shapeDialog;

    public TuYaController(Context context, Doodle doodle) {
        this.context = context;
        this.doodle = doodle;
    }
    /**
     * Converts density-independent pixels to pixels, rounding to nearest by adding 0.5 before the
     * int cast; for example 5 dp at density 2.0 gives 10.5, which truncates to 10.
     */
    public final int dpToPx(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public void showColorDialog() {
        // Built only once, so the items and the listener are fixed for the life of this
        // controller.
        if (colorDialog == null) {
            colorDialog = new AlertDialog.Builder(context)
                    .setTitle("选择颜色")
                    .setSingleChoiceItems(new String[]{"红色", "绿色", "蓝色"}, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Indexes 0, 1 and 2 pass the matching hex color string; any other
                            // index leaves the color unchanged but still dismisses the dialog.
                            switch (which) {
                                case 0:
                                    doodle.setColor("#ff0000");
                                    break;
                                case 1:
                                    doodle.setColor("#00ff00");
                                    break;
                                case 2:
                                    doodle.setColor("#0000ff");
                                    break;
                            }
                            dialog.dismiss();
                        }
                    })
                    .create();
        }
        colorDialog.show();
    }

    public void showShapeDialog() {
        if (shapeDialog == null) {
            shapeDialog = new AlertDialog.Builder(context)
                    .setTitle("选择形状")
                    .setSingleChoiceItems(new String[]{"路径","直线", "矩形", "圆形", "实心矩形", "实心圆"}, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Shifted by one, so case 1 handles list index 0 (the first item,
                            // Path) and case 6 handles index 5.
                            switch (which + 1) {
                                case 1:
                                    doodle.setType(Doodle.ActionType.Path);
                                    break;
                                case 2:
                                    doodle.setType(Doodle.ActionType.Line);
                                    break;
                                case 3:
                                    doodle.setType(Doodle.ActionType.Rect);
                                    break;
                                case 4:
                                    doodle.setType(Doodle.ActionType.Circle);
                                    break;
                                case 5:
                                    doodle.setType(Doodle.ActionType.FillecRect);
                                    break;
                                case 6:
                                    doodle.setType(Doodle.ActionType.FilledCircle);
                                    break;
                            }
                            dialog.dismiss();
                        }
                    })
                    .create();
        }
        shapeDialog.show();
    }

    public void showSizeDialog() {
        if (sizeDialog == null) {
            sizeDialog = new AlertDialog.Builder(context)
                    .setTitle("选择画笔粗细")
                    .setSingleChoiceItems(new String[]{"细", "中", "粗"}, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // Sizes are 5, 10 and 15 dp, converted when the item is
                                    // clicked, so on a density-3 screen the middle item sets 30
                                    // px.
                                    doodle.setSize(dpToPx(5));
                                    break;
                                case 1:
                                    doodle.setSize(dpToPx(10));
                                    break;
                                case 2:
                                    doodle.setSize(dpToPx(15));
                                    break;
                            }
                            dialog.dismiss();
                        }
                    })
                    .create();
        }
        sizeDialog.show();
    }
}
