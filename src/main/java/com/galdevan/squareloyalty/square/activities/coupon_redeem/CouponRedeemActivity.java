/*
 * Shows a claimed reward as a QR code with its name, and lets the customer redeem it in front of
 * the cashier. The coupon arrives through the intent built by getCallingIntent. It is saved again
 * in onSaveInstanceState, so onCreate reads it from whichever bundle applies before showCoupon
 * fills the views. The redeem button opens a confirmation dialog whose callback runs
 * processCoupons. That method calls CreateOrder.applyCoupon off the main thread and reports the
 * outcome in a dialog; on success, acknowledging that dialog closes the screen.
 */
package com.galdevan.squareloyalty.square.activities.coupon_redeem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.Utils;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.model.Coupon;
import com.galdevan.squareloyalty.square.retrofit.CreateOrder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class CouponRedeemActivity extends L5BaseActivity {

    /**
     * The launching intent and the saved-state bundle share this key, so getCallingIntent,
     * onCreate and onSaveInstanceState must all keep using it.
     */
    private static final String KEY_COUPON = "coupon";

    @BindView(R.id.btn__redeem)
    Button btnRedeem;
    @BindView(R.id.iv__qr)
    ImageView ivQr;
    /**
     * The coupon shown and redeemed here; when it is null, showCoupon returns early and the QR
     * image and description stay empty.
     */
    private Coupon mCoupon;

    @BindView(R.id.tv__reward_description)
    TextView tvRewardDescription;

    public static Intent getCallingIntent(Context context, Coupon coupon) {
        Intent i = new Intent(context, CouponRedeemActivity.class);
        i.putExtra(KEY_COUPON, coupon);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_redeem);

        // A null bundle means a fresh launch, so the coupon comes from the intent; after
        // recreation, the copy written by onSaveInstanceState is used instead.
        if (savedInstanceState == null) {
            mCoupon = (Coupon) getIntent().getSerializableExtra(KEY_COUPON);
        } else {
            mCoupon = (Coupon) savedInstanceState.getSerializable(KEY_COUPON);
        }

        showCoupon();
    }

    private void showCoupon() {
        if (mCoupon == null) return;

        // QR payload identifying the coupon for the cashier
        JSONObject qrPayload = new JSONObject();
        // For a coupon whose relation_id is 42, the encoded text is a JSON object with type
        // "coupon" and coupon 42. If building or encoding it throws, no image is set, but the
        // description below is still filled.
        try {
            qrPayload.put("type", "coupon");
            qrPayload.put("coupon", mCoupon.relation_id);
            Bitmap bitmap = Utils.TextToImageEncode(qrPayload.toString());
            ivQr.setImageBitmap(bitmap);
        } catch (Exception ignored) {
        }

        tvRewardDescription.setText(mCoupon.name);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_COUPON, mCoupon);
    }


    @OnClick(R.id.btn__redeem)
    public void touchRedeemButton() {
        // Only the supplied callback starts the redemption, so the server call waits until the
        // customer confirms in the dialog.
        showSimpleAlert(null,
                "Are you sure you want to redeem this reward now? If yes, please make sure the Cashier sees this popup before you click 'YES'",
                "Yes",
                "No",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        processCoupons();
                    }
                }
        );
    }

    private void processCoupons() {
        showHud();

        // The order call runs on the io scheduler and its result is delivered on the main thread,
        // because the callbacks touch views and dialogs.
        CreateOrder.applyCoupon(mCoupon)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String info) {
                        // Results are dropped once isActive() reports false, so no dialog is shown
                        // on a screen that is going away.
                        if (!isActive()) return;

                        hideHud();
                        showSimpleAlert(
                                null,
                                "You have successfully redeemed/used this Reward!",
                                "OK",
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Closing only after the customer acknowledges success
                                        // keeps the confirmation visible until it has been seen.
                                        finish();
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActive()) return;
                        hideHud();
                        showGeneralError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
