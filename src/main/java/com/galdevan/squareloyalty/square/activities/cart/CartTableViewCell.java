/*
 * Shows one cart line item in a swipeable row and lets the user spend star points to make that
 * item free. render fills in the price, options, discount and tax rows from a ProductOrder. It
 * then shows either the apply-points button or an info icon, by matching the order's description
 * against the shared AppConstant.mRewardsArrayList. toggleRewards and touchDelete change that
 * shared list, the star balance in PrefUtils and the star discount totals in CartManager together.
 * render must run before toggleRewards, touchDelete or hideRewardsButton, because they read
 * productOrder.
 */
package com.galdevan.squareloyalty.square.activities.cart;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.PrefUtils;
import com.galdevan.squareloyalty.interfaces.RewardsApplyInterface;
import com.galdevan.squareloyalty.square.AppConstant;
import com.galdevan.squareloyalty.square.helper.CartManager;
import com.galdevan.squareloyalty.square.helper.MoneyFormatter;
import com.galdevan.squareloyalty.square.model.ProductOrder;
import com.galdevan.squareloyalty.square.model.RewardsCustomModel;
import com.galdevan.squareloyalty.square.model.Tax;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import mobile.sarproj.com.swipelayout.SwipeLayout;

import timber.log.Timber;

public class CartTableViewCell extends LinearLayout {
    @BindView(R.id.tv__title)
    VocabularyWithTypeView tvTitle;

    @BindView(R.id.tv__price)
    TextView tvPrice;

    @BindView(R.id.tv__options)
    TextView tvOptions;

    @BindView(R.id.ll__discount)
    LinearLayout llDiscount;

    @BindView(R.id.ll__tax_name)
    LinearLayout llTaxName;

    @BindView(R.id.tv__tax_name)
    TextView tvTaxName;

    @BindView(R.id.tv__tax_value)
    TextView tvTaxValue;

    @BindView(R.id.tv__discount)
    TextView tvDiscount;

    @BindView(R.id.applyRewardsTV)
    TextView applyRewardsTV;

    @BindView(R.id.infoACIV)
    AppCompatImageView infoACIV;

    @BindView(R.id.swipe_layout)
    SwipeLayout swipeLayout;

    /**
     * Receives delete taps; touchDelete does nothing while this is null.
     */
    private CartTableViewCellListener mListener;
    ProductOrder productOrder;
    Context mContext;
    /**
     * Holds the string "true" or "false" rather than a boolean; render and toggleRewards set it
     * and compare it with equals.
     */
    String isApplied = "false";
    /**
     * Called at the end of every toggle that passes its checks, so it must be set by then through
     * setRewardsListener.
     */
    RewardsApplyInterface mListenerRewards;

    /**
     * Assigned only when a reward is applied. On removal, the listener receives the model from
     * this cell's last apply, or null if this cell never applied one.
     */
    RewardsCustomModel mRewardsCustomModel;

    /**
     * Instantiates a new cart cell.
     */
    public CartTableViewCell(final Context context) {
        super(context);

        // init inflates the layout and binds the @BindView fields, so those views are non-null
        // once the constructor returns.
        init(context);

        mContext=context;

    }

    private void init(final Context context) {
        setOrientation(LinearLayout.VERTICAL);

        // inflate layout
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching the inflated views as children of this LinearLayout is what lets ButterKnife
        // bind directly against this view on the next line.
        inflater.inflate(R.layout.item__cart_product, this, true);
        ButterKnife.bind(CartTableViewCell.this);
    }

    /**
     * Reads the shared rewards list but never changes it. isApplied is rewritten only on the
     * branches that show the button or the zero price.
     */
    public void render(ProductOrder productOrder) {

        this.productOrder = productOrder;
        // Adds a quantity suffix only for more than one unit: quantity 3 shows "x 3", quantity 1
        // shows nothing.
        tvTitle.show(productOrder.product.name, productOrder.quantity > 1 ? "x " + productOrder.quantity : "");
        ArrayList<String> idList = new ArrayList<>();

        // When no rewards are recorded, the else branch shows the full price and, for a single
        // unit with a point cost, the "Use N points!" button.
        if (AppConstant.mRewardsArrayList.size() != 0) {

            for (int i = 0; i < AppConstant.mRewardsArrayList.size(); i++) {

                // A reward entry is tied to a line item by matching the item's description to the
                // entry's id, the same key toggleRewards stores.
                if (productOrder.getDescription().equals(AppConstant.mRewardsArrayList.get(i).getId())) {

                    if (AppConstant.mRewardsArrayList.get(i).getIsAdded().equals("true")) {
                        idList.add(productOrder.getDescription());

                        // An empty rcost marks an item that cannot be bought with points;
                        // Integer.parseInt is reached only when it is non-empty.
                        if (!productOrder.product.rcost.equals("")) {

                            // The balance must have been strictly greater than the cost: a balance
                            // of 500 fails for a cost of 500. The applied cost is already out of
                            // the balance, so some balance must be left.
                            if (PrefUtils.currentStarBalance() > 0) {
                                // Only a single unit can be covered; with quantity 2 or more the
                                // info icon replaces the button.
                                if (productOrder.quantity <= 1) {
                                    tvPrice.setText(MoneyFormatter.stringForPrice(0));
                                    isApplied = "true";

                                    applyRewardsTV.setText("Applied " + Integer.parseInt(productOrder.product.rcost) + " points");
                                    showRewardsButton();
                                    applyRewardsTV.setBackground(getResources().getDrawable(R.drawable.rewards_added));
                                } else {
                                    hideRewardsButton();
                                }
                            } else {
                                hideRewardsButton();
                            }

                        } else {
                            hideRewardsButton();
                        }


                    }

                }

                // Runs on every pass over the list. Before the item matches, each pass resets the
                // full price and the "Use" button; once its description is in idList, later passes
                // leave the applied state alone.
                if (!idList.contains(productOrder.getDescription())) {
                    tvPrice.setText(MoneyFormatter.stringForPrice(productOrder.price()));

                    if (!productOrder.product.rcost.equals("")) {
                        if (productOrder.quantity == 1) {
                            isApplied = "false";
                            applyRewardsTV.setBackground(getResources().getDrawable(R.drawable.rewards_add));
                            applyRewardsTV.setText("Use " + Integer.parseInt(productOrder.product.rcost) + " points!");

                            showRewardsButton();

                        } else {
                            hideRewardsButton();
                        }
                    } else {
                        hideRewardsButton();
                    }

                }
            }

        } else {

            tvPrice.setText(MoneyFormatter.stringForPrice(productOrder.price()));

            if (!productOrder.product.rcost.equals("")) {

                if (productOrder.quantity == 1) {
                    isApplied = "false";
                    applyRewardsTV.setBackground(getResources().getDrawable(R.drawable.rewards_add));
                    applyRewardsTV.setText("Use " + Integer.parseInt(productOrder.product.rcost) + " points!");

                    showRewardsButton();


                } else {

                    hideRewardsButton();
                }

            } else {
                hideRewardsButton();
            }

        }

        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the options
        // line.
        String options = productOrder.getDescriptionOptions();
        if (TextUtils.isEmpty(options)) {
            tvOptions.setVisibility(View.GONE);
        } else {
            tvOptions.setVisibility(View.VISIBLE);
            tvOptions.setText(options);
        }

        Timber.tag("&&&&&&&&").e(productOrder.product.name + " " + productOrder.discountAmount() + " " + isApplied);

        // When a reward is applied, the discount row shows the item's full price as a negative
        // amount, so a price of 450 shows "-" before the formatted 450. The row never shows for
        // the product whose id is "discount".
        if (!productOrder.product.id.equals("discount") && (isApplied.equals("true"))) {
            llDiscount.setVisibility(VISIBLE);
            tvDiscount.setText(String.format("-%s", MoneyFormatter.stringForPrice(productOrder.price())));
        } else {
            llDiscount.setVisibility(GONE);
        }
      if (productOrder.product.id.equals("discount"))
             infoACIV.setVisibility(GONE);
        if (productOrder.product != null) {

            if (productOrder.product.id.equals("discount")) {
                tvTaxName.setText("");
                tvTaxValue.setText("");
            } else if (productOrder.product.taxes.size() > 0) {
                String taxValues = "";
                String taxNames = "";
                // Each tax adds one line to both columns so names and amounts stay aligned; two
                // taxes give two lines in each text view.
                for (Tax tax : productOrder.product.taxes) {
                    taxNames += String.format("%s: %s%%", tax.name, tax.percentage) + "\n";
                    taxValues += MoneyFormatter.stringForPrice(productOrder.calculateTaxAmount(tax)) + "\n";
                }
                tvTaxName.setText(taxNames);
                tvTaxValue.setText(taxValues);
            } else {
                tvTaxName.setText("Tax free");
                tvTaxValue.setText(" - ");
            }
        } else {
            tvTaxName.setText("");
            tvTaxValue.setText("");
        }
        // The listener is replaced on every render, so the button always toggles the order passed
        // most recently.
        applyRewardsTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRewards();
            }
        });

    }

    /**
     * Before notifying the listener, gives back the points of any applied reward that matches this
     * item. The entry leaves the shared list, its rcost returns to the saved star balance, and
     * CartManager's star discount and star count drop by the item's price and cost.
     */
    @OnClick(R.id.btn__delete)
    public void touchDelete() {
        if (mListener == null) return;

        if (AppConstant.mRewardsArrayList.size() != 0) {
            for (int i = 0; i < AppConstant.mRewardsArrayList.size(); i++) {
                if (AppConstant.mRewardsArrayList.get(i).getId().equals(productOrder.getDescription())) {
                    // Decrementing i after the removal makes the next pass check the element that
                    // slid into the removed slot, so matches next to each other are all removed.
                    AppConstant.mRewardsArrayList.remove(i--);
                    AppConstant.mainRewards = 0;

                    int rewardsStarCount = Integer.parseInt(productOrder.product.rcost);
                    PrefUtils.saveCurrentStarBalance(PrefUtils.currentStarBalance() + rewardsStarCount);
                    CartManager.shared().discountByStars -= productOrder.price();
                    CartManager.shared().discountStarsCount -= rewardsStarCount;

                }
            }
            // The listener is called on both branches, after any refund.
            mListener.cartCellDidTouchDeleteButton(CartTableViewCell.this);

        } else {
            mListener.cartCellDidTouchDeleteButton(CartTableViewCell.this);

        }

    }

    public void setListener(final CartTableViewCellListener listener) {
        mListener = listener;
    }

    public void setRewardsListener(final RewardsApplyInterface mListenerRewards) {
        this.mListenerRewards = mListenerRewards;
    }

    public interface CartTableViewCellListener {
        void cartCellDidTouchDeleteButton(CartTableViewCell cell);
    }

    /**
     * Applies or removes the star reward for this item.
     */
   public void toggleRewards() {

        // Integer.parseInt throws on an empty rcost; the button that calls this is shown only when
        // render found a non-empty cost.
        int rewardsStarCount = Integer.parseInt(productOrder.product.rcost);
        int mainStarBal = PrefUtils.currentStarBalance();

        // Only applying needs the points; removing refunds them.
        if (isApplied.equals("false") && mainStarBal <= rewardsStarCount) {
            Toast.makeText(mContext, "Not enough points", Toast.LENGTH_SHORT).show();
            return;
        } else if (rewardsStarCount < Integer.parseInt(String.valueOf(productOrder.price()))) {
            Toast.makeText(mContext, "You are not eligible to apply this rewards.", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Removing refunds the points and reverses the CartManager totals for each matching
            // entry, then shows the full price again.
            if (isApplied.equals("true")) {
                isApplied = "false";
                if (AppConstant.mRewardsArrayList.size() != 0) {
                    for (int i = 0; i < AppConstant.mRewardsArrayList.size(); i++) {
                        if (AppConstant.mRewardsArrayList.get(i).getId().equals(productOrder.getDescription())) {
                            AppConstant.mRewardsArrayList.remove(i);
                            AppConstant.mainRewards = 0;
                            PrefUtils.saveCurrentStarBalance(mainStarBal + rewardsStarCount);
                            CartManager.shared().discountByStars -= productOrder.price();
                            CartManager.shared().discountStarsCount -= rewardsStarCount;

                        }
                    }
                }

                tvPrice.setText(MoneyFormatter.stringForPrice(productOrder.price()));
                applyRewardsTV.setText(String.format(Locale.ENGLISH, "Use %d points", rewardsStarCount));
                applyRewardsTV.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rewards_add));
            } else {
                // Applying adds the price to CartManager's star discount and the cost to its star
                // count, takes the cost from the saved balance, and records a RewardsCustomModel
                // keyed by the item description.
                isApplied = "true";
                long productPrice = productOrder.price();
                CartManager.shared().discountByStars += productPrice;
                CartManager.shared().discountStarsCount += rewardsStarCount;

                PrefUtils.saveCurrentStarBalance(mainStarBal - rewardsStarCount);
                mRewardsCustomModel = new RewardsCustomModel();
                mRewardsCustomModel.setRcost(String.valueOf(rewardsStarCount));
                mRewardsCustomModel.setId(productOrder.getDescription());
                mRewardsCustomModel.setIsAdded("true");
                mRewardsCustomModel.setPriceShown(String.valueOf(productPrice));
                applyRewardsTV.setText(String.format(Locale.ENGLISH, "Applied %d points", rewardsStarCount));

                // Points left after covering the price: a cost of 500 against a price of 450
                // stores "50".
                String pendingRewardsPoints = String.valueOf(rewardsStarCount - (int) productPrice);

                tvPrice.setText(MoneyFormatter.stringForPrice(0));
                mRewardsCustomModel.setPendingRcost(pendingRewardsPoints);
                AppConstant.mRewardsArrayList.add(mRewardsCustomModel);

                // drop duplicate entries from the rewards list
                HashSet<RewardsCustomModel> uniqueRewards = new HashSet<RewardsCustomModel>(AppConstant.mRewardsArrayList);
                // The list is rebuilt from the set, so its order then follows HashSet iteration
                // rather than insertion. What counts as a duplicate depends on
                // RewardsCustomModel's equals and hashCode.
                AppConstant.mRewardsArrayList.clear();
                AppConstant.mRewardsArrayList.addAll(uniqueRewards);

                applyRewardsTV.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rewards_added));

            }
            // Runs after both branches, but not after either early return.
            mListenerRewards.onRewardChanged(mRewardsCustomModel);
        }


    }

    /**
     * Text for the info dialog, set by hideRewardsButton; null until that runs.
     */
    String message;

    /**
     * Shows message in a dialog whose single OK button dismisses it.
     */
    @OnClick(R.id.info_btn)
    public void showInfo() {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setTitle("Info");
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }

    /**
     * Besides swapping the button for the info icon, picks the text showInfo will display. It
     * checks, in order: no point cost, a balance not above the cost, a zero cart subtotal, and
     * otherwise multiple units. A cost of 500 with a balance of 500 gives "Insufficient points
     * available."
     */
    public void hideRewardsButton() {
        applyRewardsTV.setVisibility(GONE);
        infoACIV.setVisibility(VISIBLE);
        if (productOrder.product.rcost.equals(""))
            message = "This item is not applicable for rewards.";
        else {
            if (PrefUtils.currentStarBalance() <= Integer.parseInt(productOrder.product.rcost)) {
                message = "Insufficient points available.";
            } else if (CartManager.shared().subtotal() == 0) {
                message = "You have do not require this reward for checkout.";
            } else
                message = "Points can only be applied to single items.";

        }

    }

    /**
     * The reverse of hideRewardsButton; it leaves message as it was.
     */
    public void showRewardsButton() {
        applyRewardsTV.setVisibility(VISIBLE);
        infoACIV.setVisibility(GONE);
    }

}
