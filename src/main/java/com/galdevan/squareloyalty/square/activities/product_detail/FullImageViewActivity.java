/*
 * Shows one image full screen and lets the user pinch to zoom it. Glide loads the image from the
 * "url" extra of the starting intent. Touch events on the activity go to a ScaleGestureDetector.
 * Its listener multiplies a running scale factor by each gesture step and applies the result to
 * both axes of the image view.
 */
package com.galdevan.squareloyalty.square.activities.product_detail;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.galdevan.squareloyalty.R;

public class FullImageViewActivity extends AppCompatActivity {

    /**
     * Running zoom level shared across gestures; 1 is the image's normal size.
     */
    private float mScaleFactor = 1f;
    private ImageView mImageView;
    private ScaleGestureDetector mScaleGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image_view);

        mImageView = findViewById(R.id.imageView);

        String url = getIntent().getStringExtra("url");
        Glide.with(this).load(url).useAnimationPool(true).into(mImageView);

        mScaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Gesture steps compound: two steps of 1.5 take the factor from 1 to 2.25, and the
            // clamp below keeps it between 0.1 and 10.
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(.1f, Math.min(mScaleFactor, 10.0f));

            mImageView.setScaleX(mScaleFactor);
            mImageView.setScaleY(mScaleFactor);

            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        mScaleGestureDetector.onTouchEvent(motionEvent);
        // Consumes every event that reaches the activity, whether or not the detector acted on it.
        return true;
    }


}
