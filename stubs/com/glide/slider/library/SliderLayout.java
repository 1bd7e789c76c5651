// Stand-in for GlideSlider, which no registry serves.
package com.glide.slider.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.glide.slider.library.animations.DescriptionAnimation;
import com.glide.slider.library.slidertypes.BaseSliderView;
import com.glide.slider.library.slidertypes.TextSliderView;
import com.glide.slider.library.tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of slides that moves on by itself every duration milliseconds, from the last slide back
 * to the first, with an indicator of the current slide.
 */
public class SliderLayout extends FrameLayout {

    /**
     * Only Accordion exists here, while the library's enum lists many page transformers.
     */
    public enum Transformer {
        Accordion
    }

    /**
     * Only Center_Bottom exists here, while the library also offers other bottom and top
     * positions.
     */
    public enum PresetIndicators {
        Center_Bottom
    }

    private final List<BaseSliderView> sliders = new ArrayList<>();
    private final ViewPagerEx pager;
    private final Runnable cycle = this::next;
    private long duration;
    private boolean stopCyclingWhenTouch;
    private TextView indicator;
    private DescriptionAnimation animation;

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return sliders.get(position).getDescription();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = sliders.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPagerEx(context);
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(-1, -1));
        pager.addOnPageChangeListener(new ViewPagerEx.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
                if (animation != null) {
                    animation.onNextItemAppear(
                            sliders.get(position).getView().findViewWithTag(TextSliderView.DESCRIPTION_TAG));
                }
            }
        });
    }

    public void addSlider(BaseSliderView slider) {
        sliders.add(slider);
        adapter.notifyDataSetChanged();
        showIndicator();
    }

    public void setPresetTransformer(Transformer transformer) {
        // Accordion: each page folds towards its outer edge as it leaves.
        pager.setPageTransformer(true, (page, position) -> {
            page.setPivotX(position < 0 ? 0 : page.getWidth());
            page.setScaleX(position < 0 ? 1f + position : 1f - position);
        });
    }

    public void setPresetIndicator(PresetIndicators presetIndicator) {
        // Unlike the library's dot PagerIndicator view, this stub shows a TextView of filled and
        // hollow circle characters.
        if (indicator == null) {
            indicator = new TextView(getContext());
            indicator.setTextColor(Color.WHITE);
            indicator.setBackgroundColor(0x66000000);
            addView(indicator, new LayoutParams(-2, -2, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        }
        showIndicator();
    }

    public void setCustomAnimation(DescriptionAnimation animation) {
        this.animation = animation;
    }

    /** Starts cycling, one slide every duration milliseconds. */
    public void setDuration(long duration) {
        this.duration = duration;
        removeCallbacks(cycle);
        postDelayed(cycle, duration);
    }

    private void next() {
        pager.setCurrentItem((pager.getCurrentItem() + 1) % sliders.size(), true);
        postDelayed(cycle, duration);
    }

    public void stopCyclingWhenTouch(boolean stop) {
        stopCyclingWhenTouch = stop;
    }

    public void addOnPageChangeListener(ViewPagerEx.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (stopCyclingWhenTouch && event.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(cycle);
        }
        return super.onInterceptTouchEvent(event);
    }

    private void showIndicator() {
        if (indicator != null) {
            StringBuilder dots = new StringBuilder();
            for (int i = 0; i < sliders.size(); i++) {
                dots.append(i == pager.getCurrentItem() ? '\u25CF' : '\u25CB');
            }
            indicator.setText(dots);
        }
    }
}
