/*
 * Keeps a password as a random 16-byte salt and an HMAC-SHA256 verifier in app-private shared
 * preferences, keyed by an Android Keystore key, and throttles wrong guesses. setPassword creates
 * the key if needed and writes salt and verifier; verifyPassword recomputes the HMAC and compares.
 * verifyPassword neither checks the lock nor counts failures, so callers consult
 * remainingLockMillis first and report mismatches to recordFailedAttempt. The failure count and
 * lock expiry are the state these methods share.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;

final class YouthPasswordStore {

    public static final String PREFS_NAME = "youth_password_guard";
    public static final String KEY_SALT = "password_salt";
    public static final String KEY_VERIFIER = "password_verifier";
    public static final String KEY_FAILED_ATTEMPTS = "failed_attempts";
    public static final String KEY_LOCK_UNTIL = "lock_until";
    public static final String KEY_ALIAS = "erguo_youth_password_hmac_v1";
    public static final String ANDROID_KEYSTORE = "AndroidKeyStore";

    /**
     * The fifth consecutive failure starts the lock, not a sixth.
     */
    public static final int MAX_ATTEMPTS = 5;
    public static final long LOCK_DURATION_MS = 30_000L;

    public final SharedPreferences prefs;

    public YouthPasswordStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean hasPassword() {
        // A half-written pair, with either value empty, counts as no password.
        return !prefs.getString(KEY_SALT, "").isEmpty()
                && !prefs.getString(KEY_VERIFIER, "").isEmpty();
    }

    public long remainingLockMillis() {
        long lockUntil = prefs.getLong(KEY_LOCK_UNTIL, 0L);
        if (lockUntil <= 0L) {
            return 0L;
        }
        long remaining = lockUntil - System.currentTimeMillis();
        // An expired lock is wiped here, which also resets the failure count to zero.
        if (remaining <= 0L) {
            clearLockState();
            return 0L;
        }
        return remaining;
    }

    // Only a salted HMAC of the password is stored, keyed by an Android Keystore key.
    public boolean setPassword(String password) {
        if (password == null) {
            return false;
        }
        try {
            // A fresh salt on each call, so the same password stored twice gives different
            // verifiers.
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            byte[] verifier = hmac(getOrCreateKey(), salt, password);
            // commit() writes synchronously and its result is returned; any old failure count and
            // lock are dropped too.
            return prefs.edit()
                    .putString(KEY_SALT, Base64.encodeToString(salt, Base64.NO_WRAP))
                    .putString(KEY_VERIFIER, Base64.encodeToString(verifier, Base64.NO_WRAP))
                    .remove(KEY_FAILED_ATTEMPTS)
                    .remove(KEY_LOCK_UNTIL)
                    .commit();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean verifyPassword(String password) {
        if (password == null || !hasPassword()) {
            return false;
        }
        try {
            byte[] salt = Base64.decode(prefs.getString(KEY_SALT, ""), Base64.NO_WRAP);
            byte[] expected = Base64.decode(prefs.getString(KEY_VERIFIER, ""), Base64.NO_WRAP);
            // loadKey, not getOrCreateKey: without the key the verifier can't be reproduced, so
            // this fails instead of creating one.
            SecretKey key = loadKey();
            if (key == null) {
                return false;
            }
            // MessageDigest.isEqual compares in time that doesn't depend on where the arrays
            // differ.
            boolean ok = MessageDigest.isEqual(expected, hmac(key, salt, password));
            if (ok) {
                clearLockState();
            }
            return ok;
        } catch (Exception e) {
            return false;
        }
    }

    // Returns the attempts left; 0 while locked or once this failure starts a lock.
    public int recordFailedAttempt() {
        // Failures during a lock are not counted, so they don't extend it.
        if (remainingLockMillis() > 0L) {
            return 0;
        }
        // Example: 3 stored failures become 4, returning 1; the next call reaches 5, locks, and
        // returns 0.
        int attempts = prefs.getInt(KEY_FAILED_ATTEMPTS, 0) + 1;
        if (attempts >= MAX_ATTEMPTS) {
            // Removing the counter here means the full five attempts are available again once the
            // lock expires.
            prefs.edit()
                 .remove(KEY_FAILED_ATTEMPTS)
                 .putLong(KEY_LOCK_UNTIL, System.currentTimeMillis() + LOCK_DURATION_MS)
                 .commit();
            return 0;
        }
        prefs.edit().putInt(KEY_FAILED_ATTEMPTS, attempts).commit();
        return MAX_ATTEMPTS - attempts;
    }

    public void clearLockState() {
        prefs.edit().remove(KEY_FAILED_ATTEMPTS).remove(KEY_LOCK_UNTIL).commit();
    }

    /**
     * Salt first, then UTF-8 password bytes; setPassword and verifyPassword both depend on this
     * fixed order.
     */
    public final byte[] hmac(SecretKey key, byte[] salt, String password) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(key);
        mac.update(salt);
        return mac.doFinal(password.getBytes(StandardCharsets.UTF_8));
    }

    public final SecretKey getOrCreateKey() throws Exception {
        SecretKey existing = loadKey();
        if (existing != null) {
            return existing;
        }
        KeyGenerator generator = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_HMAC_SHA256, ANDROID_KEYSTORE);
        generator.init(new KeyGenParameterSpec.Builder(
                KEY_ALIAS, KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setKeySize(256)
                .build());
        return generator.generateKey();
    }

    public final SecretKey loadKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEYSTORE);
        // The Android keystore is loaded with null, as it takes no stream or password.
        keyStore.load(null);
        Key key = keyStore.getKey(KEY_ALIAS, null);
        // No entry, or a non-secret key, under the alias yields null.
        return key instanceof SecretKey ? (SecretKey) key : null;
    }
}
