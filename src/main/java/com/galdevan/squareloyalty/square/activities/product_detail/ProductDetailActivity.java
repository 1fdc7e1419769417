/*
 * Shows one product with an image slider, a name, a description, a quantity field and one section
 * view per option group. The chosen setup can then be added to the shared cart. The product
 * arrives as a Serializable intent extra and is saved to and restored from instance state under
 * the same key. On add, the screen gathers the selected options from every section and builds an
 * order with the current quantity. It adds that order to CartManager, posts a CartDidChangeEvent
 * on the default EventBus, and closes.
 */
package com.galdevan.squareloyalty.square.activities.product_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.CartManager;
import com.galdevan.squareloyalty.square.model.Product;
import com.galdevan.squareloyalty.square.model.ProductOption;
import com.galdevan.squareloyalty.square.model.ProductOrder;
import com.galdevan.squareloyalty.square.model.event.CartDidChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProductDetailActivity extends L5BaseActivity {

	private static final String KEY_PRODUCT = "product";

	@BindView(R.id.imageSlider)
	SliderView slImage;

	@BindView(R.id.tv__name)
	TextView tvName;

	@BindView(R.id.tv__description)
	TextView tvDescription;

	@BindView(R.id.ed__quantity)
	EditText edQuantity;

	@BindView(R.id.ll__sections)
	LinearLayout llSections;

	private Product mProduct;

	/**
	 * Stores the product as a Serializable extra under KEY_PRODUCT, the same key onCreate reads
	 * back.
	 */
	public static Intent getCallingIntent(Context context, Product product) {
		Intent intent = new Intent(context, ProductDetailActivity.class);
		intent.putExtra(KEY_PRODUCT, product);

		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_square_product_detail);

		// On a fresh start the product comes from the intent. After recreation it comes from the
		// state saved in onSaveInstanceState.
		if (savedInstanceState == null) {
			if (getIntent().getExtras() != null) {
				mProduct = (Product) getIntent().getExtras().getSerializable(KEY_PRODUCT);
			}
		} else {
			mProduct = (Product) savedInstanceState.getSerializable(KEY_PRODUCT);
		}

		autoSetTitle(mProduct.name);

		// The slider lists the main image first, then each entry of the comma-separated
		// imageSlider string in order. For example, main image m with "a,b" gives m, a, b.
		ArrayList<String> imageUrls = new ArrayList<>();
		imageUrls.add(mProduct.imageUrl);
		String[] imageSlides = mProduct.imageSlider.split(",");

		for (String image : imageSlides){
			imageUrls.add(image);
		}

		slImage.setSliderAdapter(new ProductSliderAdapter(this, imageUrls));

		slImage.setIndicatorAnimation(IndicatorAnimations.WORM);
		slImage.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
		tvName.setText(mProduct.name);
		tvDescription.setText(mProduct.productDescription);

		// Each option group gets its own section view, in group order, and selectedOptions later
		// reads these children back in the same order.
		llSections.removeAllViews();
		if (mProduct.optionGroups != null) {
			for (int i = 0; i < mProduct.optionGroups.size(); i++) {
				ProductDetailSectionView sectionView = new ProductDetailSectionView(this);
				llSections.addView(sectionView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				sectionView.render(mProduct.optionGroups.get(i));
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_PRODUCT, mProduct);
	}

	@OnClick(R.id.btn__minus)
	public void touchMinusButton() {
		changeQuantity(-1);
	}

	@OnClick(R.id.btn__plus)
	public void touchPlusButton() {
		changeQuantity(1);
	}

	@OnClick({R.id.btn__add_to_cart, R.id.btn__add_to_cart_2})
	public void addToCart() {
		CartManager.shared().add(productOrder());

		EventBus.getDefault().post(new CartDidChangeEvent());

		finish();
	}

	private int getQuantity() {
		// An empty field counts as 1, the field's starting value; otherwise it must hold a whole
		// number, or parseInt throws.
		String quantity = edQuantity.getText().toString();
		return quantity.isEmpty() ? 1 : Integer.parseInt(quantity);
	}

	private void changeQuantity(int n) {
		int quantity = getQuantity();
		// Never drops below 1: at quantity 1, minus gives max(1, 0) = 1.
		quantity = Math.max(1, quantity + n);
		edQuantity.setText(String.valueOf(quantity));
	}

	private List<ProductOption> selectedOptions() {
		List<ProductOption> selectedOptions = new ArrayList<>();
		// Every child is cast to ProductDetailSectionView, so llSections must hold only the
		// section views added in onCreate.
		for (int i = 0; i < llSections.getChildCount(); i++) {
			ProductDetailSectionView sectionView = (ProductDetailSectionView) llSections.getChildAt(i);
			selectedOptions.addAll(sectionView.getSelectionOptions());
		}

		return selectedOptions;
	}

	private ProductOrder productOrder() {
		return ProductOrder.factory(mProduct, selectedOptions(), getQuantity());
	}
}
