/*
 * A Runnable that calls the static ConfigCallback.onConfigLoaded with the callback it was built
 * with when it runs.
 */
package com.zenmeria.erguo;

public final class HomeIndexTask implements Runnable {
    public final HomeIndexActivity.ConfigCallback host;

    public HomeIndexTask(HomeIndexActivity.ConfigCallback host) {
        this.host = host;
    }

    @Override
    public final void run() {
        HomeIndexActivity.ConfigCallback.onConfigLoaded(host);
    }
}
