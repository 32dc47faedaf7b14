// Stand-in for glide-slider (not served here): one slide, its image, colours, listener and bundle.
package com.glide.slider.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

public abstract class BaseSliderView {
    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    private int imageRes;
    private String description;
    private int backgroundColor;
    private OnSliderClickListener listener;
    private Bundle bundle;

    protected BaseSliderView(Context context) {
    }

    public BaseSliderView image(int res) {
        imageRes = res;
        return this;
    }

    public BaseSliderView description(String description) {
        this.description = description;
        return this;
    }

    /**
     * This stub ignores the options and sets the resource image directly in showIn, while
     * glide-slider applies them when it loads the image through Glide.
     */
    public BaseSliderView setRequestOption(RequestOptions options) {
        return this;
    }

    public BaseSliderView setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public BaseSliderView setProgressBarVisible(boolean visible) {
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        this.listener = listener;
        return this;
    }

    public BaseSliderView bundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void showIn(ImageView view) {
        view.setImageResource(imageRes);
        view.setBackgroundColor(backgroundColor);
        view.setContentDescription(description);
    }

    public void onClick() {
        if (listener != null)
            listener.onSliderClick(this);
    }
}
