/*
 * Checks that the launcher restores defaults on a first start and saved state on later ones, and
 * that it chooses the link page when the launch counter stands at 5.
 */
package com.caldavio.cadrumkit;

import static com.caldavio.cadrumkit.core.Constants.KEY_AD_LINK_SHOW_COUNT;
import static com.caldavio.cadrumkit.core.Constants.KEY_IS_FLIP;
import static com.caldavio.cadrumkit.core.Constants.KEY_IS_REVERB;
import static com.caldavio.cadrumkit.core.Constants.KEY_SOUND_TYPE_ID;
import static com.caldavio.cadrumkit.core.Constants.KEY_VOLUME;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class SplashActivityTest extends AppTest {

    @Test
    public void firstStartOpensTheKitWithTheInitMixAndFortySounds() {
        launch(MainActivity.class);
        assertEquals(800, appGlobal.getScreenWidth());
        assertEquals(480, appGlobal.getScreenHeight());
        for (float[] levels : appGlobal.ArrayVolume) {
            assertArrayEquals(new float[]{0.8f, 0.8f}, levels, 0);
        }
        // Each loaded sound gets its own positive id, 40 in all.
        assertEquals(40, Arrays.stream(appGlobal.getSoundIds()).filter(id -> id > 0).distinct().count());
        assertTrue(appGlobal.getIsRate());
        // After the kit opens, the stored launch counter is 1.
        assertEquals(1, prefs().getInt(KEY_AD_LINK_SHOW_COUNT, 0));
    }

    @Test
    public void savedStateIsLoadedAndTheFifthLaunchOpensTheLinkPage() {
        prefs().edit().putInt(KEY_SOUND_TYPE_ID, 1).putBoolean(KEY_IS_REVERB, true).putBoolean(KEY_IS_FLIP, true)
                .putInt(KEY_AD_LINK_SHOW_COUNT, 5).putString(KEY_VOLUME, "0,5;0.6;0.4;0.6;0.7;0.8;0.4;0.45;0.45").commit();
        launch(LinkActivity.class).timer.cancel();
        assertEquals(1, appGlobal.getSoundTypeId());
        assertTrue(appGlobal.getIsReverb());
        assertTrue(appGlobal.getIsFlip());
        assertEquals(0.5f, appGlobal.CurrentVolume[0], 0);
        // No balance is stored, so the pan is 0 and both sides equal the volume.
        assertArrayEquals(new float[]{0.5f, 0.5f}, appGlobal.ArrayVolume[0], 0);
    }
}
