// Stand-in for glide-slider (not served here): shows the added slides' images one at a time,
// moves to the next every setDuration ms and hands a tap to the shown slide's listener.
package com.glide.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.glide.slider.library.Animations.DescriptionAnimation;
import com.glide.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;

public class SliderLayout extends FrameLayout {
    public enum Transformer { Accordion }

    public enum PresetIndicators { Center_Bottom }

    private final ArrayList<BaseSliderView> slides = new ArrayList<>();
    private final ImageView image;
    private int current;
    private long duration = 4000;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % slides.size());
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!slides.isEmpty())
                    slides.get(current).onClick();
            }
        });
    }

    public void addSlider(BaseSliderView slide) {
        slides.add(slide);
        if (slides.size() == 1)
            show(0);
    }

    public void removeAllSliders() {
        removeCallbacks(next);
        slides.clear();
        image.setImageDrawable(null);
    }

    public void setDuration(long duration) {
        this.duration = duration;
        if (!slides.isEmpty())
            show(current);
    }

    public void setPresetTransformer(Transformer transformer) {
    }

    /**
     * This stub ignores the preset, so no page indicator is shown, unlike glide-slider, which
     * places one at the chosen position.
     */
    public void setPresetIndicator(PresetIndicators indicator) {
    }

    public void setCustomAnimation(DescriptionAnimation animation) {
    }

    private void show(int position) {
        current = position;
        slides.get(position).showIn(image);
        removeCallbacks(next);
        postDelayed(next, duration);
    }
}
