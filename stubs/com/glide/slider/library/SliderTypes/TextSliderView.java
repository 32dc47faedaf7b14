// Stand-in for glide-slider (not served here): a slide with an image and a description.
package com.glide.slider.library.SliderTypes;

import android.content.Context;

public class TextSliderView extends BaseSliderView {
    public TextSliderView(Context context) {
        super(context);
    }
}
