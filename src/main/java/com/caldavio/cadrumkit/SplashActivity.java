/*
 * Prepares the shared AppGlobal state before any screen runs, then hands off and closes itself. It
 * allocates the nine-channel mix arrays, derives scale factors from the display, restores saved
 * settings and mix levels, and loads every sound into one SoundPool, storing each id at its
 * SoundId ordinal. The launch counter read here chooses the next screen: the link page when it
 * equals the maximum, the kit otherwise.
 */
package com.caldavio.cadrumkit;

import static com.caldavio.cadrumkit.core.Constants.KEY_AD_LINK_SHOW_COUNT;
import static com.caldavio.cadrumkit.core.Constants.KEY_IS_FLIP;
import static com.caldavio.cadrumkit.core.Constants.KEY_IS_RATE;
import static com.caldavio.cadrumkit.core.Constants.KEY_IS_REVERB;
import static com.caldavio.cadrumkit.core.Constants.KEY_SOUND_TYPE_ID;
import static com.caldavio.cadrumkit.core.Constants.MAX_AD_LINK_SHOW_COUNT;
import static com.caldavio.cadrumkit.core.Constants.TOTAL_SOUNDS;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.caldavio.cadrumkit.core.AppGlobal;

/**
 * The launcher: readies AppGlobal (mix arrays, screen figures, saved state, the sounds), then
 * opens the drum kit, or the link page when the launch counter stands at its maximum.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppGlobal appGlobal = (AppGlobal) getApplicationContext();

        // Nine channels, each with a volume, a pan and a pair of play levels; the arrays must
        // exist before the load calls below fill them.
        appGlobal.CurrentVolume = new float[9];
        appGlobal.CurrentBalance = new float[9];
        appGlobal.ArrayVolume = new float[9][2];

        // The layouts' figures are written for an 800 x 480 screen.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        appGlobal.setScreenSize(metrics.widthPixels, metrics.heightPixels);
        // Scale is width over 800, so 800 pixels give 1 and 1600 give 2; the font scale then
        // divides by density, e.g. 2 / 2 = 1 on that wider screen.
        appGlobal.setScreenScale(metrics.widthPixels / 800f);
        appGlobal.setFontScale(appGlobal.getScreenScale() / metrics.density);

        appGlobal.setSoundTypeId(appGlobal.loadInteger(KEY_SOUND_TYPE_ID, 0));
        appGlobal.setIsReverb(appGlobal.loadBoolean(KEY_IS_REVERB, false));
        appGlobal.setIsRate(appGlobal.loadBoolean(KEY_IS_RATE, true));
        appGlobal.setIsFlip(appGlobal.loadBoolean(KEY_IS_FLIP, false));
        appGlobal.setAdLinkShowCount(appGlobal.loadInteger(KEY_AD_LINK_SHOW_COUNT, 0));
        appGlobal.loadCurrentVolume();
        appGlobal.loadCurrentBalance();
        // Comes after both loads because the level pairs are derived from the saved volumes and
        // balances.
        appGlobal.initArrayVolume();

        // Each sound is res/raw/ named after its SoundId in lower case, loaded in SoundId order.
        SoundPool soundPool = new SoundPool(TOTAL_SOUNDS, AudioManager.STREAM_MUSIC, 0);
        int[] soundIds = new int[TOTAL_SOUNDS];
        for (AppGlobal.SoundId soundId : AppGlobal.SoundId.values()) {
            int resourceId = getResources().getIdentifier(soundId.name().toLowerCase(), "raw", getPackageName());
            // Slots follow the ordinal, so TOTAL_SOUNDS must be at least the number of SoundId
            // constants.
            soundIds[soundId.ordinal()] = soundPool.load(this, resourceId, 1);
        }
        appGlobal.setSoundIds(soundIds);
        appGlobal.setSoundPool(soundPool);

        // Exact equality, so only a count of exactly the maximum routes to the link page.
        if (appGlobal.getAdLinkShowCount() == MAX_AD_LINK_SHOW_COUNT) {
            startActivity(new Intent(this, LinkActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Removes the launcher from the back stack, so leaving the next screen does not come back
        // here.
        finish();
    }
}
