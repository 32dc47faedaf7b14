// Stand-in for glide-slider (not served here): the slide change is not animated.
package com.glide.slider.library.Animations;

public class DescriptionAnimation {
}
