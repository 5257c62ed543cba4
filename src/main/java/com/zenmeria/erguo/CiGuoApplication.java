/*
 * Fills process-wide state in onCreate and defers the consent-dependent SDKs to
 * initThirdPartySdks, which the thirdPartySdksInitialized flag lets run only once per process.
 */
package com.zenmeria.erguo;

import com.tormevex.base.ETApplication;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.CrashHandler;
import com.tormevex.stat.StatApplication;
import com.tormevex.stat.util.StatUserProvider;
import com.umeng.commonsdk.UMConfigure;
import com.zenmeria.erguo.db.AppUsageTracker;

import dagger.hilt.android.HiltAndroidApp;

/**
 * The app's Application and Hilt root. It fills the library's statics, registers the app's own
 * trackers, and starts the third-party SDKs only once the user has accepted the agreement and
 * answered the youth question (SplashActivity calls {@link #initThirdPartySdks}).
 */
@HiltAndroidApp
public class CiGuoApplication extends Hilt_CiGuoApplication {

    public static CiGuoApplication instance;

    public boolean thirdPartySdksInitialized = false;

    public static CiGuoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // instance and the library statics are set before super.onCreate, so code running inside
        // the superclass's onCreate, including Hilt injection, can already read them.
        instance = this;
        ETApplication.init(this);
        UserConfig.appContext = this;
        UserConfig.version = BuildConfig.VERSION_NAME;
        UserConfig.channel = BuildConfig.FLAVOR;
        super.onCreate();
        CrashHandler.getInstance().init(this);
        // The provider is registered before consent, so later statistics uploads built by
        // YDUrlGenerator can append the user fields.
        StatUserProvider.setProvider(new CiGuoStatUserProvider());
        AppUsageTracker.install(this);
        PageTraceCallbacks.register(this);
    }

    public void initThirdPartySdks() {
        // Repeated calls return here, so UMConfigure and StatApplication are each initialized at
        // most once per process.
        if (thirdPartySdksInitialized) {
            return;
        }
        thirdPartySdksInitialized = true;
        // Analytics (MobclickAgent is used by the screens) starts only after consent.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        StatApplication.init(this, UserConfig.product);
    }
}
