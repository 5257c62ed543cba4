package com.dorsarix.tools.serialization;

import org.json.JSONObject;

/**
 * Stand-in for the fusion-auth SDK, which no registry serves (its tools library): a type that reads and writes itself as JSON.
 */
public interface JSONer {
    void fromJson(JSONObject json);

    JSONObject toJson();
}
