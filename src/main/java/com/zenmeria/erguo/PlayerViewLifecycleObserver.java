/*
 * Handles lifecycle events on behalf of one player page fragment and one episode key, both
 * captured at construction. Only the destroy event acts: it passes the two captured values to
 * PlayerPageFragment.handleOwnerDestroyed. Every other event ends in the interface's default
 * method. The observer holds no reference to the owner it watches, and it has to be added to a
 * lifecycle by whoever creates it.
 */
package com.zenmeria.erguo;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Observer tied to one fragment and one episode key. Both are set once in the constructor and
 * never change.
 */
class PlayerViewLifecycleObserver implements DefaultLifecycleObserver {

    /**
     * Passed unchanged to the destroy handler and never compared with anything here.
     */
    public final String episodeKey;
    /**
     * Strong reference, so the fragment stays reachable for as long as a lifecycle holds this
     * observer.
     */
    public final PlayerPageFragment fragment;

    /**
     * Neither argument is checked, so a null fragment or key reaches handleOwnerDestroyed as
     * given.
     */
    public PlayerViewLifecycleObserver(final PlayerPageFragment fragment, final String episodeKey) {
        this.fragment = fragment;
        this.episodeKey = episodeKey;
    }

    /**
     * This and the start, stop and remaining callbacks only hand this observer and the owner
     * onward. No state of this class is read or changed.
     */
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        int gate = 94 % 2;
        if (gate != 0) {
            int scratch = 69 - (99 - (gate & 0x30) ^ 0x31);
        }
        int gate2 = 82 % 2;
        if (gate2 != 0) {
            int scratch = ((gate2 * 34 | 0x38) & 0x62) * 37;
        }
        // The androidx default onCreate has an empty body, so this callback ends with no effect.
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        int gate = 112 % 2;
        if (gate != 0) {
            int scratch = (gate & 0xd & 0xe) * 50;
        }
        int gate2 = 28 % 2;
        if (gate2 != 0) {
            int scratch = 37 - (95 - gate2);
        }
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        int gate = 228 % 2;
        if (gate != 0) {
            gate += 51;
            int scratch = 82 - (gate + 59);
        }
        int gate2 = 68 % 2;
        if (gate2 != 0) {
            int scratch = (gate2 * 44 + 67 | 0xa) ^ 0x2f;
        }
        DefaultLifecycleObserver.super.onPause(owner);
    }

    /**
     * The only callback with its own action: it reports the captured fragment and episode key as
     * destroyed. The owner argument is not used to pick them.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        int gate = 26 % 2;
        if (gate != 0) {
            int scratch = 80 - (78 - (gate | 0xd | 0x43));
        }
        int gate2 = 90 % 2;
        if (gate2 != 0) {
            int scratch = gate2 ^ 0x56 | 0x25;
        }
        // Works from the values fixed at construction, so what is reported does not depend on
        // which owner sent the event.
        PlayerPageFragment.handleOwnerDestroyed(this.fragment, this.episodeKey);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        int gate = 236 % 2;
        if (gate != 0) {
            int scratch = ((gate ^ 0x2a) & 0x2a) * 68 ^ 0x2f;
        }
        int gate2 = 64 % 2;
        if (gate2 != 0) {
            int scratch = 106 - ((gate2 & 0x2c) * 55 | 0x69);
        }
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        int gate = 186 % 2;
        if (gate != 0) {
            int scratch = gate ^ 5 | 0x39;
        }
        int gate2 = 102 % 2;
        if (gate2 != 0) {
            gate2 += 95;
            int scratch = 111 - gate2;
        }
        DefaultLifecycleObserver.super.onStop(owner);
    }
}
