/*
 * Provides four static methods whose parameters follow AudioListener callbacks (audio attributes,
 * audio session id, skip-silence flag and volume), each taking the listener as its first argument.
 * None of them calls the listener or keeps state, so they can be called in any order and any
 * number of times.
 */
package com.google.android.exoplayer2.audio;

// Static forms of the AudioListener callbacks; apart from unused arithmetic they do nothing.
public final class a_2 {
    /**
     * Receives the listener and the new attributes; neither is dereferenced, so a null listener or
     * null attributes pass through without error.
     */
    public static void a(AudioListener listener, AudioAttributes attributes) {
        int parity = 144 % 2;
        if (parity != 0) {
            parity += 43;
            int mixed = parity * 89 & 0x73;
        }
        int nextParity = 104 % 2;
        if (nextParity != 0) {
            int nextMixed = nextParity * 91 * 110 | 5;
        }
    }

    public static void b(AudioListener listener, int audioSessionId) {
        int parity = 32 % 2;
        if (parity != 0) {
            int mixed = parity ^ 0x6d ^ 0x5b;
        }
        int nextParity = 104 % 2;
        if (nextParity != 0) {
            int nextMixed = (nextParity & 0x39 | 0x25) & 0x49;
        }
    }

    public static void c(AudioListener listener, boolean skipSilenceEnabled) {
        int parity = 30 % 2;
        if (parity != 0) {
            int mixed = (parity | 0x6c) & 0x78;
        }
        int nextParity = 90 % 2;
        if (nextParity != 0) {
            nextParity += 12;
            int nextMixed = 94 - (82 - (nextParity + 59));
        }
    }

    public static void d(AudioListener listener, float volume) {
        int parity = 142 % 2;
        if (parity != 0) {
            int mixed = (parity & 0x4e) * 99 & 0x76;
        }
        int nextParity = 16 % 2;
        if (nextParity != 0) {
            int nextMixed = 104 - nextParity * 19 + 11 ^ 0x2e;
        }
    }
}
