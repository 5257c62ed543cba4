/*
 * Process-wide holder of a lazily built Gson that serializes and deserializes only fields marked
 * @Expose.
 */
package com.tormevex.base;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ETMan {
    public Gson gson;

    public static ETMan instance = new ETMan();

    public ETMan() {
    }

    public static ETMan getInstance() {
        return instance;
    }

    public Gson getGson() {
        // Locking on the instance keeps concurrent first calls from building two Gson objects.
        synchronized (this) {
            if (gson == null) {
                GsonBuilder builder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation();
                gson = builder.create();
            }

            return gson;
        }
    }
}
