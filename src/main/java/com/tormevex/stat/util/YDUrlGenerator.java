/*
 * Builds the agent's standard upload parameters in the constructor: device id, SDK tag, app
 * version code, OS version, model with screen size, network type and package.
 * StatUserProvider.appendUserInfo then adds the user fields last.
 */
package com.tormevex.stat.util;

import android.content.Context;

import com.tormevex.stat.Agent;

/**
 * The query parameters every upload of the agent carries: device, system, network and app, and
 * the signed-in user when the app has set a provider.
 */
public class YDUrlGenerator extends BaseUrlGenerator {

    public YDUrlGenerator(Context context) {
        Agent agent = new Agent(context);
        setAuid(agent.getDeviceId2());
        setVersion(agent.getSdkTag());
        setAv(String.valueOf(StatUtils.getAppVersionCode(context)));
        setOsv(agent.getOsVersion());
        setDn(agent.getDeviceModel(), agent.getScreenSize());
        addParam("net", agent.getNetworkType());
        addParam("pkg", agent.getPackageName());
        StatUserProvider.appendUserInfo(this);
    }
}
