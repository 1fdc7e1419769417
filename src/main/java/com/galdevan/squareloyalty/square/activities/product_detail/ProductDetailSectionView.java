/*
 * Renders one option group as a title above a vertical list of option cells and tracks which
 * options the user has picked. render builds one cell per option, styled as a radio button or a
 * checkbox from the group's selection type. For required groups it then preselects the options
 * flagged as default. Taps come back from each cell through handleOptionCellDidTouch. A
 * single-choice group selects the tapped option and clears the rest, while a multi-choice group
 * flips the tapped cell. getSelectionOptions reads each cell's tag and returns the picked options
 * in list order.
 */
package com.galdevan.squareloyalty.square.activities.product_detail;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.model.ProductOption;
import com.galdevan.squareloyalty.square.model.ProductOptionGroup;
import com.galdevan.squareloyalty.square.model.SelectionType;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailSectionView extends LinearLayout {

	@BindView(R.id.tv__title)
	TextView tvTitle;

	@BindView(R.id.ll__options)
	LinearLayout llOptions;

	private ProductOptionGroup mOptionGroup;

	public ProductDetailSectionView(Context context) {
		super(context);
		init(context);
	}

	public ProductDetailSectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.setOrientation(VERTICAL);

		// Inflates with this view as the parent and attaches the result, so the layout's views
		// become children of this section and can be bound.
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.item__product_section, this, true);

		ButterKnife.bind(this);
	}

	public void render(ProductOptionGroup optionGroup) {
		mOptionGroup = optionGroup;
		tvTitle.setText(optionGroup.name);

		// Clears old cells so that calling render again replaces the options instead of adding to
		// them.
		llOptions.removeAllViews();

		if (optionGroup.options != null) {
			int size = optionGroup.options.size();
			for (int i = 0; i < size; i++) {
				ProductOptionCell cell = new ProductOptionCell(getContext());
				llOptions.addView(cell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				cell.configure(optionGroup.options.get(i), optionGroup.selectionType == SelectionType.single);
				cell.setListener(new ProductOptionCell.ProductOptionCellListener() {
					@Override
					public void productOptionCellDidTouch(ProductOptionCell cell, ProductOption productOption) {
						handleOptionCellDidTouch(cell, productOption);
					}
				});
			}
		}

		preselectDefaultOptions();
	}

	private void preselectDefaultOptions() {
		// Optional or empty groups keep every cell unselected, as configure left them.
		if (!mOptionGroup.isRequired || mOptionGroup.options == null || mOptionGroup.options.size() <= 0) {
			return;
		}

		for (int i = 0; i < llOptions.getChildCount(); i++) {
			ProductOptionCell cell = (ProductOptionCell) llOptions.getChildAt(i);
			if (cell.productOption.isDefault) {
				cell.setSelected(true);
			}
		}
	}

	public void handleOptionCellDidTouch(ProductOptionCell cell, ProductOption option) {
		if (mOptionGroup.selectionType == SelectionType.single) {
			for (int i = 0; i < llOptions.getChildCount(); i++) {
				ProductOptionCell _cell = (ProductOptionCell) llOptions.getChildAt(i);
				// Cells whose option id equals the tapped option's id are selected, and every
				// other cell is cleared.
				if (_cell.productOption.id.equals(option.id)) {
					_cell.setSelected(true);
				} else {
					_cell.setSelected(false);
				}
			}
		} else {
			// For multiple choice, the cell counts as checked if its current drawable has the same
			// constant state as the checked checkbox drawable, and the opposite state is then set.
			// The API level check only chooses which getDrawable call loads that drawable.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (cell.ivButton.getDrawable().getConstantState().equals(cell.ivButton.getContext().getDrawable(R.drawable.ic__checkbox_on).getConstantState())) {
					cell.setSelected(false);
				} else {
					cell.setSelected(true);
				}
			} else {
				if (cell.ivButton.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.ic__checkbox_on).getConstantState())) {
					cell.setSelected(false);
				} else {
					cell.setSelected(true);
				}
			}
		}
	}

	public List<ProductOption> getSelectionOptions() {
		List<ProductOption> options = new ArrayList<>();
		for (int i = 0; i < llOptions.getChildCount(); i++) {
			ProductOptionCell cell = (ProductOptionCell) llOptions.getChildAt(i);

			// Only cells whose button tag is Boolean true count. configure always calls
			// setSelected, which sets that tag.
			if (cell.ivButton.getTag() instanceof Boolean) {
				if ((boolean) cell.ivButton.getTag()) {
					options.add(cell.productOption);
				}
			}
		}

		return options;
	}
}
