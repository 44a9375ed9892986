// Stand-in for Facebook Audience Network (not served here as a library a JVM can run): NativeAdLayout,
// the frame a native ad's view goes in.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
