/*
 * Shows the loyalty home screen: star balance, coupon count, stars left until the next reward with
 * an arc progress, and the virtual balance. Each figure is first drawn from values cached in
 * PrefUtils, then refreshed by an RxJava request that runs on the io scheduler and delivers on the
 * main thread, and every callback checks isActive() before touching views. Location updates from
 * MapsInjector lead to a nearest-location lookup, a check-in prompt and a check-in reply that
 * updates cached stars or shows a registration or error alert. Server settings (reward text,
 * background and overlay opacity) are kept as the Setting row with id 1 and replaced only when
 * last_updated differs. The fragment receives EventBus events between onStart and onStop, and star
 * or reward events redraw all figures.
 */
package com.galdevan.squareloyalty.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.galdevan.squareloyalty.MainActivity;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.AppManager;
import com.galdevan.squareloyalty.Utils.PrefUtils;
import com.galdevan.squareloyalty.Utils.Utils;
import com.galdevan.squareloyalty.http.interfaces.HttpOperations;
import com.galdevan.squareloyalty.http.model.ReloadingStampsEvent;
import com.galdevan.squareloyalty.http.model.RewardReceivedEvent;
import com.galdevan.squareloyalty.http.model.Setting;
import com.galdevan.squareloyalty.square.AppConstant;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.account.AccountActivity;
import com.galdevan.squareloyalty.square.activities.auth.login.SquareLoginActivity;
import com.galdevan.squareloyalty.square.activities.categories.SquareCategoriesActivity;
import com.galdevan.squareloyalty.square.activities.coupons.CouponsActivity;
import com.galdevan.squareloyalty.square.activities.locations.LocationsViewModel;
import com.galdevan.squareloyalty.square.activities.locations.SquareLocationsActivity;
import com.galdevan.squareloyalty.square.activities.manage_cards.CustomerCardsActivity;
import com.galdevan.squareloyalty.square.activities.my_coupons.MyCouponsActivity;
import com.galdevan.squareloyalty.square.activities.products.ProductsActivity;
import com.galdevan.squareloyalty.square.activities.user_settings.UserSettingsActivity;
import com.galdevan.squareloyalty.square.activities.virtual_balance.VirtualBalanceActivity;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.base.L5BaseFragment;
import com.galdevan.squareloyalty.square.helper.InjectorUtils;
import com.galdevan.squareloyalty.square.helper.MapsInjector;
import com.galdevan.squareloyalty.square.helper.MoneyFormatter;
import com.galdevan.squareloyalty.square.model.event.StarReceivedEvent;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;
import com.galdevan.squareloyalty.square.retrofit.NetworkHelper;
import com.galdevan.squareloyalty.square.retrofit.VirtualBalance;
import com.galdevan.squareloyalty.square.widgets.ArcProgress;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoyaltyPageFragment extends L5BaseFragment implements View.OnClickListener {
    /**
     * Last Setting read from the store under id 1 by applySettings; stays null when no row is
     * stored or when the lookup throws.
     */
    private Setting setting;

    /**
     * Compared with the "error_code" field of a check-in reply; a match shows the registration
     * prompt instead of an error message.
     */
    private static final int ERROR_CODE_NO_PHONE_NUMBER = 1;

    @BindView(R.id.loyalty_bg)
    ImageView loyaltyBG;

    @BindView(R.id.loyalty_logo)
    ImageView loyaltyLogo;

    HttpOperations settings;
    @BindView(R.id.arc_progress)
    ArcProgress progressView;
    @BindView(R.id.v__overlay)
    View vOverlay;
    @BindView(R.id.tv__total_visit_small)
    TextView totalVisitsSmall;

    @BindView(R.id.tv__virtual_balance)
    TextView tvVirtualBalance;

    @BindView(R.id.tv__rewards_count)
    TextView tvRewardsCount;

    @BindView(R.id.tv__total_visit_big)
    TextView totalVisitsBig;

    @BindView(R.id.reward_description)
    TextView reward_description;

    @BindView(R.id.tv__next_reward_remained)
    TextView tvNextRewardRemained;

    /**
     * Built in onViewCreated with a Gson converter.
     */
    Retrofit retrofit;


    /**
     * Filled in onViewCreated; the network calls below read Customer.shared().getDeviceId()
     * directly rather than this field.
     */
    String udid;
    /**
     * Created only when the host activity is an L5BaseActivity; every lifecycle forward and
     * showScanner null-check it, so in any other host no location check-in is offered.
     */
    private MapsInjector mMapsInjector;

    private LocationsViewModel mViewModel;

    @Override
    protected int getLayoutResource() {
        return R.layout.loyality_page;
    }

    /**
     * Sets up location handling and the saved store list. Location updates that arrive while the
     * fragment is not active are dropped by the isActive() check before any request is made.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null && getActivity() instanceof L5BaseActivity) {
            mMapsInjector = new MapsInjector((L5BaseActivity) getActivity()) {
                @Override
                public void onNewLocation(Location location) {
                    if (!isActive()) return;

                    requestNearestLocationIfReady(location);
                }
            };
            mMapsInjector.onCreate(savedInstanceState);
        }

        // The view model factory needs the activity, so without one the store list is never loaded
        // and actionShowOrder falls back to the locations screen.
        if (getActivity() == null) return;

        mViewModel = ViewModelProviders.of(this, InjectorUtils.provideLocationsViewModelFactory(getActivity()))
                .get(LocationsViewModel.class);
        mViewModel.getLocations().observe(this, squareLocations -> {
            // A null emission is skipped, and only the SUCCESS status is acted on; every other
            // status leaves the previously saved list in place.
            if (squareLocations == null) return;

            switch (squareLocations.status) {
                case SUCCESS:
                    // The saved list is what actionShowOrder reads to decide between the
                    // categories, products and locations screens.
                    AppManager.shared().saveLocations(squareLocations.data);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Redraws all three figures on every resume, so values changed on the coupon or balance
     * screens show up when the user comes back here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMapsInjector != null) mMapsInjector.onResume();

        updateData();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mMapsInjector != null) mMapsInjector.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapsInjector != null) mMapsInjector.onSaveInstanceState(outState);
    }

    /**
     * Results are passed on only when the injector exists, matching the null checks in the other
     * lifecycle forwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mMapsInjector != null)
            mMapsInjector.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mMapsInjector != null)
            mMapsInjector.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Views are bound before applySettings reads them; the Retrofit client is then built, a
     * settings check is started in the background, and unregistered users get the registration
     * prompt at once.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Customer.shared().setPin("000000");
        udid = Customer.shared().getDeviceId();

        // Clicks on the menu button go to onClick, which hands them to MainActivity.
        view.findViewById(R.id.menu_button).setOnClickListener(this);

        getActivity().setTitle("");


        loadStamps();


        applySettings();


        // The base URL is resolved through AppConstant.server before being given to Retrofit.
        retrofit = new Retrofit.Builder()
                .baseUrl(AppConstant.server("https://preorder.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        settings = retrofit.create(HttpOperations.class);


        applySettings();

        // Asynchronous: the stored settings drawn just above may be replaced when the reply
        // arrives.
        checkNewSettings();
        if (!AppManager.isRegistered()) showAlertRegister();
    }

    /**
     * Static so it can be called without a fragment instance; the posted event reaches this
     * fragment only while it is registered between onStart and onStop.
     */
    public static void updateStampsIfForeground() {
        EventBus.getDefault().post(new ReloadingStampsEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReloadingStampsEvent event) {
    }


    /**
     * Both star and reward events redraw all three figures on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStarReceivedEvent(StarReceivedEvent event) {
        updateData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardReceivedEvent(RewardReceivedEvent event) {
        updateData();
    }


    /**
     * The default label falls through to the menu_button case, so any view routed here is passed
     * to MainActivity.onClick; requireNonNull throws when the fragment has no activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
            case R.id.menu_button:
                ((MainActivity) Objects.requireNonNull(getActivity())).onClick(v);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Unregistering before super.onStop means events posted after the stop are not delivered to
     * this fragment.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Fetches the remote settings and calls updateSettings only when no row with id 1 is stored or
     * its last_updated differs; request errors are ignored, so the stored settings stay in use.
     */
    private void checkNewSettings() {
        NetworkHelper
                .getSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Setting>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Setting setting) {
                        if (!isActive()) return;

                        try {
                            Setting s = Setting.findById(Setting.class, 1L);
                            // A null last_updated on the stored row throws here, and the catch
                            // below swallows it, so no update is made in that case.
                            if (s == null || !s.last_updated.equals(setting.last_updated))
                                updateSettings(setting);
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Stores the given Setting as row id 1, replacing the old one, and redraws from it. It repeats
     * the last_updated check, so a matching row makes it return before the reward text and stamp
     * image are touched. When the lookup or save throws, the catch swallows it and execution still
     * continues to the reward text and the stamp download below.
     */
    public void updateSettings(Setting setting) {
        try {
            final Setting s = Setting.findById(Setting.class, 1L);
            // nothing to do when the stored settings are already up to date
            if (s != null && s.last_updated.equals(setting.last_updated)) {
                return;
            }
            setting.setId(1L);
            setting.save();
            applySettings();
        } catch (Exception ignored) {
        }

        reward_description.setText(setting.reward);
        // The stamp image path from the settings is appended to the server address, and the
        // downloaded bitmap is written to app storage as stamp.png through Utils.saveImage.
        ImageLoader.getInstance().loadImage(AppConstant.server("https://preorder.example/api/" + setting.stamp), new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Utils.saveImage(getContext(), loadedImage, "stamp.png");
            }
        });
    } //END UPDATE SETTINGS

    /**
     * Draws the cached star balance, then reloads row id 1 into the setting field; reward text,
     * background and overlay are only changed when that row exists.
     */
    void applySettings() {
        totalVisitsSmall.setText(String.valueOf(PrefUtils.currentStarBalance()));
        totalVisitsBig.setText(String.valueOf(PrefUtils.currentStarBalance()));

        try {
            setting = Setting.findById(Setting.class, 1L);
        } catch (Exception ex) {


        }

        if (setting != null) {
            reward_description.setText(setting.reward);
            // The background comes from a bg.png already saved in app storage, not from the
            // network.
            loyaltyBG.setImageBitmap(Utils.getImage(getContext(), "bg.png"));

            try {
                // overlay opacity is a fraction, mapped and clamped to an alpha of 0..255
                int opacity = (int)(Float.parseFloat(setting.background_overlay) * 255);
                if(opacity > 255)
                    opacity = 255;
                if(opacity < 0)
                    opacity = 0;
                // Opaque black with only its alpha replaced, so the overlay darkens the background
                // by the configured fraction.
                vOverlay.setBackgroundColor(ColorUtils.setAlphaComponent(0xff000000, opacity));
            } catch (Exception ignored) {

            }

        }
    }

    /**
     * Starts three independent requests whose replies can arrive in any order; each one writes
     * only its own views and cached value.
     */
    private void updateData() {
        updateStars();
        updateNextRewardRemained();
        updateVirtualBalance();
    }


    /**
     * Shows the cached stars and coupon count first so the screen is filled before the network
     * replies, and also starts the coupon refresh.
     */
    private void updateStars() {
        totalVisitsSmall.setText(String.valueOf(PrefUtils.currentStarBalance()));
        totalVisitsBig.setText(String.valueOf(PrefUtils.currentStarBalance()));
        tvRewardsCount.setText(String.valueOf(PrefUtils.couponsCount()));

        updateCoupons();
        NetworkHelper
                .previewRetrieveLoyaltyStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Integer starBalance) {
                        if (!isActive()) return;

                        try {
                            // The server balance is saved unconditionally here, unlike the
                            // check-in reply, which saves only a higher balance.
                            PrefUtils.saveCurrentStarBalance(starBalance);
                            totalVisitsSmall.setText(String.valueOf(starBalance));
                            totalVisitsBig.setText(String.valueOf(starBalance));
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * A null list maps to 0, and onErrorReturnItem turns a failed load into 0, so onNext still
     * runs and stores 0 as the coupon count.
     */
    private void updateCoupons() {
        NetworkHelper
                .loadCoupons()
                .map(l -> l == null ? 0 : l.size())
                .onErrorReturnItem(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer couponsCount) {
                        // Each emission from loadCoupons overwrites both the cached count and the
                        // label.
                        if (!isActive()) return;

                        PrefUtils.saveCouponsCount(couponsCount);

                        tvRewardsCount.setText(String.valueOf(couponsCount));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Shows the cached stars-remaining value, then expects a reply array of two Integers: stars
     * left first, progress second. A short array or a non-Integer element throws and is swallowed,
     * leaving the cached text and the current arc. No new value is saved to PrefUtils here.
     */
    private void updateNextRewardRemained() {
        tvNextRewardRemained.setText(String.valueOf(PrefUtils.nextRewardRemained()));
        NetworkHelper
                .countUntilNextReward()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Object[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object[] objects) {
                        if (!isActive()) return;

                        try {
                            int left_star_balance = ((Integer) objects[0]).intValue();
                            int progress = ((Integer) objects[1]).intValue();

                            Log.v("BRX", "progress123: " + progress);
                            tvNextRewardRemained.setText(String.valueOf(left_star_balance));
                            // The arc is only set from the network reply; its cached value is
                            // never used.
                            progressView.setProgress(progress);
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Both the show-coupons text and the rewards label open the same coupons screen.
     */
    @OnClick({R.id.tv__show_coupons, R.id.tv__rewards})
    public void touchShowCoupons() {
        startActivity(CouponsActivity.getCallingIntent(getActivity()));
    }

    /**
     * The count label opens the user's own coupons rather than the general coupons list.
     */
    @OnClick(R.id.tv__rewards_count)
    public void touchRewardsCount() {
        startActivity(MyCouponsActivity.getCallingIntent(getActivity()));
    }

    @OnClick(R.id.btn__add_funds)
    public void touchAddFundsButton() {
        startActivity(VirtualBalanceActivity.getCallingIntent(getActivity()));
    }


    /**
     * The integer balance is formatted by MoneyFormatter; a formatting failure is swallowed and
     * the label keeps its previous text.
     */
    private void updateVirtualBalance() {
        VirtualBalance
                .loadVirtualBalance()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Integer balance) {
                        if (!isActive()) return;

                        try {
                            showBalance(balance);
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void showBalance(int balance) {
        tvVirtualBalance.setText(MoneyFormatter.stringForPrice(balance));
    }

    /**
     * A null location is ignored. Otherwise the device id and coordinates are sent, and the reply
     * is parsed as a JSON array whose first entry is offered as the check-in location; for example
     * [{"name":"Main St"},{"name":"Elm"}] asks about "Main St" only. An empty array shows a
     * not-detected alert, parse failures are swallowed, and request errors are ignored.
     */
    private void requestNearestLocationIfReady(Location location) {
        if (location == null) return;

        ApiServiceFactory
                .squareService()
                .getNearestLocations(Customer.shared().getDeviceId(), location.getLatitude(), location.getLongitude())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String res) {
                        // The dialog builder needs the activity, so a detached fragment shows
                        // nothing.
                        if (!isActive() || getActivity() == null) return;

                        try {
                            JSONArray json_arr = new JSONArray(res);

                            if (json_arr.length() > 0) {
                                JSONObject first_location = json_arr.getJSONObject(0);
                                // optString gives "" when the first entry has no name, so the
                                // dialog still shows, with empty content.
                                String location_name = first_location.optString("name");

                                MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                                        .title("Looks like you want to check in at this location?")
                                        .content(location_name)
                                        .positiveText("Yes")
                                        .negativeText("Cancel")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                // Only "Yes" sends the check-in; "Cancel" just
                                                // closes the dialog.
                                                requestManualCheckIn();
                                            }
                                        })
                                        .build();
                                materialDialog.show();
                            } else {
                                showSimpleAlert("Sorry, we could not detect which location you are in. Please move closer to the Cashier or center of the location and try to check-in again! Thanks!");
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Sends the device id and the device model as a check-in. HTTP error bodies are passed to the
     * same reply handler as success bodies, so an error JSON such as one with error_code reaches
     * requestManualCheckInResponse. Other errors are ignored.
     */
    private void requestManualCheckIn() {
        ApiServiceFactory
                .squareService()
                .previewAdjustLoyaltyStars(Customer.shared().getDeviceId(), Build.MODEL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String res) {
                        if (!isActive()) return;

                        requestManualCheckInResponse(res);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActive()) return;

                        try {
                            if (e instanceof HttpException) {
                                HttpException http_exception = (HttpException) e;
                                // A null error body throws here, and the catch below swallows it,
                                // so no message is shown.
                                String str_error = http_exception.response().errorBody().string();
                                requestManualCheckInResponse(str_error);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    /**
     * Reads a check-in reply. error_code 1 shows the registration prompt; optInt gives 0 when the
     * field is missing, so a reply without error_code never matches. A non-empty error_msg is
     * shown as an alert. Otherwise loyalty_status.current_star_balance is compared with the cache:
     * with 7 from the server and 5 cached, 7 is saved; with 9 cached, 9 is kept. updateData runs
     * either way and may later overwrite the cache with the server balance. A reply with none of
     * these fields throws at getJSONObject and is swallowed.
     */
    private void requestManualCheckInResponse(String reply) {
        try {
            JSONObject json = new JSONObject(reply);
            if (json.optInt("error_code") == ERROR_CODE_NO_PHONE_NUMBER) {
                showAlertRegister();
            } else {
                String error_msg = json.optString("error_msg");
                if (TextUtils.isEmpty(error_msg)) {
                    int current_star_balance = json.getJSONObject("loyalty_status").optInt("current_star_balance");
                    int app_current_star_balance = PrefUtils.currentStarBalance();
                    if (current_star_balance > app_current_star_balance) {
                        PrefUtils.saveCurrentStarBalance(current_star_balance);
                    }
                    updateData();
                } else {
                    showSimpleAlert("", error_msg, "OK");
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void loadStamps(){
    }

    /**
     * Only asks the injector to check or request permission; nothing happens when no injector was
     * created.
     */
    @OnClick(R.id.show_scanner)
    public void showScanner() {
        if (mMapsInjector != null) mMapsInjector.checkAndRequestPermission();
    }

    /**
     * Exactly one saved location that is open: more than one category opens the categories screen,
     * and otherwise the products screen for its first category. A single closed location shows the
     * paused-orders dialog, and zero or several locations open the locations list. Any exception
     * also opens the list; for example, a list not yet loaded, or one location with no categories,
     * makes get(0) throw.
     */
    @OnClick(R.id.quick_order_txt)
    public void actionShowOrder() {
        if (getActivity()==null){
            return;
        }
        try {
            if (AppManager.shared().squareLocations.size() == 1) {
                if (AppManager.shared().squareLocations.get(0).isOpen()) {
                    String locationId = AppManager.shared().squareLocations.get(0).getId();
                    String locationName = AppManager.shared().squareLocations.get(0).getName();

                    if (AppManager.shared().squareLocations.get(0).categories.size() > 1) {
                        Intent categories = SquareCategoriesActivity.getCallingIntent(getActivity(), locationId);
                        startActivity(categories);
                    } else {
                        String categoryId = AppManager.shared().squareLocations.get(0).categories.get(0).categoryId;
                        Intent screen = ProductsActivity.getCallingIntent(getActivity(), locationId, categoryId);
                        startActivity(screen);
                    }
                } else {
                    showCloseDialog();
                }
            } else {
                Intent screen = new Intent(getActivity(), SquareLocationsActivity.class);
                startActivity(screen);
            }
        } catch (Exception e) {
            Intent nextScreen = new Intent(getActivity(), SquareLocationsActivity.class);
            startActivity(nextScreen);
        }
    }

    /**
     * Registered loyalty customers go to their account; everyone else is sent to login first.
     */
    @OnClick(R.id.btn_account)
    public void actionShowAccount() {
        if (Customer.shared().isLoyaltyRegistered()) {
            Intent screen = AccountActivity.getCallingIntent(getActivity());
            startActivity(screen);
        } else {
            Intent nextScreen = SquareLoginActivity.getCallingIntent(getActivity());
            startActivity(nextScreen);
        }
    }



    @OnClick(R.id.btn_settings)
    public void actionShowSettings() {
        Intent screen = UserSettingsActivity.getCallingIntent(getActivity());
        startActivity(screen);
    }


    @OnClick(R.id.order4_txt)
    public void actionShowCards() {
        startActivity(CustomerCardsActivity.getCallingIntent(getActivity()));
    }

    /**
     * Opens the same virtual balance screen as the add-funds button.
     */
    @OnClick(R.id.btn_pay)
    public void actionPay() {
        startActivity(VirtualBalanceActivity.getCallingIntent(getActivity()));


    }

    /**
     * Informational only: the OK listener does nothing, so the button just closes the dialog.
     */
    private void showCloseDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("Mobile Orders Paused!")
                .setMessage("Sorry, we are not currently taking mobile orders at this time. If this is during our normal business hours, then it simply means we are handling an excess of existing orders and may resume taking new orders soon. Please see Our Locations page for Mobile Order Cutoff Times. Thank you!.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

}
