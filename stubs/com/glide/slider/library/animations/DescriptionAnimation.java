// Stand-in for GlideSlider, which no registry serves.
package com.glide.slider.library.animations;

import android.view.View;

/** Fades a slide's caption in when the slide comes. */
public class DescriptionAnimation {

    public void onNextItemAppear(View description) {
        description.setAlpha(0f);
        description.animate().alpha(1f).setDuration(500);
    }
}
