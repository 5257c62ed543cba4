package com.iflytek.cloud;

/** Stand-in for iFlytek MSC (not served by any registry): called once a recognizer is created. */
public interface InitListener {
    void onInit(int code);
}
