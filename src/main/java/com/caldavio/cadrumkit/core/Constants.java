/*
 * Holds shared constants: a cap on ad link shows, store URIs, the SharedPreferences file name and
 * keys read and written by AppGlobal, and the total sound count.
 */
package com.caldavio.cadrumkit.core;

public class Constants {
    /**
     * Upper bound to compare with the ad link show count stored under KEY_AD_LINK_SHOW_COUNT.
     */
    public static final int MAX_AD_LINK_SHOW_COUNT = 5;
    public static final String LINK_GOOGLE_PLAY = "https://play.google.com/store/apps/details?id=com.example.drumapp";
    public static final String AD_URI = "https://play.google.com/store/apps/details?id=com.example.pianoapp";
    public static final String RATE_URI = "market://details?id=com.example.drumapp";
    public static final String PREFERENCES_NAME = "CADrumKit_Name";
    /**
     * KEY_VOLUME and KEY_BALANCE hold nine semicolon-separated floats.
     */
    public static final String KEY_VOLUME = "KeyVolume";
    public static final String KEY_BALANCE = "KeyBalance";
    public static final String KEY_SOUND_TYPE_ID = "KeySoundTypeId";
    public static final String KEY_IS_REVERB = "KeyIsReverb";
    public static final String KEY_AD_LINK_SHOW_COUNT = "KeyAdLinkShowCount";
    public static final String KEY_IS_RATE = "KeyIsRate";
    public static final String KEY_IS_FLIP = "KeyIsFlip";
    /**
     * Must equal the number of SoundId constants, since sound ids are indexed by enum ordinal.
     */
    public static final int TOTAL_SOUNDS = 40;
}
