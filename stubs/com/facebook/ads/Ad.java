// Stand-in for Facebook Audience Network (not served here as a library a JVM can run): Ad, what every ad is.
package com.facebook.ads;

public interface Ad {
}
