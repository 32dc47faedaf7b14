package com.solrevo;

import android.content.Context;
import android.util.Log;

/**
 * Logs each analytic event, since no analytics package is served.
 */
public class AnalyticControllerPanel {
    public AnalyticControllerPanel(Context context) {
    }

    public void pushToAnalytic(String analyticControl, String eventOnControl, String detailString) {
        Log.i("analytic", analyticControl + " " + eventOnControl + " " + detailString);
    }
}
