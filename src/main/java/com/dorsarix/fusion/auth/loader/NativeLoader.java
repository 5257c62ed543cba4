package com.dorsarix.fusion.auth.loader;

import java.util.concurrent.atomic.AtomicBoolean;

public class NativeLoader {
    public static AtomicBoolean loading = new AtomicBoolean(false);

    public static void loadLibrary(String libraryName){
        // A call made while another load is in progress returns at once, without waiting or
        // loading.
        if(loading.compareAndSet(false, true)){
            try {
                System.loadLibrary(libraryName);
            } finally {
                loading.set(false);
            }
        }
    }
}
