// Stand-in for the maker's ecosystem SDK (com.eco.framework), which no package registry serves.
// Written from its callers; not the maker's code. Keeps the app's JSON config and its integrations;
// called from a static initializer, so it needs no Context.
package com.eco.framework;

import com.eco.rxbase.Wrapper;

import org.json.JSONException;
import org.json.JSONObject;

public final class Framework {

    private static JSONObject config;
    private static Class<? extends Wrapper>[] integrations;

    private Framework() {
    }

    public static void init(String json, Class<? extends Wrapper>[] integrations) {
        try {
            config = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Framework config is not valid JSON", e);
        }
        Framework.integrations = integrations;
    }

    public static JSONObject getConfig() {
        return config;
    }
}
