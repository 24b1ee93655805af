// Stand-in for the maker's ad SDK (com.eco.sadmanager), which no package registry serves.
// Written from its callers; not the maker's code. No ads are built: it keeps the ad status and
// tells its listeners when a full-screen offer opens or closes.
package com.eco.sadmanager;

import com.eco.sadmanager.support.SAdManagerStatus;

import java.util.ArrayList;
import java.util.List;

public final class SadManager {

    private static final List<SAdManagerListener> LISTENERS = new ArrayList<>();
    private static SAdManagerStatus adStatus = SAdManagerStatus.AllElemets;

    private SadManager() {
    }

    public static synchronized void setAdStatus(SAdManagerStatus status) {
        adStatus = status;
    }

    public static synchronized SAdManagerStatus getAdStatus() {
        return adStatus;
    }

    public static synchronized void addSAdManagerListener(SAdManagerListener listener) {
        LISTENERS.add(listener);
    }

    /** Opens the full-screen offer of this type: every listener hears it will appear. */
    public static void showFullScreen(String type) {
        for (SAdManagerListener listener : listeners()) {
            listener.fullScreenContentWillAppear(type, null);
        }
    }

    /** Closes the full-screen offer of this type: every listener hears it disappeared. */
    public static void closeFullScreen(String type) {
        for (SAdManagerListener listener : listeners()) {
            listener.fullScreenContentDidDisappear(type);
        }
    }

    /** For tests: Robolectric keeps statics between tests. */
    public static synchronized void reset() {
        LISTENERS.clear();
        adStatus = SAdManagerStatus.AllElemets;
    }

    private static synchronized List<SAdManagerListener> listeners() {
        return new ArrayList<>(LISTENERS);
    }
}
