// Stand-in for the maker's ecosystem SDK (com.eco.gdpr), which no package registry serves.
// Written from its callers; not the maker's code. Builds the policy links from the Framework config.
package com.eco.gdpr;

import com.eco.framework.Framework;
import com.eco.rxbase.Wrapper;

import org.json.JSONObject;

public class GDPRManager extends Wrapper {

    private static final String KEY_DOMAIN = "main_privacy_domain";

    public GDPRManager() {
    }

    public String getPrivacyUrl() {
        return url("privacy_policy");
    }

    public String getTosUrl() {
        return url("terms_of_use");
    }

    private static String url(String page) {
        JSONObject config = Framework.getConfig();
        if (config == null) {
            return "";
        }
        return config.optString(KEY_DOMAIN, "") + page;
    }
}
