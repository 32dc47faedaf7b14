// Stand-in for the MyRate library (not served here): told how many stars were chosen.
package com.blogspot.hu2di.myrate;

public interface RateListener {
    void oneStar();

    void twoStars();

    void threeStars();

    void fourStars();

    void fiveStars();
}
