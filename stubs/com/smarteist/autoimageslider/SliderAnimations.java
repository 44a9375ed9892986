// Stand-in for SliderAnimations of the Auto Image Slider library (not served here): how a page
// enters the slider.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION,
    DEPTHTRANSFORMATION
}
