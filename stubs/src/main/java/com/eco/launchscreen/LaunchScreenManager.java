// Stand-in for the maker's launch screen SDK (com.eco.launchscreen), which no package registry serves.
// Written from its callers; not the maker's code. Keeps the custom launch screen layout.
package com.eco.launchscreen;

import com.eco.launchscreen.ui.CustomLayout;

public final class LaunchScreenManager {

    private static CustomLayout customLayout;

    private LaunchScreenManager() {
    }

    public static void setCustomFragment(CustomLayout layout) {
        customLayout = layout;
    }

    public static CustomLayout getCustomLayout() {
        return customLayout;
    }
}
