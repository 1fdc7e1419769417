package com.smarteist.autoimageslider;

/**
 * Stand-in for the auto-image-slider library, which no registry serves: the page indicator
 * animations the app selects.
 */
public enum IndicatorAnimations {
    WORM
}
