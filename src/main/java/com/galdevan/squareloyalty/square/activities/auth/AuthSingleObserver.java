/*
 * Each call site subclasses this with an anonymous class and passes it to subscribe, after showing
 * the hud itself. The activity is held weakly, so a finished screen is not kept alive by a pending
 * request. Success bodies and HTTP error bodies are both read for an "error" key before
 * processData runs on the main-thread callback.
 */
package com.galdevan.squareloyalty.square.activities.auth;

import android.text.TextUtils;

import com.galdevan.squareloyalty.square.base.L5BaseActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Base for Single<String> calls made from an L5BaseActivity. It hides the hud, shows any server
 * "error" text or a body that is not JSON as an alert, and passes other bodies to processData.
 */
public abstract class AuthSingleObserver implements SingleObserver<String> {
    /**
     * Weak so that a request still in flight does not keep the activity from being collected.
     */
    private WeakReference<L5BaseActivity> mActivity;
    /**
     * When false, the subclass takes over hiding the hud.
     */
    private boolean mDismissHud;

    public AuthSingleObserver(L5BaseActivity activity, boolean dismissHud) {
        mActivity = new WeakReference<>(activity);
        mDismissHud = dismissHud;
    }

    public AuthSingleObserver(L5BaseActivity activity) {
        mActivity = new WeakReference<>(activity);
        mDismissHud = true;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(String responseBody) {
        L5BaseActivity activity = mActivity.get();
        // If the activity is gone or inactive, the callback ends here. Nothing is hidden or
        // alerted, and processData is not called.
        if(activity == null || !activity.isActive()) return;
        if (mDismissHud) {
            activity.hideHud();
        }

        try {
            JSONObject response = new JSONObject(responseBody);
            // optString returns "" for a missing key, so a body without "error" reaches
            // processData.
            String message = response.optString("error");
            if (!TextUtils.isEmpty(message)) {
                activity.showSimpleAlert("Error", message);
            } else {
                processData(responseBody);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showSimpleAlert("Error", "Error occurred. Please try again.");
        }
    }

    protected abstract void processData(String responseBody);

    @Override
    public void onError(Throwable e) {
        L5BaseActivity activity = mActivity.get();
        if(activity == null || !activity.isActive()) return;
        if (mDismissHud) {
            activity.hideHud();
        }

        String message = null;
        try {
            // Only HTTP errors carry a body worth parsing. Other failures, such as I/O errors,
            // keep message null and get the generic text.
            if(e instanceof HttpException) {
                ResponseBody responseBody = ((HttpException)e).response().errorBody();
                JSONObject response = new JSONObject(responseBody.string());
                message = response.optString("error");
            }
        } catch (Exception ignored) {
        }

        activity.showSimpleAlert("Error", TextUtils.isEmpty(message) ? "Error occurred. Please try again." : message);
    }
}
