/*
 * Callback run when an ad closes, told whether it succeeded.
 */
package com.solrevo;

public interface AdCloseListener {
    void onAdClosed(boolean isSuccessfull);
}
