/*
 * Walks the first launch of SplashActivity through its consent dialogs: the agreement tip, the
 * exit tip shown after a refusal, and the youth question. Each tap is followed by idling the main
 * looper, so dialog transactions and the next step run before the assertions. The answers persist
 * through SuperDataMan. The third test shows this by launching a second splash that skips both
 * dialogs and moves on to login after the splash delay.
 */
package com.zenmeria.erguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.view.AgreementTipDialog;
import com.zenmeria.erguo.dialog.YouthAgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends ServerTestBase {

    /**
     * setup runs the lifecycle to resumed, and idling afterwards lets posted work, such as showing
     * the first dialog, finish before callers look for it.
     */
    public static SplashActivity launch() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    public static AgreementTipDialog dialog(SplashActivity a, String tag) {
        return (AgreementTipDialog) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static YouthAgreementDialog youthDialog(SplashActivity a) {
        return (YouthAgreementDialog) a.getSupportFragmentManager().findFragmentByTag(SplashActivity.YOUTH_AGREEMENT_TAG);
    }

    @Test
    public void launcherLeadsThroughAgreementAndYouthDialogsToLogin() {
        SplashActivity a = launch();
        // Accepting the agreement leads to the youth question. Declining that question still
        // proceeds to login, and this path shows no toast.
        dialog(a, "agreementTips").commitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        youthDialog(a).getView().findViewById(R.id.btnDisagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void refusingTheAgreementTwiceLeavesWithoutConsent() {
        SplashActivity a = launch();
        // Refusing the agreement opens the exit tip. Refusing again finishes the splash without
        // starting a screen, stores no consent and leaves third-party SDKs uninitialized.
        dialog(a, "agreementTips").cancelButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog(a, "exitTipDialog").cancelButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(SuperDataMan.isPrivacyAgreementAccepted());
        assertFalse(CiGuoApplication.getInstance().thirdPartySdksInitialized);
    }

    @Test
    public void youthAnswerIsStoredAndNotAskedAgain() {
        SplashActivity first = launch();
        dialog(first, "agreementTips").commitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        youthDialog(first).getView().findViewById(R.id.btnAgree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SuperDataMan.isYouthAnswered());
        assertTrue(SuperDataMan.isYouth());

        SplashActivity second = launch();
        assertNull(dialog(second, "agreementTips"));
        assertNull(youthDialog(second));
        // With both answers already stored, the splash waits SPLASH_DELAY_MS and then starts the
        // login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY_MS));
        assertEquals(LoginActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
