// Stand-in for IndicatorAnimations of the Auto Image Slider library (not served here): how the
// selected indicator dot moves to a new page.
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    NONE,
    DROP
}
