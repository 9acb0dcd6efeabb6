/*
 * Stand-in for the SliderView of the com.smarteist.autoimageslider library, which no registry
 * serves here: a ViewPager from androidx.viewpager that shows a SliderViewAdapter's slides.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * This stub is a ViewPager, unlike the library's SliderView, which extends FrameLayout.
 */
public class SliderView extends ViewPager
{
    public SliderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(final SliderViewAdapter<?> sliderViewAdapter) {
        setAdapter(sliderViewAdapter);
    }
}
