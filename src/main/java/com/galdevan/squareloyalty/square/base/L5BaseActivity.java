/*
 * Base for the app's screens. On creation it subscribes to the event bus, and each setContentView
 * call binds annotated views. When the layout has a toolbar, setContentView installs it as the
 * action bar, with an optional back arrow. Subclasses change behaviour by overriding the hooks
 * hasUpIcon, useSimpleDismissKeyboard, shouldFinishAfterPayment and onLogoutEvent. It also owns a
 * progress overlay made on first use, forwards alert calls to DialogHelper, and passes activity
 * results on to any hosted LoyaltyPageFragment. onDestroy cancels the bus subscription and hides
 * the overlay.
 */
package com.galdevan.squareloyalty.square.base;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.afollestad.materialdialogs.MaterialDialog;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.fragments.LoyaltyPageFragment;
import com.galdevan.squareloyalty.square.model.event.FinishAfterPaymentEvent;
import com.galdevan.squareloyalty.square.model.event.LogoutEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class L5BaseActivity extends AppCompatActivity {

    /**
     * Filled by the view binding on each setContentView; either field stays null when the layout
     * lacks that view.
     */
    @BindView(R.id.tv__navigation_title)
    TextView tvNavigationTitle;
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    private Handler mHandler;

    private MaterialDialog mLoadingDialog;
    protected List<WeakReference<MaterialDialog>> mAlertDialogs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAlertDialogs = new ArrayList<>();
        // Subscribed from onCreate until onDestroy, so events arrive only in between. The bus
        // needs at least one @Subscribe method on the class, and the two handlers below provide
        // them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow the inflation done by super.setContentView, because the views are
        // looked up in the layout just inflated.
        ButterKnife.bind(this);

        //setup toolbar
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            // The back arrow is added only when a subclass returns true from hasUpIcon; tapping it
            // goes through handleNavigationUp, which finishes unless overridden.
            if (hasUpIcon()) {
                mToolbar.setNavigationIcon(R.drawable.back_arrow);
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleNavigationUp();
                    }
                });
            }
        }
    }

    protected boolean hasUpIcon() {
        return false;
    }

    /**
     * Made on first use and tied to the looper of the calling thread; synchronized so two callers
     * cannot each create one.
     */
    protected synchronized Handler getHandler() {
        if (mHandler == null) mHandler = new Handler();
        return mHandler;
    }

    /**
     * Does nothing when the layout has no toolbar. Otherwise the text is set in a later run of the
     * handler's queue rather than at once, and only if the title view exists.
     */
    public void autoSetTitle(@StringRes final int titleRes) {
        if (mToolbar == null) return;
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (tvNavigationTitle != null) tvNavigationTitle.setText(titleRes);
            }
        });
    }

    public void autoSetTitle(final String title) {
        if (mToolbar == null) return;
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (tvNavigationTitle != null) tvNavigationTitle.setText(title);
            }
        });
    }

    @OnClick(R.id.iv__up)
    @Optional
    public void handleNavigationUp() {
        finish();
    }

    /**
     * Empty by default; subclasses override it to react to logout, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
    }

    /**
     * True until finish() has been called.
     */
    public boolean isActive() {
        return !isFinishing();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The overlay is hidden while the activity is still being torn down, before
        // super.onDestroy.
        hideHud();
        super.onDestroy();
    }

    private KProgressHUD hud;

    /**
     * Builds the spinner on the first call and reuses it afterwards. The user cannot cancel it, so
     * each showHud needs a matching hideHud.
     */
    public void showHud() {
        if (hud == null) {
            hud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
        } else if (!hud.isShowing()){
            hud.show();
        }
    }

    /**
     * Does nothing when the overlay was never created or is already hidden.
     */
    public void hideHud() {
        if (hud!=null && hud.isShowing()) {
            hud.dismiss();
        }
    }

    /**
     * These pass a non-null activity to DialogHelper, so each returns the dialog it just showed.
     */
    public MaterialDialog showSimpleAlert(String content) {
        return DialogHelper.showSimpleAlert(this, content);
    }

    public MaterialDialog showGeneralError() {
        return DialogHelper.showGeneralError(this);
    }

    public MaterialDialog showSimpleAlert(String title, String content) {
        return DialogHelper.showSimpleAlert(this, title, content);
    }

    public MaterialDialog showSimpleAlert(String title, String content, String positiveText) {
        return DialogHelper.showSimpleAlert(this, title, content, positiveText);
    }

    public MaterialDialog showSimpleAlert(String title, String content, String positiveText,
                                          MaterialDialog.SingleButtonCallback positiveCallback) {
        return DialogHelper.showSimpleAlert(this, title, content, positiveText, positiveCallback);
    }

    public MaterialDialog showSimpleAlert(String title, String content, String positiveText, String negativeText,
                                          MaterialDialog.SingleButtonCallback positiveCallback) {
        return DialogHelper.showSimpleAlert(this, title, content, positiveText, negativeText, positiveCallback);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only when a subclass opts in, a press outside the focused text field's on-screen bounds
        // clears its focus and hides the keyboard. For example, with a field spanning y 100 to
        // 180, a press at y 400 closes the keyboard and a press at y 150 does not. The event is
        // then dispatched as usual, so the touch still reaches its target.
        if (useSimpleDismissKeyboard() && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if ( v instanceof EditText) {
                // Raw event coordinates are screen-relative, matching the global visible rectangle
                // they are tested against.
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) L5BaseActivity.this
                            .getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    public void dismissKeyboard() {
        InputMethodManager imm = (InputMethodManager) L5BaseActivity.this
                .getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public boolean useSimpleDismissKeyboard() {
        return false;
    }

    public boolean shouldFinishAfterPayment() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFinishAfterPaymentEvent(FinishAfterPaymentEvent event) {
        // Finishes only in subclasses that override shouldFinishAfterPayment to return true.
        if (shouldFinishAfterPayment()) finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each attached LoyaltyPageFragment gets the result directly; other fragments get only
        // what the super call delivers.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof LoyaltyPageFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
