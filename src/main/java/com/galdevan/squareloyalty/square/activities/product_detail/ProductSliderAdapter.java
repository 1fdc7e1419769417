/*
 * Feeds a list of image URLs to an image slider, one page per URL. Each page inflates
 * slider_layout_view, and Glide loads the URL at that position into the page's image_slider view.
 * Tapping the image opens FullImageViewActivity with the same URL under the "url" extra. The list
 * passed in is stored without copying, and getCount reads its current size.
 */
package com.galdevan.squareloyalty.square.activities.product_detail;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.galdevan.squareloyalty.R;

import java.util.ArrayList;

public class ProductSliderAdapter extends
        SliderViewAdapter<ProductSliderAdapter.SliderAdapterVH> {

    private Context context;
    ArrayList<String> images;
    public ProductSliderAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        images = list;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflated with no parent, so layout parameters on the layout's root are not resolved
        // against the slider.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_layout_view, null);
        return new SliderAdapterVH(view);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

        // Glide is tied to the page's item view, so the load follows that view's lifecycle.
        Glide.with(viewHolder.itemView)
                .load(images.get(position))
                .into(viewHolder.imageViewBackground);

        viewHolder.imageViewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iFullImageViewActivity = new Intent(context, FullImageViewActivity.class);
                iFullImageViewActivity.putExtra("url", images.get(position));
                context.startActivity(iFullImageViewActivity);
            }
        });

    }

    @Override
    public int getCount() {
        return images.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.image_slider);
            this.itemView = itemView;
        }
    }

}
