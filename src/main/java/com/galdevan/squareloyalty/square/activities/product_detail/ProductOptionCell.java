/*
 * Draws one selectable option row with a name, a price line and a radio or checkbox icon, and
 * forwards taps on the row to a listener. configure sets the option and the style, and starts the
 * row unselected. setSelected swaps the icon and stores the selected state as a Boolean tag on the
 * icon view, which the section view reads back. A tap does not change the cell's own state; the
 * listener decides what happens.
 */
package com.galdevan.squareloyalty.square.activities.product_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.helper.MoneyFormatter;
import com.galdevan.squareloyalty.square.model.ProductOption;

public class ProductOptionCell extends LinearLayout {

	@BindView(R.id.tv__title)
	TextView tvTitle;

	@BindView(R.id.tv__subtitle)
	TextView tvSubtitle;

	@BindView(R.id.iv__button)
	ImageView ivButton;

	public ProductOption productOption;
	public boolean isSingleSelect;

	private ProductOptionCellListener mListener;

	public ProductOptionCell(Context context) {
		super(context);
		init(context);
	}

	public ProductOptionCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void configure(ProductOption option, boolean isSingleSelect) {
		productOption = option;
		this.isSingleSelect = isSingleSelect;
		tvTitle.setText(option.name);
		// A price of zero shows an empty subtitle instead of a formatted amount.
		tvSubtitle.setText(option.price == 0L ? "" : MoneyFormatter.stringForPrice(option.price));
		// Must come after isSingleSelect is set, because setSelected uses it to choose radio or
		// checkbox icons.
		setSelected(false);
	}

	@Override
	public void setSelected(boolean selected) {
		if (isSingleSelect) {
			if (selected) {
				ivButton.setImageResource(R.drawable.ic__radio_on);
				ivButton.setTag(true);
			} else {
				ivButton.setImageResource(R.drawable.ic__radio_off);
				ivButton.setTag(false);
			}
		} else {
			if (selected) {
				ivButton.setImageResource(R.drawable.ic__checkbox_on);
				ivButton.setTag(true);
			} else {
				ivButton.setImageResource(R.drawable.ic__checkbox_off);
				ivButton.setTag(false);
			}
		}
	}

	private void init(Context context) {
		this.setOrientation(VERTICAL);

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// When no inflater is available, nothing is inflated or bound, and the bound fields stay
		// null.
		if (layoutInflater != null) {
			layoutInflater.inflate(R.layout.item__product_option_cell, this, true);
			ButterKnife.bind(this);
		}
	}

	public void setListener(ProductOptionCellListener listener) {
		mListener = listener;
	}

	@OnClick(R.id.root_view)
	public void touchRootView() {
		if (mListener != null) {
			mListener.productOptionCellDidTouch(this, productOption);
		}
	}

	public interface ProductOptionCellListener {
		 void productOptionCellDidTouch(ProductOptionCell cell, ProductOption option);
	}
}
