/*
 * Fills Convert_Activity.mDemoSlider with the required view whose id is slider when
 * ButterKnife.bind runs, and sets the field back to null on unbind.
 */
package com.dalravik.audio_converter;

import android.view.View;

import butterknife.ButterKnife;

import com.dalravik.audioconverter.R;
import com.glide.slider.library.SliderLayout;

public class Convert_Activity$$ViewBinder<T extends Convert_Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.slider, "field 'mDemoSlider'");
    target.mDemoSlider = finder.castView(view, R.id.slider, "field 'mDemoSlider'");
  }

  @Override public void unbind(T target) {
    target.mDemoSlider = null;
  }
}
