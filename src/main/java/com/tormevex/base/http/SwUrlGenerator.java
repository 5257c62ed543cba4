/*
 * Builds ad request parameters on top of AdUrlGenerator, adding device, network and locale details
 * from ClientMetadata only once the privacy agreement has been accepted.
 */
package com.tormevex.base.http;

import android.content.Context;
import android.text.TextUtils;

public class SwUrlGenerator extends AdUrlGenerator {
    /**
     * Sent as the mg parameter, and only when it is neither null nor empty.
     */
    public String adGroupId;


    public SwUrlGenerator(Context context) {
        super(context);
    }

    @Override
    public void setNetVersion(String nsv) {
        addParam("nsv", nsv);
    }

    public final void appendGroup() {
        if (!TextUtils.isEmpty(adGroupId)) {
            addParam("mg", adGroupId);
        }
    }

    /**
     * Base parameters are always added first; when the agreement is not accepted the early return
     * leaves the request with only those. The same network operator string is handed to both
     * setMcc and setMnc.
     */
    @Override
    public void appendParams() {
        appendBaseParams();
        if (!SuperDataMan.isPrivacyAgreementAccepted()) {
            return;
        }
        ClientMetadata clientMetadata = ClientMetadata.getInstance(context);
        String[] fbClickEvent = new String[3];
        fbClickEvent[0] = clientMetadata.getFbClickEventFirst();
        fbClickEvent[1] = clientMetadata.getFbClickEventSecond();
        fbClickEvent[2] = clientMetadata.getFbClickEventThird();
        setFbClickEvent(fbClickEvent);
        setBigKHz(clientMetadata.getBigKHz());
        setV(clientMetadata.getV());
        setScreenDensity(clientMetadata.getScreenDensity());
        String networkOperator = clientMetadata.getNetworkOperator();
        setMcc(networkOperator);
        setMnc(networkOperator);
        setIsoCountry(clientMetadata.getIsoCountry());
        setCountry(clientMetadata.getCountry());
        setDataConnectionType(clientMetadata.getDataConnectionType());
        setUTCOffsetSeconds(clientMetadata.getUTCOffsetSeconds());
        appendGroup();
        collectWifiInfo();
        setImei(clientMetadata.getImei());
    }
}
