// Stand-in for Facebook Audience Network (not served here as a library a JVM can run): NativeAdView,
// which renders a loaded native ad. No ad ever loads here, so this only gives a plain view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class NativeAdView {

    public static View render(Context context, NativeAdBase nativeAd) {
        TextView view = new TextView(context);
        view.setText("Ad");
        return view;
    }
}
