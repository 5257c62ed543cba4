/*
 * Static helpers that change an Activity's window: status bar colour and icon style, a
 * transparency test on colours, and two reflection hooks into Activity and ActivityInfo internals
 * that return false instead of throwing.
 */
package com.dorsarix.fusion.auth.config;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WindowUtils {

     /**
      * setStatusBarColor takes effect only when the window draws system bar backgrounds and lacks
      * translucent status, so both flags are set first.
      */
     @TargetApi(Build.VERSION_CODES.LOLLIPOP)
     public static void setStatusBarColor(Activity activity, @ColorInt int color){
          Window window = activity.getWindow();
          window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
          window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
          window.setStatusBarColor(color);
     }

     public static void setLightStatusBar(Activity activity,boolean dark){
          View decor = activity.getWindow().getDecorView();
          int ui = decor.getSystemUiVisibility();
          if (dark) {
               ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
          } else {
               // Clears only the light-status-bar bit: if it is set, ui & FLAG equals FLAG and the
               // XOR removes it; if it is clear, the XOR is with 0 and ui is unchanged.
               ui ^= ui & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
          }
          decor.setSystemUiVisibility(ui);
     }


     /**
      * Only full transparency counts: 0x00FFFFFF gives true, while 0x01000000 (alpha 1) gives
      * false.
      */
     public static boolean isTransparent(int color){
          return Color.alpha(color) == 0;
     }


     public static boolean unlockScreenOrientation(Activity mActivity){
          try {
               // Overwrites the orientation in the Activity's private ActivityInfo; if the field
               // is missing or can't be accessed, it prints the trace and returns false.
               Field declaredField = Activity.class.getDeclaredField("mActivityInfo");
               declaredField.setAccessible(true);
               ActivityInfo activityInfo = (ActivityInfo) declaredField.get(mActivity);
               activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
               declaredField.setAccessible(false);
               return true;
          } catch (Exception e) {
               e.printStackTrace();
          }
          return false;
     }

     public static boolean isTranslucent(Activity activity){
          boolean result = false;
          try {

               // Resolves the internal Window styleable array against the activity's theme and
               // passes it to the hidden static ActivityInfo.isTranslucentOrFloating; any
               // reflection failure leaves result false.
               Class<?> clazz = Class.forName("com.android.internal.R$styleable");
               Field field = clazz.getField("Window");
               int[] winArray = (int[]) field.get(null);
               TypedArray typedArray = activity.obtainStyledAttributes(winArray);
               Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
               method.setAccessible(true);
               result = (boolean) method.invoke(null, typedArray);
               method.setAccessible(false);
               return result;
          } catch (Exception e) {
               e.printStackTrace();
          }

          return result;
     }
}
