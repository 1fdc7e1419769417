package com.galdevan.squareloyalty.loyalty;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The ZBar scanner view without its native decoder (libzbarjni can't load here): the view opens
 * and scans enter through the screen's ResultHandler.handleResult.
 */
@Implements(ZBarScannerView.class)
public class ShadowZBarScannerView extends ShadowViewGroup {

    @Implementation
    public void setupScanner() {
    }
}
