// Stand-in for the Android-SpinKit view library, which no reachable package registry serves.
// Written from its callers; not the library's code. A plain indeterminate progress spinner.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        this(context, null);
    }

    /**
     * The library reads its own style and colour attributes here and draws an animated sprite;
     * this stub passes attrs only to ProgressBar, so it shows the platform's default spinner.
     */
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
