// Stand-in for the maker's launch screen SDK (com.eco.launchscreen), which no package registry serves.
// Written from its callers; not the maker's code. An app-supplied layout for the launch screen.
package com.eco.launchscreen.ui;

import android.view.View;
import android.view.ViewGroup;

public abstract class CustomLayout {

    /** Builds the launch screen's view. */
    public abstract View createView(ViewGroup parent);

    /** Id of the progress bar inside that view. */
    public abstract int getProgressBarId();
}
