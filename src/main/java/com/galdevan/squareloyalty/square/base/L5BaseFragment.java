/*
 * Base for the app's fragments. The subclass names its layout, which is inflated and view-bound in
 * onCreateView and unbound in onDestroyView. The alert helpers forward to DialogHelper's fragment
 * overloads, which do nothing while the fragment has no activity. showAlertRegister offers a
 * Yes/Later prompt whose Yes opens the loyalty sign-up screen.
 */
package com.galdevan.squareloyalty.square.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galdevan.squareloyalty.square.activities.join_loyalty.JoinLoyaltyActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class L5BaseFragment extends Fragment {

    private Unbinder unbinder;
    private MaterialDialog mLoadingDialog;
    private List<WeakReference<MaterialDialog>> mAlertDialogs;

    /**
     * Layout inflated on every view creation; the root is not attached to the container here,
     * because the framework adds it.
     */
    protected abstract int getLayoutResource();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAlertDialogs = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);
        // Kept so onDestroyView can release this view's bindings; each new view replaces it with a
        // fresh one.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views when the view is destroyed while the fragment itself may live
        // on.
        unbinder.unbind();
    }

    /**
     * True only while attached to a host activity.
     */
    protected boolean isActive() {
        return (getActivity() != null && isAdded());
    }

    protected void showAlertRegister() {
        // Returns without showing anything when detached, since the builder needs an activity.
        if (getActivity() == null) return;
        new MaterialDialog.Builder(getActivity())
                .content("Verify your phone number right now to join our Loyalty Program or re-verify your device. Do you want to verify it now?")
                .negativeText("Later")
                .positiveText("Yes")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the Yes button has an action; Later has no callback attached.
                        startActivity(JoinLoyaltyActivity.getCallingIntent(getActivity()));
                    }
                })
                .show();
    }

    /**
     * These discard the dialog DialogHelper returns, so callers cannot dismiss it later.
     */
    public void showSimpleAlert(String content) {
        DialogHelper.showSimpleAlert(this, content);
    }

    public void showSimpleAlert(String title, String content) {
        DialogHelper.showSimpleAlert(this, title, content);
    }

    public void showSimpleAlert(String title, String content, String positiveText) {
        DialogHelper.showSimpleAlert(this, title, content, positiveText);
    }

    public void showSimpleAlert(String title, String content, String positiveText,
                                MaterialDialog.SingleButtonCallback positiveCallback) {
        DialogHelper.showSimpleAlert(this, title, content, positiveText, positiveCallback);
    }

    public void showSimpleAlert(String title, String content, String positiveText, String negativeText,
                                MaterialDialog.SingleButtonCallback positiveCallback) {
        DialogHelper.showSimpleAlert(this, title, content, positiveText, negativeText, positiveCallback);
    }

    public void showGeneralError() {
        DialogHelper.showGeneralError(this);
    }

}
