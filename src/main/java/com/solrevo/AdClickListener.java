/*
 * Holds the callback interface that ad code calls when an ad closes.
 */
package com.solrevo;

public class AdClickListener {

    public interface CustomAdListener {
        void onAdClosed();
    }
}
