/*
 * Builds and shows alert dialogs with one or two buttons, from either an activity or a fragment.
 * Every overload ends in one of two activity-based builders. The fragment versions first resolve
 * the host activity, and the shorter versions fill in defaults: no title, an "OK" button and no
 * callback. Each call returns the shown dialog, or null when there is no activity to attach it to,
 * so callers must allow for a null result.
 */
package com.galdevan.squareloyalty.square.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galdevan.squareloyalty.R;

public class DialogHelper {
    public static MaterialDialog showSimpleAlert(Fragment fragment, String content) {
        return showSimpleAlert(fragment, null, content, "OK");
    }

    public static MaterialDialog showSimpleAlert(Fragment fragment, String title, String content) {
        return showSimpleAlert(fragment, title, content, "OK");
    }

    public static MaterialDialog showSimpleAlert(Fragment fragment, String title, String content, String positiveText) {
        return showSimpleAlert(fragment, title, content, positiveText, null);
    }

    /**
     * This null-or-detached check also covers the shorter one-button fragment overloads, since
     * they all end here.
     */
    public static MaterialDialog showSimpleAlert(Fragment fragment, String title, String content, String positiveText,
                                                 MaterialDialog.SingleButtonCallback positiveCallback) {
        if (fragment == null || fragment.getActivity() == null) return null;
        return showSimpleAlert(fragment.getActivity(), title, content, positiveText, positiveCallback);
    }

    /**
     * Two-button fragment variant; only the positive button gets a callback, and no callback is
     * attached to the negative one.
     */
    public static MaterialDialog showSimpleAlert(Fragment fragment, String title, String content, String positiveText, String negativeText,
                                                 MaterialDialog.SingleButtonCallback positiveCallback) {
        if (fragment == null || fragment.getActivity() == null) return null;
        return showSimpleAlert(fragment.getActivity(), title, content, positiveText, negativeText, positiveCallback);
    }

    /**
     * Shows the general_error string resource with an "OK" button and no title.
     */
    public static MaterialDialog showGeneralError(Activity activity) {
        return showSimpleAlert(activity, null, activity.getResources().getString(R.string.general_error), "OK");
    }

    /**
     * Requires an attached fragment, because its resources are read before the fragment overload's
     * null check runs.
     */
    public static MaterialDialog showGeneralError(Fragment fragment) {
        return showSimpleAlert(fragment, null, fragment.getResources().getString(R.string.general_error), "OK");
    }

    public static MaterialDialog showSimpleAlert(Activity activity, String content) {
        return showSimpleAlert(activity, null, content, "OK");
    }

    public static MaterialDialog showSimpleAlert(Activity activity, String title, String content) {
        return showSimpleAlert(activity, title, content, "OK");
    }

    public static MaterialDialog showSimpleAlert(Activity activity, String title, String content, String positiveText) {
        return showSimpleAlert(activity, title, content, positiveText, null);
    }

    /**
     * Core one-button builder. show() both displays the dialog and returns it, so the caller can
     * keep it and dismiss it later.
     */
    public static MaterialDialog showSimpleAlert(Activity activity, String title, String content, String positiveText,
                                                 MaterialDialog.SingleButtonCallback positiveCallback) {
        if (activity == null) return null;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .title(title)
                .content(content)
                .positiveText(positiveText)
                .onPositive(positiveCallback);
        return builder.show();
    }

    /**
     * Same as the one-button builder plus a negative button, which has no callback of its own.
     */
    public static MaterialDialog showSimpleAlert(Activity activity, String title, String content, String positiveText, String negativeText,
                                                 MaterialDialog.SingleButtonCallback positiveCallback) {
        if (activity == null) return null;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .title(title)
                .content(content)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .onPositive(positiveCallback);
        return builder.show();
    }
}
