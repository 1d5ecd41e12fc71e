package com.dorlavia.android.util.gps;

/**
 * Identifies the ad source passed to callbacks such as onAdReady and onAdDismissed.
 */
public enum Ad {

    /**
     * Ad provider id: AdMob
     * 
     */
    ADMOB(),

    /**
     * Ad provider id: Amazon
     * 
     */
    AMAZON(),

    /**
     * Ad provider id: FaceBook
     * 
     */
    FACEBOOK(),

    /**
     * Ad provider id: Dorlavia
     * 
     */
    DORLAVIA(),


    REGISTER(),

    RATING(),

    MESSAGER();
}
