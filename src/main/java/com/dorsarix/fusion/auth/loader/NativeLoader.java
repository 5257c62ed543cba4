package com.dorsarix.fusion.auth.loader;

import java.util.concurrent.atomic.AtomicBoolean;

public class NativeLoader {
    public static AtomicBoolean loading = new AtomicBoolean(false);

    public static synchronized void loadLibrary(String libraryName){
        // A call made while another load is in progress waits for it to end, then loads (a
        // library already loaded is not loaded again).
        if(loading.compareAndSet(false, true)){
            try {
                System.loadLibrary(libraryName);
            } finally {
                loading.set(false);
            }
        }
    }
}
