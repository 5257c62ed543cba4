/*
 * Builds SplashActivity through its whole lifecycle under Robolectric, runs the main looper until
 * idle, and prints every visible non-empty text of the window and of any dialog then showing. It
 * then draws the window into a bitmap, dims it, draws the dialog centred on top and writes the
 * result as a PNG. NATIVE graphics mode is what makes draw() paint real pixels, and the qualifiers
 * fix the screen size.
 */
package com.zenmeria.erguo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Not part of the test suite: the README's start command. Starts the app from its launcher with the
 * stand-in server running, prints the texts on the screen and writes target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchDemo extends ServerTestBase {

    @Test
    public void launch() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs work posted during startup, so that a dialog shown after onCreate already exists
        // when getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        printTexts(screen);
        if (dialog != null && dialog.isShowing()) {
            printTexts(dialog.getWindow().getDecorView());
        }

        // The decor view's laid-out size sets the bitmap size: 360dp by 640dp at xhdpi, twice the
        // base density, gives 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            // An alpha of 120 of 255 darkens the whole screen before the dialog is drawn over it.
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            // Moves the origin so the dialog sits centred: a 600-pixel-wide dialog on a 720-pixel
            // screen is shifted (720 - 600) / 2 = 60 pixels right.
            canvas.translate((screen.getWidth() - d.getWidth()) / 2f, (screen.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/launch.png");
    }

    /**
     * Walks the view tree depth first; an INVISIBLE or GONE view returns at once, so none of its
     * children are printed either.
     */
    public static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
