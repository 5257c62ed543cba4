/*
 * Reads the device advertising identifiers through the mdid SDK and saves them. init keeps the
 * application context and starts the SDK with this object as the listener. The SDK later calls
 * OnSupport, which stores non-empty OAID and AAID values under fixed keys through SuperDataMan.
 * getInstance hands out one shared instance.
 */
package com.tormevex.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MainMdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.tormevex.base.http.SuperDataMan;

public class MiitHelper implements IIdentifierListener {

    public Context appContext;
    public static MiitHelper instance;

    /**
     * Creates the shared instance lazily, checking again inside the class lock so two callers
     * racing here still end up with one object.
     */
    public static MiitHelper getInstance() {
        if (instance == null) {
            synchronized (MiitHelper.class) {
                if (instance == null) {
                    instance = new MiitHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public void OnSupport(boolean b, IdSupplier idSupplier) {
        // Saves only when the SDK reports support and passes a supplier. Empty or null ids are
        // skipped, so they never overwrite a value saved earlier.
        if (idSupplier != null && b) {
            String oaid = idSupplier.getOAID();
            String aaid = idSupplier.getAAID();
            try {
                if (!TextUtils.isEmpty(oaid)) {
                    SuperDataMan.saveString("ttsdk_oaid", oaid);
                }
                if (!TextUtils.isEmpty(aaid)) {
                    SuperDataMan.saveString("ttsdk_aaid", aaid);
                }
                Log.e("wcj","ttsdk  "+oaid+"  "+aaid);
            } catch (Exception e) {
            }
        }
    }

    public final int initMdidSdk(Context context) {
        // Passes this object as the listener, so identifiers arrive later through OnSupport; the
        // returned int is the SDK's status code.
        int errCode = MdidSdkHelper.InitSdk(context, true, this);
        return errCode;
    }

    public final int initMainMdidSdk(Context context) {
        MainMdidSdk mainMdidSdk = new MainMdidSdk();
        int errCode = mainMdidSdk.OnInit(context, this);
        return errCode;
    }


    /**
     * A null context is ignored, and any exception from SDK startup is swallowed, so callers get
     * no sign of failure.
     */
    public void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
            try {
                initMdidSdk(context);
            }catch (Exception e){}
        }
    }

}
