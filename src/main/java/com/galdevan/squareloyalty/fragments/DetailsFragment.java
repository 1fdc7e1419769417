package com.galdevan.squareloyalty.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galdevan.squareloyalty.MainActivity;
import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.interfaces.Details;

/**
 * Shows one Details item, news or update: image, title, author, content and a link that opens in
 * WebLinkFragment. The item is kept in a field, since News is not Serializable, so withDetails must
 * be called before the view is created.
 */
public class DetailsFragment extends Fragment {

    private Details details;

    /**
     * Returns this so the call can be chained right after construction.
     */
    public DetailsFragment withDetails(Details details) {
        this.details = details;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details, container, false);

        ImageView ivImage = view.findViewById(R.id.iv__details_image);
        TextView tvTitle = view.findViewById(R.id.tv__details_title);
        TextView tvAuthor = view.findViewById(R.id.tv__details_author);
        TextView tvContent = view.findViewById(R.id.tv__details_content);
        TextView tvLink = view.findViewById(R.id.tv__details_link);

        // A fragment recreated by the system has lost the item, so it stays blank.
        if (details == null) return view;

        tvTitle.setText(details.getTitle());

        if (TextUtils.isEmpty(details.getAuthor())) {
            tvAuthor.setVisibility(View.GONE);
        } else {
            tvAuthor.setText(details.getAuthor());
        }

        // Content comes as HTML, as for events.
        if (!TextUtils.isEmpty(details.getContent())) {
            tvContent.setText(Html.fromHtml(details.getContent()));
        }

        if (TextUtils.isEmpty(details.getImage())) {
            ivImage.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage(details.getImage(), ivImage);
        }

        final String link = details.getLink();
        if (TextUtils.isEmpty(link)) {
            tvLink.setVisibility(View.GONE);
        } else {
            tvLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).openFragment(new WebLinkFragment().withURL(link));
                }
            });
        }

        return view;
    }
}
