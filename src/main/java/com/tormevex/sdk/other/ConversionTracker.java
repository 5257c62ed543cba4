/*
 * Builds a conversion-tracking URL from ad and event parameters plus device details, and sends it
 * through TrackerReporter. sendConversion fills in the caller's parameters. sendRequest then
 * stores the context and has ConversionUrlBuilder add the device fields and put together the final
 * string. The context must be stored before generateUrlString runs, because the builder reads it
 * from the outer tracker to look up DeviceInfo2.
 */
package com.tormevex.sdk.other;

import android.content.Context;
import android.net.Uri;

/**
 * Sends conversion tracking requests.
 */
public class ConversionTracker {

    // Keys
    private static final String TRACKING_KEY_OS = "os";
    private static final String TRACKING_KEY_CONVERT_TYPE = "convertType";

    // Values
    protected static final String TRACKING_VALUE_OS = "ANDROID";
    /**
     * Fixed values that setOs and setConvertType add to every generated URL.
     */
    protected static final String TRACKING_VALUE_CONVERT_TYPE = "0";

    private static final String TRACKING_KEY_SLOT_ID = "slotId";
    private static final String TRACKING_KEY_VARIANT_ID = "variantId";
    private static final String TRACKING_KEY_SEQ = "seq";

    private static final String TRACKING_KEY_T = "t";
    private static final String TRACKING_KEY_HT = "ht";
    private static final String TRACKING_KEY_LT = "lt";
    private static final String TRACKING_KEY_PT = "pt";
    private static final String TRACKING_KEY_FD = "fd";

    private static final String TRACKING_KEY_LP = "lp";
    private static final String TRACKING_KEY_BID = "BID";
    private static final String TRACKING_KEY_IMEI = "imei";
    private static final String TRACKING_KEY_AI = "ai";

    private Context context;

    /**
     * An inner, non-static class, so that generateUrlString can read the outer tracker's context
     * field.
     */
    public class ConversionUrlBuilder extends UrlBuilder {
        public ConversionUrlBuilder(String url) {
            // The path added to the host is fixed, so every conversion goes to the same endpoint.
            initUrlString(url, "/api/push/partner");
        }

        public void setHtParam(String htParam) {
            addParam(TRACKING_KEY_HT, htParam);
        }

        public void setLtParam(String ltParam) {
            addParam(TRACKING_KEY_LT, ltParam);
        }

        public void setPtParam(String ptParam) {
            addParam(TRACKING_KEY_PT, ptParam);
        }

        public void setFdParam(String fdParam) {
            addParam(TRACKING_KEY_FD, fdParam);
        }

        public void setLpParam(String lpParam) {
            addParam(TRACKING_KEY_LP, lpParam);
        }

        public void setBidParam(String bidParam) {
            addParam(TRACKING_KEY_BID, bidParam);
        }

        @Override
        public String generateUrlString(String host) {

            // The device fields, os, API version and convert type are added after whatever
            // parameters the caller has already set.
            DeviceInfo2 dInfor = DeviceInfo2.getInstance(context);

            setImei(dInfor.getImei());

            setUdid(dInfor.getUdid());

            setAiParam(dInfor.getAi());

            setOs();

            setApiVersion(dInfor.getApiVersion());

            setConvertType();

            return getFinalUrlString();
        }

        public void setAiParam(String aiParam) {
            addParam(TRACKING_KEY_AI, aiParam);
        }

        public void setImei(String imeiParam) {
            addParam(TRACKING_KEY_IMEI, imeiParam);
        }

        public void setSlotId(String slotIdParam) {
            addParam(TRACKING_KEY_SLOT_ID, slotIdParam);
        }

        public void setVariantId(String variantIdParam) {
            addParam(TRACKING_KEY_VARIANT_ID, variantIdParam);
        }

        public void setSeq(String eqParam) {
            addParam(TRACKING_KEY_SEQ, eqParam);
        }

        public void setTParam(String tParam) {
            addParam(TRACKING_KEY_T, tParam);
        }

        public void setOs() {
            addParam(TRACKING_KEY_OS, TRACKING_VALUE_OS);
        }

        public void setConvertType() {
            addParam(TRACKING_KEY_CONVERT_TYPE, TRACKING_VALUE_CONVERT_TYPE);
        }
    }

    public ConversionTracker() {
    }

    /**
     * Numeric arguments become text through String.valueOf, so a null Long is sent as the string
     * "null" rather than throwing.
     */
    public void sendConversion(Context context, String ltParam, String tParam, int seqParam,
                               String fdParam, Long htParam, Long ptParam, Long tmParam, String slotId, String variantId, String bidParam) {
        String host = "conv.ads-partner.example";
        ConversionUrlBuilder urlBuilder = new ConversionUrlBuilder(host);
        urlBuilder.setTParam(tParam);
        urlBuilder.setSeq(String.valueOf(seqParam));
        urlBuilder.setSlotId(slotId);
        urlBuilder.setVariantId(variantId);
        urlBuilder.setHtParam(String.valueOf(htParam));
        urlBuilder.setLtParam(String.valueOf(ptParam));
        urlBuilder.setPtParam(String.valueOf(tmParam));
        urlBuilder.setFdParam(fdParam);
        urlBuilder.setLpParam(ltParam);
        urlBuilder.setBidParam(bidParam);


        sendRequest(context, urlBuilder);
    }

    public void sendRequest(final Context context, ConversionUrlBuilder urlBuilder) {
        // Without a context no device info can be read, so the conversion is dropped with no
        // report.
        if (context == null)
            return;
        this.context = context;
        try {
            String str = urlBuilder.generateUrlString("conv.ads-partner.example");
            // A URL carrying the BID value checked here is not sent as it is. The whole URL is
            // encoded with Uri.encode and passed as the s parameter of a fixed relay URL, and that
            // relay URL is what gets reported.
            if (str.indexOf("BID=youdaoad") > -1) {
                str = "http://ads.sdk-vendor.example/ads/cvt.s?type=cvt&s=" + Uri.encode(str);
                TrackerReporter.sendUrl(str, this.context);
            } else {
                TrackerReporter.sendUrl(str, this.context);
            }

        } catch (Exception exception) {
            // Any exception while building or sending is swallowed, so a failed conversion is lost
            // with no retry or log.
            return;
        }

    }
}
