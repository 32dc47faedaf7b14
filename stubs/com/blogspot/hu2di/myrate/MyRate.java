// Stand-in for the MyRate library (not served here): a dialog with the icon, the message and five
// stars; the chosen count calls the matching RateListener method.
package com.blogspot.hu2di.myrate;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RatingBar;

public class MyRate {
    private final Activity activity;
    private final RateListener listener;
    private final String message;
    private final int icon;

    public MyRate(Activity activity, RateListener listener, String message, int icon) {
        this.activity = activity;
        this.listener = listener;
        this.message = message;
        this.icon = icon;
    }

    public void show() {
        RatingBar stars = new RatingBar(activity);
        stars.setNumStars(5);
        stars.setStepSize(1);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(stars, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        final AlertDialog dialog = new AlertDialog.Builder(activity).setIcon(icon).setTitle("Rate")
                .setMessage(message).setView(frame).create();
        stars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                dialog.dismiss();
                switch (Math.round(rating)) {
                    case 1: listener.oneStar(); break;
                    case 2: listener.twoStars(); break;
                    case 3: listener.threeStars(); break;
                    case 4: listener.fourStars(); break;
                    case 5: listener.fiveStars(); break;
                }
            }
        });
        dialog.show();
    }
}
