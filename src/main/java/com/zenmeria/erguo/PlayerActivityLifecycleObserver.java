/*
 * Ties a player page's release to the hosting activity's lifecycle. PlayerPageFragment registers
 * one of these on the activity when its view is created and removes it in onDestroyView. Only
 * onDestroy acts, passing the stored fragment and episode key to handleOwnerDestroyed. That method
 * releases the player only while the key still equals the fragment's video URL.
 */
package com.zenmeria.erguo;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Observer tied to one fragment and one episode key. Both are fixed at construction, so another
 * episode needs a new instance.
 */
class PlayerActivityLifecycleObserver implements DefaultLifecycleObserver {

    /**
     * The page whose player may be released; held as long as the activity's lifecycle holds this
     * observer.
     */
    public final PlayerPageFragment fragment;
    /**
     * The video URL of the episode the page showed at registration, compared again at destroy
     * time.
     */
    public final String episodeKey;

    /**
     * Construction does not register the observer; the caller adds it to a Lifecycle.
     */
    public PlayerActivityLifecycleObserver(final PlayerPageFragment fragment, final String episodeKey) {
        this.fragment = fragment;
        this.episodeKey = episodeKey;
    }

    /**
     * The callbacks other than onDestroy only forward this observer and the owner, unchanged, and
     * add nothing of their own.
     */
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        int gate = 186 % 2;
        if (gate != 0) {
            gate += 7;
            int scratch = 53 - ((gate ^ 0xb) + 72);
        }
        int gate2 = 82 % 2;
        if (gate2 != 0) {
            gate2 += 22;
            int scratch = gate2 * 97 + 43;
        }
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        int gate = 136 % 2;
        if (gate != 0) {
            int scratch = (gate ^ 0xb | 0x36) + 12;
        }
        int gate2 = 168 % 2;
        if (gate2 != 0) {
            int scratch = (114 - gate2 & 0xf & 0x41) * 15;
        }
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        int gate = 12 % 2;
        if (gate != 0) {
            gate += 80;
            int scratch = 120 - (gate | 1) + 24;
        }
        int gate2 = 236 % 2;
        if (gate2 != 0) {
            int scratch = (gate2 ^ 0x11 | 0x20) & 0xb & 0x70;
        }
        DefaultLifecycleObserver.super.onPause(owner);
    }

    /**
     * Destruction is the only callback that does its own work. It passes the fragment and episode
     * key captured at construction, not anything taken from the owner.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        int gate = 74 % 2;
        if (gate != 0) {
            int scratch = (31 - gate) * 106;
        }
        int gate2 = 102 % 2;
        if (gate2 != 0) {
            int scratch = 19 - (39 - (gate2 ^ 0x76));
        }
        // Runs only while still registered. PlayerPageFragment.onDestroyView unregisters this
        // observer, so a page whose view is already gone is not reached through here.
        PlayerPageFragment.handleOwnerDestroyed(this.fragment, this.episodeKey);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        int gate = 60 % 2;
        if (gate != 0) {
            gate += 58;
            int scratch = 43 - gate & 0x24;
        }
        int gate2 = 246 % 2;
        if (gate2 != 0) {
            int scratch = 5 - gate2 & 0x25;
        }
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        int gate = 26 % 2;
        if (gate != 0) {
            int scratch = (gate ^ 0x50) * 2;
        }
        int gate2 = 128 % 2;
        if (gate2 != 0) {
            int scratch = (gate2 | 7) * 28;
        }
        DefaultLifecycleObserver.super.onStop(owner);
    }
}
