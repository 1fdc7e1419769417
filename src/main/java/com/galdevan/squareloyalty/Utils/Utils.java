/*
 * Miscellaneous static helpers: rendering a string as a QR-code bitmap with ZXing, the
 * great-circle distance between two coordinates, one shared blocking progress dialog, and saving
 * and loading PNG images in the app's private file storage. The progress dialog is the only state.
 * It is held in a static field so that show and hide can be called from different places, and each
 * show replaces whatever dialog is already up.
 */
package com.galdevan.squareloyalty.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class Utils {
    public static String[] KBankAccountTypes = {"Savings", "Checking"};
    /**
     * Encodes the text as a 500x500 QR matrix with UTF-8 and a one-module quiet zone, then copies
     * the matrix into a pixel array. Returns null when ZXing rejects the arguments; a
     * WriterException from encoding propagates to the caller.
     */
    public static Bitmap TextToImageEncode(String Value) throws WriterException {
        BitMatrix bitMatrix;
        try {
            Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hintMap.put(EncodeHintType.MARGIN, 1); /* default = 4 */

            bitMatrix = new MultiFormatWriter().encode(
                    Value,
                    BarcodeFormat.DATA_MATRIX.QR_CODE,
                    500, 500,
                    hintMap
            );

        } catch (IllegalArgumentException Illegalargumentexception) {

            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();

        int bitMatrixHeight = bitMatrix.getHeight();

        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            // Pixels are laid out row by row, so row y starts at y times the width in the flat
            // array.
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {
                // opaque black for set modules, opaque white otherwise
                pixels[offset + x] = bitMatrix.get(x, y) ?
                        0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, 500, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    /**
     * Haversine formula with the earth radius in miles, converted to meters at 1609 per mile. For
     * two points one degree of latitude apart on the same meridian, dLat is about 0.017453 rad, c
     * is about 0.017453 and dist is about 69.09 miles, giving roughly 111,170 meters.
     */
    public static float distFrom(float lat1, float lng1, float lat2, float lng2) {
        double earthRadius = 3958.75;
        double dLat = Math.toRadians(lat2-lat1);
        double dLng = Math.toRadians(lng2-lng1);
        double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLng/2) * Math.sin(dLng/2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        double dist = earthRadius * c;

        int meterConversion = 1609;

        return new Float(dist * meterConversion).floatValue();
    }

    /**
     * Only one dialog is tracked at a time, and it keeps a reference to the context it was created
     * with until it is hidden.
     */
    private static ProgressDialog pDialog;

    public static void showProgress(Context mContext){
        showProgressWithMessage(mContext,"Loading....");
    }
    /**
     * Dismisses any dialog already showing first, so repeated calls never stack dialogs. The user
     * cannot cancel the dialog, so only hideProgress removes it.
     */
    public static void showProgressWithMessage(Context mContext, String message){
        if(pDialog != null){
            pDialog.dismiss();
            pDialog = null;
        }
        pDialog = new ProgressDialog(mContext);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage(message);
        pDialog.setIndeterminate(true);
        pDialog.setCancelable(false);
        pDialog.show();

    }
    /**
     * Does nothing when no dialog is showing; clearing the field lets the next show start fresh.
     */
    public static void hideProgress(){
        if(pDialog!= null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    public static<T> void print(String s, List<T> l) {

        for (int i = 0; i < l.size(); i++)
            System.out.println(l.get(i));

    }

    /**
     * Writes a private file with the given name, replacing any existing file; PNG is lossless, so
     * the quality value 100 does not change the output. Errors are only logged, so the caller
     * cannot tell whether the write succeeded.
     */
    public static void saveImage(Context context,Bitmap b, String imageName) {
        FileOutputStream foStream;
        try {
            foStream = context.openFileOutput(imageName, Context.MODE_PRIVATE);
            b.compress(Bitmap.CompressFormat.PNG, 100, foStream);
            foStream.close();
        } catch (Exception e) {
            Log.e("saveToInternalStorage()", e.getMessage());
        }

    }

    /**
     * Returns null when the file is missing, cannot be read or does not decode; try-with-resources
     * closes the stream either way.
     */
    public static Bitmap getImage(Context context,String imageName) {
        try (FileInputStream fiStream = context.openFileInput(imageName)) {
            return BitmapFactory.decodeStream(fiStream);
        } catch (Exception e) {
            return null;
        }
    }
}
