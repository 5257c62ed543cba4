/*
 * Shows the certificate-error dialog for a WebView load and reads a certificate's SHA-1 digest.
 * showCertError builds the dialog, and its negative, neutral and positive buttons and its key
 * events are handled by listener objects that receive this manager, so they share the public
 * dialogs and isCancel fields. invokeHideMethod reaches SslCertificate's private certificate field
 * and digest method through reflection.
 */
package com.tormevex.sdk.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import com.tormevex.sdk.other.CertErrorKeyListener;
import com.tormevex.sdk.other.CertErrorNegativeListener;
import com.tormevex.sdk.other.CertErrorNeutralListener;
import com.tormevex.sdk.other.CertErrorPositiveListener;
import com.tormevex.sdk.other.SslWarningDialogText;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.cert.X509Certificate;

public class SSLManager {
    /**
     * showCertError assigns this so that listeners holding this manager can reach the dialog that
     * is showing.
     */
    public AlertDialog dialogs;
    public boolean isCancel;

    public CharSequence invokeHideMethod(SslCertificate cert, Context context) {
        String strAlert = "";
        try {
            // The field and method are looked up by name, so if either is missing or fails, the
            // catch branch returns an empty string instead of a digest.
            Field field0 = Class.forName(SslCertificate.class.getName()).getDeclaredField("mX509Certificate");
            field0.setAccessible(true);
            Object x509Certificate = field0.get(cert);

            Method method1 = Class.forName(cert.getClass().getName()).getDeclaredMethod("getDigest", X509Certificate.class, String.class);
            method1.setAccessible(true);
            // The second argument picks the digest algorithm passed to the private method.
            CharSequence digestSha1 = (String) method1.invoke(cert, x509Certificate, "SHA1");

            return digestSha1;
        } catch (Exception e) {
            return strAlert;
        }
    }


    @SuppressLint("NewApi")
    public void showCertError(SslErrorHandler handler, SslError error, Context context) {
        SslWarningDialogText text = SslWarningDialogText.getInstance(context);

        error.getCertificate();

        // The themed Builder constructor and this theme constant are newer platform APIs, which is
        // why the NewApi lint check is suppressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(text.title);
        builder.setMessage(text.message);

        builder.setNegativeButton(text.cancelButton, new CertErrorNegativeListener(this, handler, context));

        builder.setOnKeyListener(new CertErrorKeyListener(this, handler, context));

        // The neutral listener receives the error and the dialog texts instead of the handler,
        // while the positive listener receives the handler.
        builder.setNeutralButton(text.checkButton, new CertErrorNeutralListener(this, context, text, error))
                .setPositiveButton(text.continueButton, new CertErrorPositiveListener(this, handler));
        dialogs = builder.create();
        // Because touching outside the dialog does not close it, the user has to press a button or
        // a key handled by the key listener.
        dialogs.setCanceledOnTouchOutside(false);
        dialogs.show();
    }

}
