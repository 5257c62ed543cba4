/*
 * Builds the request URL for a multi-native ad request. Callers configure it through the with...
 * builder methods (ad unit, ad count, renderer style names, request parameters, creative ids,
 * sequence number) and then call generateUrlString. That call sets the base URL and path, adds
 * device, network and app fields read from DeviceInfo2, appends the multi-native fields, and
 * returns the result of encrypt on the final URL string. Some builder values are skipped when
 * empty, while the ad count and style names are always added.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.text.TextUtils;

import com.tormevex.sdk.other.AbstractAdRequestUrlGenerator;
import com.tormevex.sdk.other.DeviceInfo2;
import com.tormevex.sdk.other.TimeZoneUtils;
import com.tormevex.sdk.other.StringUtils;

public class MultiNativeUrlGenerator extends AbstractAdRequestUrlGenerator {
    //num of Ads request
    private String mRequestAdNum;
    /**
     * The toString form of the renderer set passed to withStyleName, sent as "sn".
     */
    private String mStyleNames;
    private String creativeIds;
    private String mSequenceNumber;
    private String mDesiredAssets;

    public MultiNativeUrlGenerator(Context context) {
        super(context);
    }
    @Override
    public String generateUrlString(String initUrl) {
        // Sets the base from initUrl and the request path before any parameter is added.
        initUrlString(initUrl, "/gorgon/request.s");
        setAdUnitId(mAdUnitId);
        setKeywords(mKeywords);
        DeviceInfo2 deviceInfo2 = DeviceInfo2.getInstance(mContext);
        setSdkVersion(deviceInfo2.getSdkVersion());
        String[] configInfos = new String[3];
        configInfos[0] = deviceInfo2.getDeviceManufacturer();
        configInfos[1] = deviceInfo2.getDeviceModel();
        configInfos[2] = deviceInfo2.getDeviceProduct();

        setDeviceInfo(configInfos);
        setUdid(deviceInfo2.getUdid());
        setAUid(deviceInfo2.getAUid());
        setDoNotTrack(deviceInfo2.getDoNotTrack());
        setTimezone(TimeZoneUtils.getTimezone());
        setOrientation(deviceInfo2.getOrientation());
        setDensity(deviceInfo2.getDensity());

        // One combined MCC/MNC string is passed whole to both the MCC and the MNC setter.
        String mccMnc = deviceInfo2.getMccMnc();
        setMccCode(mccMnc);
        setMncCode(mccMnc);
        setIsoCountryCode(deviceInfo2.getIsoCountryCode());
        setCarrierName(deviceInfo2.getCarrierName());
        setNetworkType(deviceInfo2.getNetworkType());
        setDetailNetworkType(deviceInfo2.getDetailNetworkType());
        setAppVersion(deviceInfo2.getAppVersion());
        setDesiredAssets();
        setPackage(deviceInfo2.getAppPackageName());
        setSequenceNumber();
        setCreativeIds();
        setWifi();
        setImei(deviceInfo2.getImei());

        setMultiNative();
        setRequesteNum();
        setStyleName();

        // The fully assembled URL goes through the base class's encrypt before it is returned.
        return encrypt(getFinalUrlString());
    }

    @Override
    public void setSdkVersion(String sdkVersion) {
        // Overrides the base setter to send the SDK version under the key "nsv".
        addParam("nsv", sdkVersion);
    }
    @Override
    public MultiNativeUrlGenerator withAdUnitId(String adUnitId) {
        this.mAdUnitId = adUnitId;
        return this;
    }

    public MultiNativeUrlGenerator withRequestAdNumber(int requestNum) {
        // If this is never called, setRequesteNum passes null to addParam for "ran".
        this.mRequestAdNum = String.valueOf(requestNum);
        return this;
    }

    public MultiNativeUrlGenerator withStyleName(TataNativeMultiAdRenderer styleNames) {
        // Calls toString on the argument, so a null renderer throws NullPointerException here.
        this.mStyleNames = styleNames.toString();
        return this;
    }

    public MultiNativeUrlGenerator withRequest(RequestParameters requestParameters) {
        // A null argument leaves keywords, location and desired assets as they were.
        if (null != requestParameters) {
            mKeywords = requestParameters.getKeywords();
            mLocation = requestParameters.getLocation();
            mDesiredAssets = requestParameters.getDesiredAssets();
        }
        return this;
    }

    public MultiNativeUrlGenerator withCreativeIds(String creativeIds) {
        this.creativeIds = creativeIds;
        return this;
    }

    public MultiNativeUrlGenerator withSequenceNumber(int number){
        mSequenceNumber = String.valueOf(number);
        return this;
    }

    private void setDesiredAssets() {
        // The "assets" parameter is left out when no assets were requested.
        if (null == mDesiredAssets || StringUtils.isEmpty(mDesiredAssets)) {
            return;
        }
        addParam("assets", mDesiredAssets);
    }

    //marks the request as a multi-native request
    private void setMultiNative(){
        addParam("mulna", "1");
    }
    private void setRequesteNum(){
        // Added on every request, even when the count was never set, unlike the sequence number
        // and creative ids below.
        addParam("ran", mRequestAdNum);
    }

    private void setStyleName(){
        addParam("sn", mStyleNames);
    }

    private void setSequenceNumber(){
       // Sequence number and creative ids are sent only when non-empty.
       if(!TextUtils.isEmpty(mSequenceNumber)){
           addParam("MAGIC_NO", mSequenceNumber);
       }
    }

    private void setCreativeIds(){
        if(!TextUtils.isEmpty(creativeIds)){
            addParam("cids", creativeIds);
        }
    }
}
