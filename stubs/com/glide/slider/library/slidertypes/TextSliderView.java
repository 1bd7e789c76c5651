// Stand-in for GlideSlider, which no registry serves.
package com.glide.slider.library.slidertypes;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A slide that shows its image with its caption on a dark strip at the top. */
public class TextSliderView extends BaseSliderView {
    /** The tag of the caption view, which DescriptionAnimation animates. */
    public static final String DESCRIPTION_TAG = "description";

    private View view;

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        if (view == null) {
            FrameLayout slide = new FrameLayout(context);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            slide.addView(image, new FrameLayout.LayoutParams(-1, -1));
            ProgressBar progressBar = new ProgressBar(context);
            slide.addView(progressBar, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            TextView caption = new TextView(context);
            caption.setTag(DESCRIPTION_TAG);
            caption.setText(getDescription());
            caption.setTextColor(Color.WHITE);
            caption.setBackgroundColor(0x99000000);
            caption.setPadding(16, 8, 16, 8);
            slide.addView(caption, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
            bindEventAndShow(slide, image, progressBar);
            view = slide;
        }
        return view;
    }
}
