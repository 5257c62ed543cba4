/*
 * Turns a response body holding a JSON array of ads into native ad objects and reports the batch
 * to a CustomEventNativeListener. loadNativeAd reads the body from serverExtras and the precache
 * flag from localExtras, then BatchNativeAdLoader builds one ParsedNativeAd per array element and
 * calls load on each. Each ParsedNativeAd checks its required keys, maps every recognised key onto
 * a setter and stores unknown keys as extras. It then either precaches its images or reports
 * itself loaded. Parse failures surface as IllegalArgumentException or JSONException and become
 * error codes in loadNativeAd.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;

import com.tormevex.sdk.other.NumberUtils;
import com.tormevex.sdk.other.Logger2;
import com.tormevex.sdk.other.AdParseListener;
import com.tormevex.sdk.other.MultiNativeImageListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TataCustomEventMultiNative extends CustomEventNative {
    /**
     * Key in localExtras whose Boolean value decides whether each parsed ad precaches its images
     * before reporting itself loaded.
     */
    static final String NATIVE_COMMAND_ISCACHED = "native_command_iscached";

    /**
     * Gathers one response's ads and reports the batch as a single ad once every element has
     * finished.
     */
    public static class BatchNativeAdLoader extends BaseForwardingNativeAd {
        /**
         * Starts at Integer.MAX_VALUE, so an onAdParsed call made before parseAds sets the real
         * count cannot reach zero and report an empty batch.
         */
        private volatile int pendingCount = Integer.MAX_VALUE;

        public List<NativeAdInterface> ads = new ArrayList<NativeAdInterface>();

        private final Context context;
        private final String responseBody;
        private final CustomEventNativeListener listener;
        private final boolean cached;

        public BatchNativeAdLoader(Context context, String responseBody, boolean cached,
                CustomEventNativeListener listener) {
            this.context = context;
            this.responseBody = responseBody;
            this.listener = listener;
            this.cached = cached;
        }

        /**
         * Throws IllegalArgumentException for a null body, and JSONException if the body is not a
         * JSON array or an element is not an object. An empty array is reported as
         * EMPTY_AD_RESPONSE instead of throwing.
         */
        public void parseAds() throws JSONException {
            if (responseBody == null) {
                throw new IllegalArgumentException("Json String cannot be null");
            }
            JSONArray jsonArray = new JSONArray(responseBody);
            if (jsonArray.length() == 0) {
                listener.onNativeAdFailed(NativeErrorCode.EMPTY_AD_RESPONSE);
                return;
            }

            // The count is set before any load starts, so completions during the loop decrement
            // the real total. Three elements give 3, 2, 1, 0, and the listener fires on the third
            // completion.
            pendingCount = jsonArray.length();
            for (int i = 0; i < jsonArray.length(); i++) {
                ParsedNativeAd parsedNativeAd = new ParsedNativeAd(context, jsonArray.getJSONObject(i),
                        new AdParseListener(this), cached);
                // An element that fails its checks throws out of this loop, and the elements after
                // it are not loaded.
                parsedNativeAd.load();
            }
        }

        public List<NativeAdInterface> getAds() {
            return ads;
        }

        /**
         * Called once per finished element. Only the step to exactly zero notifies the listener,
         * and it passes the batch itself.
         */
        public void onAdParsed() {
            pendingCount--;
            if (pendingCount == 0) {
                listener.onNativeAdLoaded(this);
            }
        }
    }

    /**
     * One ad built from one JSON object. Each field goes to an inherited setter or into extras.
     */
    public static class ParsedNativeAd extends BaseForwardingNativeAd {
        public final JSONObject json;
        public final CustomEventNativeListener listener;
        public final boolean preCacheImages;
        public final Context context;

        public ParsedNativeAd(Context context, JSONObject json, CustomEventNativeListener listener,
                final boolean preCacheImages) {
            this.context = context;
            this.json = json;
            this.listener = listener;
            this.preCacheImages = preCacheImages;
        }

        /**
         * Checks run in order: null object, then required keys, then per-key mapping. Each failure
         * throws IllegalArgumentException, which loadNativeAd turns into UNSPECIFIED.
         */
        public void load() {
            if (json == null) {
                throw new IllegalArgumentException("Json String cannot be null");
            }

            if (!hasRequiredKeys(json)) {
                throw new IllegalArgumentException("JSONObject did not contain required keys.");
            }

            @SuppressWarnings("unchecked")
            Iterator<String> jsonKeys = json.keys();
            // Keys that have a ResponseKey go through applyField. A ClassCastException that
            // escapes it, which happens only for required keys, becomes an
            // IllegalArgumentException naming the key.
            while (jsonKeys.hasNext()) {
                String jsonKey = jsonKeys.next();
                NativeResponse.ResponseKey ResponseKey = NativeResponse.ResponseKey.from(jsonKey);

                if (ResponseKey != null) {
                    try {
                        applyField(ResponseKey, json.opt(jsonKey));
                    } catch (ClassCastException exception) {
                        throw new IllegalArgumentException("JSONObject key (" + jsonKey + ") contained unexpected value."
                                );
                    }
                } else {
                    // 解析遇到新字段时（在NativeResponse.ResponseKey规定之外的），默认放到extra中。
                    addExtra(jsonKey, json.opt(jsonKey));
                }
            }
            // With precaching, a MultiNativeImageListener wrapping this ad receives the image
            // results; otherwise the listener is told at once.
            if (preCacheImages) {
                preCacheImages(context, getPreCacheUrls(), new MultiNativeImageListener(this));
            } else {
                listener.onNativeAdLoaded(this);
            }
        }

        /**
         * Casts each value to the type its setter expects. A wrong type raises ClassCastException,
         * which is rethrown for required keys and only logged for optional ones. A malformed
         * optional field therefore stays unset and the ad still loads.
         */
        private void applyField(NativeResponse.ResponseKey key, Object value) {
            try {
                switch (key) {
                    case IMPRESSION_TRACKER: // JSONArray
                        parseImpressionTrackers(value);
                        break;
                    case CLICK_DESTINATION: // String
                        setClickDestinationUrl((String) value);
                        break;
                    case RENDER_NAME: // String
                        setRenderName((String) value);
                        break;
                    case CALL_TO_ACTION: // String
                        setCallToAction((String) value);
                        break;
                    case TITLE: // String
                        setTitle((String) value);
                        break;
                    case TEXT: // String
                        setText((String) value);
                        break;
                    case CLICK_TRACKERS:
                        parseClickTrackers(value);
                        break;
                    case STAR_RATING:
                        setStarRating(NumberUtils.parseDouble(value));
                        break;
                    case YD_AD_TYPE:
                        // The value must already be an Integer as org.json parsed it; any other
                        // number type fails the cast.
                        setYdAdType((Integer) value);
                        break;
                    case MAIN_IMAGE: // String
                        setMainImageUrl((String) value);
                        break;
                    case ICON_IMAGE: // String
                        setIconImageUrl((String) value);
                        break;
                    case CLICK_TRACKER:
                    // These two keys are kept as extras under the key's name instead of being
                    // parsed.
                    case FALLBACK:
                        addExtra(key.name, value);
                        break;
                    case START_DOWNLOAD_TRACKERS:
                        parseStartDownloadTrackers(value);
                        break;
                    case END_DOWNLOAD_TRACKERS:
                        parseEndDownloadTrackers(value);
                        break;
                    case START_INSTALL_TRACKERS:
                        parseStartInstallTrackers(value);
                        break;
                    case END_INSTALL_TRACKERS:
                        parseEndInstallTrackers(value);
                        break;
                    case DEEP_TRACKER:
                        parseDeepTrackers(value);
                        break;
                    case CTATRACKER:
                        parseCtaTrackers(value);
                        break;
                    case DEEP_LINK:
                        setDeeplink((String) value);
                        break;
                    default:
                        // Recognised keys that have no case here are logged and skipped.
                        Logger2.log("Unable to add JSON key to internal mapping: " + key.name);
                        break;
                }
            } catch (ClassCastException e) {
                if (key.required) {
                    throw e;
                } else {
                    Logger2.log("Ignoring class cast exception for optional key: " + key.name);
                }
            }
        }

        /**
         * Tracker arrays all follow one pattern. A value that is not an array throws
         * ClassCastException, which applyField handles by whether the key is required. Each
         * element is added through getString; an element that getString rejects is logged and
         * skipped, and the rest continue.
         */
        private void parseImpressionTrackers(Object value) {
            if (!(value instanceof JSONArray)) {
                throw new ClassCastException("Expected impression trackers of type JSONArray.");
            }

            JSONArray jsonArray = (JSONArray) value;
            for (int j = 0; j < jsonArray.length(); j++) {
                try {
                    addImpressionTracker(jsonArray.getString(j));
                } catch (JSONException e) {
                    Logger2.log("Unable to parse impression trackers.");
                }
            }
        }

        /**
         * Same pattern as impression trackers, feeding addClickTracker.
         */
        private void parseClickTrackers(Object value) {
            if (!(value instanceof JSONArray)) {
                throw new ClassCastException("Expected click trackers of type JSONArray.");
            }

            JSONArray jsonArray = (JSONArray) value;
            for (int j = 0; j < jsonArray.length(); j++) {
                try {
                    addClickTracker(jsonArray.getString(j));
                } catch (JSONException e) {
                    Logger2.log("Unable to parse click trackers.");
                }
            }
        }

        /**
         * Same pattern, feeding addStartDownloadTracker.
         */
        private void parseStartDownloadTrackers(Object value) {
            if (!(value instanceof JSONArray)) {
                throw new ClassCastException("Expected start download trackers of type JSONArray.");
            }

            JSONArray jsonArray = (JSONArray) value;
            for (int j = 0; j < jsonArray.length(); j++) {
                try {
                    addStartDownloadTracker(jsonArray.getString(j));
                } catch (JSONException e) {
                    Logger2.log("Unable to parse start download trackers.");
                }
            }
        }

        private void parseEndDownloadTrackers(Object value) {
            if (!(value instanceof JSONArray)) {
                throw new ClassCastException("Expected end download trackers of type JSONArray.");
            }

            JSONArray jsonArray = (JSONArray) value;
            for (int j = 0; j < jsonArray.length(); j++) {
                try {
                    addEndDownloadTracker(jsonArray.getString(j));
                } catch (JSONException e) {
                    Logger2.log("Unable to parse end download trackers.");
                }
            }
        }

        /**
         * Same pattern, feeding addStartInstallTracker.
         */
        private void parseStartInstallTrackers(Object value) {
            if (!(value instanceof JSONArray)) {
                throw new ClassCastException("Expected start install trackers of type JSONArray.");
            }

            JSONArray jsonArray = (JSONArray) value;
            for (int j = 0; j < jsonArray.length(); j++) {
                try {
                    addStartInstallTracker(jsonArray.getString(j));
                } catch (JSONException e) {
                    Logger2.log("Unable to parse start install trackers.");
                }
            }
        }

        private void parseEndInstallTrackers(Object value) {
            if (!(value instanceof JSONArray)) {
                throw new ClassCastException("Expected end install trackers of type JSONArray.");
            }

            JSONArray jsonArray = (JSONArray) value;
            for (int j = 0; j < jsonArray.length(); j++) {
                try {
                    addEndInstallTracker(jsonArray.getString(j));
                } catch (JSONException e) {
                    Logger2.log("Unable to parse end install trackers.");
                }
            }
        }

        /**
         * Same pattern, feeding addDeepTracker.
         */
        private void parseDeepTrackers(Object value) {
            if (!(value instanceof JSONArray)) {
                throw new ClassCastException("Expected deep trackers of type JSONArray.");
            }

            JSONArray jsonArray = (JSONArray) value;
            for (int j = 0; j < jsonArray.length(); j++) {
                try {
                    addDeepTracker(jsonArray.getString(j));
                } catch (JSONException e) {
                    Logger2.log("Unable to parse deep trackers.");
                }
            }
        }

        /**
         * Same pattern, feeding addCtaTracker.
         */
        private void parseCtaTrackers(Object value) {
            if (!(value instanceof JSONArray)) {
                throw new ClassCastException("Expected ctatrackers of type JSONArray.");
            }

            JSONArray jsonArray = (JSONArray) value;
            for (int j = 0; j < jsonArray.length(); j++) {
                try {
                    addCtaTracker(jsonArray.getString(j));
                } catch (JSONException e) {
                    Logger2.log("Unable to parse ctatrackers.");
                }
            }
        }

        /**
         * Gathers the object's keys into a set and checks that every key in
         * ResponseKey.requiredKeys is present. Extra keys do not matter.
         */
        private boolean hasRequiredKeys(JSONObject jsonObject) {
            Set<String> jsonKeys = new HashSet<String>();
            for (@SuppressWarnings("unchecked") Iterator<String> jsonKeysIterator = jsonObject.keys(); jsonKeysIterator
                    .hasNext(); ) {
                jsonKeys.add(jsonKeysIterator.next());
            }

            return jsonKeys.containsAll(NativeResponse.ResponseKey.requiredKeys);
        }

        private boolean isImageKey(String key) {
            // Case-insensitive suffix test: "bannerImage" and "IMAGE" match, but "imageUrl" does
            // not. A null key never matches.
            return key != null && key.toLowerCase().endsWith("image");
        }

        /**
         * Returns the values, not the keys, of extras whose key ends in image. Values that are not
         * strings, such as a JSONArray under such a key, are skipped.
         */
        public List<String> getImageExtras() {
            List<String> extrasKeyList = new ArrayList<String>(getExtras().size());
            for (Map.Entry<String, Object> extraEntry : getExtras().entrySet()) {
                if (isImageKey(extraEntry.getKey()) && extraEntry.getValue() instanceof String) {
                    extrasKeyList.add((String) extraEntry.getValue());
                }
            }
            return extrasKeyList;
        }

        /**
         * Order is main image, icon image, then image extras. A null main or icon URL is left out,
         * so the list may be empty.
         */
        public List<String> getPreCacheUrls() {
            List<String> imageUrlCache = new ArrayList<String>();
            if (getMainImageUrl() != null) {
                imageUrlCache.add(getMainImageUrl());
            }
            if (getIconImageUrl() != null) {
                imageUrlCache.add(getIconImageUrl());
            }
            imageUrlCache.addAll(getImageExtras());
            return imageUrlCache;
        }
    }

    /**
     * Failures are reported through the listener instead of being thrown.
     */
    @Override
    public void loadNativeAd(Context context, CustomEventNativeListener listener, Map<String, Object> localExtras,
            Map<String, String> serverExtras) {
        boolean cached;
        // A null localExtras means no precaching; otherwise the stored Boolean is unboxed.
        if (localExtras != null) {
            cached = (Boolean) localExtras.get(NATIVE_COMMAND_ISCACHED);
        } else {
            cached = false;
        }
        // The whole JSON array arrives as a single string under response_body_key.
        String responseString = serverExtras.get("response_body_key");
        try {
            // Ads are built with the application context, not the context that was passed in.
            BatchNativeAdLoader loader = new BatchNativeAdLoader(context.getApplicationContext(), responseString,
                    cached, listener);
            loader.parseAds();
        } catch (IllegalArgumentException e) {
            // A null body, missing required keys or a badly typed required field all end here as
            // UNSPECIFIED.
            listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
        } catch (JSONException e) {
            // A body that is not a JSON array, or an element that is not an object, is reported as
            // INVALID_JSON.
            listener.onNativeAdFailed(NativeErrorCode.INVALID_JSON);
        }
    }
}
