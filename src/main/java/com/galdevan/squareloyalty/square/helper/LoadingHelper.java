/*
 * Toggles between progress views and content views that the listener supplies once, at
 * construction. Unlike L5LoadingHelper, it keeps no loading flag and does not tint anything.
 */
package com.galdevan.squareloyalty.square.helper;

import android.view.View;

public class LoadingHelper {

    public interface LoadingHelperListener {

        View[] getProgressViews();

        View[] getContentViews();

    }

    private View[] progressViews;

    private View[] contentViews;

    /**
     * The arrays are read only here, so views the listener returns later are never seen. A null
     * listener leaves both arrays null, so it must be non-null before showProgress or hideProgress
     * is used.
     */
    public LoadingHelper(LoadingHelperListener listener) {
        if (listener != null) {
            progressViews = listener.getProgressViews();
            contentViews = listener.getContentViews();
        }
    }

    public void showProgress() {
        for (View view : progressViews) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
        for (View view : contentViews) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    public void hideProgress() {
        for (View view : progressViews) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        for (View view : contentViews) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onDestroyView() {

    }

}
