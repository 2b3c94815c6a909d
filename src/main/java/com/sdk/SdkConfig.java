/*
 * Loads sdk_config.json from the class path once and turns it into lookup maps: the full-screen
 * and video ad sections keyed by name, each with its place ids in array order, plus the fee ids
 * under payment. Other sections are read raw through getConf. config() builds the single instance
 * lazily, and every later call returns that same object.
 */
package com.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's config, read once from sdk_config.json on the class path.
 */
public class SdkConfig {
    private static final String FILE = "sdk_config.json";
    private static SdkConfig _config;

    /**
     * The whole parsed file, kept so getConf can hand out any section; getConf returns the objects
     * held here, so edits to them are seen by later callers.
     */
    private final JSONObject json;
    public final Map<String, AdEntity> fulls;
    public final Map<String, AdEntity> videos;
    public final PaymentEntity payment = new PaymentEntity();

    public static class AdEntity {
        public final List<PlacementEntity> ads = new ArrayList<>();

        public static class PlacementEntity {
            public String placeId;
        }
    }

    public static class PaymentEntity {
        public final Map<String, FeeEntity> fees = new HashMap<>();

        /**
         * Only the fee id is kept; no field of a fee entry is read.
         */
        public static class FeeEntity {
        }
    }

    private SdkConfig(JSONObject json) {
        this.json = json;
        fulls = readAds(json.optJSONObject("fulls"));
        videos = readAds(json.optJSONObject("videos"));
        JSONObject fees = json.optJSONObject("payment").optJSONObject("fees");
        // Every key under payment.fees becomes an entry; e.g. {"1":{...},"2":{...}} gives the ids
        // "1" and "2".
        for (Iterator<String> ids = fees.keys(); ids.hasNext(); ) {
            payment.fees.put(ids.next(), new PaymentEntity.FeeEntity());
        }
    }

    /**
     * Builds one AdEntity per key of the section; e.g.
     * {"uc_full_1":{"ads":[{"placeId":"a"},{"placeId":"b"}]}} maps uc_full_1 to placements a then
     * b, in array order.
     */
    private static Map<String, AdEntity> readAds(JSONObject section) {
        Map<String, AdEntity> entities = new HashMap<>();
        for (Iterator<String> names = section.keys(); names.hasNext(); ) {
            String name = names.next();
            AdEntity entity = new AdEntity();
            JSONArray ads = section.optJSONObject(name).optJSONArray("ads");
            for (int i = 0; i < ads.length(); i++) {
                AdEntity.PlacementEntity placement = new AdEntity.PlacementEntity();
                placement.placeId = ads.optJSONObject(i).optString("placeId");
                entity.ads.add(placement);
            }
            entities.put(name, entity);
        }
        return entities;
    }

    /**
     * Synchronized so concurrent first calls read the file only once; a failed read or parse
     * throws before _config is assigned, so the next call tries again.
     */
    public static synchronized SdkConfig config() {
        if (_config == null) {
            try (InputStream in = SdkConfig.class.getClassLoader().getResourceAsStream(FILE)) {
                _config = new SdkConfig(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("cannot read " + FILE, e);
            }
        }
        return _config;
    }

    /**
     * Returns null when the section is absent or is not an object.
     */
    public JSONObject getConf(String name) {
        return json.optJSONObject(name);
    }
}
