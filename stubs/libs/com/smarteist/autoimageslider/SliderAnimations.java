package com.smarteist.autoimageslider;

/**
 * Stand-in for the auto-image-slider library, which no registry serves: the page transitions
 * the app selects. SIMPLETRANSFORMATION is the plain side-by-side slide.
 */
public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
