/*
 * Subclasses the library layout under the app's own package and passes the XML constructor's
 * arguments straight through, so layouts can inflate it.
 */
package com.talsatra.playertube.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home screen's sliding panel, on the AndroidSlidingUpPanel library's layout.
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {
    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
