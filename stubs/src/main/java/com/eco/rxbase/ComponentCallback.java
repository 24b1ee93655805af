// Stand-in for the maker's ecosystem SDK (com.eco.rxbase), which no package registry serves.
// Written from its callers; not the maker's code. The SDK's component callbacks hook; nothing to track here.
package com.eco.rxbase;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

public class ComponentCallback implements ComponentCallbacks {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
