// Stand-in for the maker's ecosystem SDK (com.eco.preferences), which no package registry serves.
// Written from its callers; not the maker's code. Each environment is one private SharedPreferences file.
package com.eco.preferences;

import android.content.Context;

public final class PreferenceStorage {

    public static final String CROSSPROMO_FS_ENVIRONMENT = "crosspromo_fs_environment";

    private PreferenceStorage() {
    }

    public static void putString(Context context, String environment, String key, String value) {
        context.getSharedPreferences(environment, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String environment, String key, String defValue) {
        return context.getSharedPreferences(environment, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
