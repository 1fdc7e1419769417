/*
 * Static helpers for Android screens: Glide image loading with placeholder and fallback drawables,
 * radio-icon toggling, showing or hiding text, date parsing and formatting with SimpleDateFormat,
 * and null-tolerant reads from an org.json object.
 */
package com.galdevan.squareloyalty.square.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galdevan.squareloyalty.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class AppUtils {

    /**
     * A null or empty URL goes straight to the no_image drawable. Otherwise the loading drawable
     * shows while Glide fetches, and no_image replaces it if the load fails.
     */
    public static void loadProduct(Context context, String imageUrl, ImageView imageView) {
        if (TextUtils.isEmpty(imageUrl)) {
            Glide.with(context).load(R.drawable.no_image).into(imageView);
            return;
        }
        Glide
                .with(context)
                .load(imageUrl)
                .placeholder(R.drawable.loading)
                .error(R.drawable.no_image)
                .into(imageView);
    }

    /**
     * The Boolean tag mirrors the icon that is shown, so callers can read the selection back with
     * getTag.
     */
    public static void setRadioSelect(ImageView imageView, boolean isSelected) {
        int drawable;
        if (isSelected) {
            drawable = R.drawable.ic__radio_on;
            imageView.setTag(true);
        } else {
            drawable = R.drawable.ic__radio_off;
            imageView.setTag(false);
        }
        imageView.setImageResource(drawable);
    }

    /**
     * Returns null when the text does not match the pattern; the trailing offset is read by the Z
     * pattern letter. A successful parse is re-rendered as month/day/two-digit-year with a 12-hour
     * clock and AM/PM.
     */
    public static String formatPickupDate(String source) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        Date date;
        try {
            date = sdf.parse(source);
        } catch (ParseException e) {
            return null;
        }
        return formatAsShortDate(date);
    }

    public static String formatAsShortDate(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("M/d/yy h:mm a", Locale.US);
        return f.format(date);
    }

    public static void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Takes no locale argument, so the full month name follows the device's default locale, unlike
     * the Locale.US formats above.
     */
    public static String formatJoinDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy");
        return sdf.format(date);
    }

    /**
     * Needs a space between date and time with no zone, and gives null rather than throwing when
     * the text does not match.
     */
    public static Date parseDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            return dateFormat.parse(date);
        } catch (ParseException exception) {
            return null;
        }
    }

    /**
     * isNull is true both for a missing key and for an explicit JSON null, so both return null;
     * any failure from getString also returns null.
     */
    public static String getJsonString(JSONObject jsonObject, String property) {
        if (jsonObject.isNull(property)) {
            return null;
        }
        try {
            return jsonObject.getString(property);
        } catch (Exception e) {
            return null;
        }
    }
}
