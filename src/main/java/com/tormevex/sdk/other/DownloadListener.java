package com.tormevex.sdk.other;

/** Hears about a download that a resolved click started. */
public interface DownloadListener {
}
