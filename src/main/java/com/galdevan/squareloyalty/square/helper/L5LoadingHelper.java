/*
 * Switches a screen between a loading state and a content state for views that the host supplies
 * through LoadingInput. The constructor tints any ProgressBar among the progress views black.
 * showProgress and hideProgress then show one group and hide the other, and a loading flag keeps
 * repeated show calls from doing the work again. The view arrays are requested from the host on
 * every call, so the host may return different views over time.
 */
package com.galdevan.squareloyalty.square.helper;

import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.galdevan.squareloyalty.R;

public class L5LoadingHelper {

    public interface LoadingInput {

        View[] getProgressViews();

        View[] getContentViews();

    }

    private LoadingInput mLoadingInput;

    private boolean mIsLoading;

    /**
     * Unlike the show and hide methods, this loop has no null checks, so input and its progress
     * array must be non-null when the helper is built.
     */
    public L5LoadingHelper(LoadingInput input) {
        mLoadingInput = input;
        for (View progressView: input.getProgressViews()) {
            if (progressView instanceof ProgressBar) {
                ProgressBar progressBarLarge = (ProgressBar) progressView;
                int blackColor = ContextCompat.getColor(progressView.getContext(), R.color.black_100);
                MDTintHelper.setTint(progressBarLarge, blackColor);
            }
        }
    }

    public void showProgress() {
        // Repeated calls while already loading return at once; hideProgress has no such guard and
        // always applies its changes.
        if (mIsLoading) {
            return;
        }
        if (mLoadingInput == null) {
            return;
        }

        mIsLoading = true;

        if (mLoadingInput.getProgressViews() != null) {
            for (View progressView : mLoadingInput.getProgressViews()) {
                if (progressView != null) {
                    progressView.setVisibility(View.VISIBLE);
                }
            }
        }
        if (mLoadingInput.getContentViews() != null) {
            for (View contentView : mLoadingInput.getContentViews()) {
                if (contentView != null) {
                    contentView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void hideProgress() {
        if (mLoadingInput == null) {
            return;
        }

        mIsLoading = false;

        if (mLoadingInput.getProgressViews() != null) {
            for (View progressView : mLoadingInput.getProgressViews()) {
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
            }
        }
        if (mLoadingInput.getContentViews() != null) {
            for (View contentView : mLoadingInput.getContentViews()) {
                if (contentView != null) {
                    contentView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
