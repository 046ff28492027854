/*
 * Exercises the mixer after the launcher has readied AppGlobal: fader and pan touches, preset
 * selection, cancel, reset, play buttons and reverb are checked against the channel arrays, the
 * derived level pairs, the preset id and what is saved on pause. Each pair holds the full volume
 * on the side the pan favours and the volume times (1 - |pan|) on the other side, e.g. volume 0.75
 * at pan 0.5 gives {0.375, 0.75}. Short idles let posted selection callbacks run.
 */
package com.caldavio.cadrumkit;

import static android.view.MotionEvent.ACTION_DOWN;
import static com.caldavio.cadrumkit.core.Constants.KEY_IS_REVERB;
import static com.caldavio.cadrumkit.core.Constants.KEY_SOUND_TYPE_ID;
import static com.caldavio.cadrumkit.core.Constants.KEY_VOLUME;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class MixerActivityTest extends AppTest {

    @Test
    public void choosingAPresetLoadsItsValuesIntoTheControlsAndThePlayLevels() {
        MixerActivity mixer = open(MixerActivity.class).get();
        // A quarter of the height from the top sets 0.75, so a later preset must overwrite this
        // edit.
        touch(mixer.slider2, ACTION_DOWN, 5, mixer.slider2.getHeight() / 4f);
        idle(100);
        mixer.spinnerPreset.setSelection(3);
        idle(100);
        assertEquals(3, appGlobal.getSoundTypeId());
        assertEquals(0.55f, mixer.slider3.getValue(), 0);
        assertEquals(-0.1f, mixer.balance3.getValue(), 0);
        // Pan -0.1 keeps the left side at 0.55 and scales the right by 0.9.
        assertArrayEquals(new float[]{0.55f, 0.9f * 0.55f}, appGlobal.ArrayVolume[2], 1e-6f);
        // Channel 2 shows the preset's pair rather than levels from the earlier 0.75 edit.
        assertArrayEquals(new float[]{0.36f, 0.4f}, appGlobal.ArrayVolume[1], 1e-6f);
    }

    @Test
    public void editsSetTheChannelAndTurnThePresetToInitCancelAndResetBringPresetsBack() {
        prefs().edit().putInt(KEY_SOUND_TYPE_ID, 1).commit();
        MixerActivity mixer = open(MixerActivity.class).get();
        idle(100);
        touch(mixer.slider2, ACTION_DOWN, 5, mixer.slider2.getHeight() / 4f);
        // Three quarters of the width sets a pan of 2 * 0.75 - 1 = 0.5.
        touch(mixer.balance2, ACTION_DOWN, mixer.balance2.getWidth() * 0.75f, 5);
        idle(100);
        assertEquals(0.75f, appGlobal.CurrentVolume[1], 0);
        assertEquals(0.5f, appGlobal.CurrentBalance[1], 0);
        assertArrayEquals(new float[]{0.375f, 0.75f}, appGlobal.ArrayVolume[1], 0);
        // Any manual edit turns the preset to 0 and enables Cancel, shown by the white text.
        assertEquals(0, appGlobal.getSoundTypeId());
        assertEquals(0, mixer.spinnerPreset.getSelectedItemPosition());
        assertEquals(mixer.getResources().getColor(R.color.white_color), mixer.btnMixerCancel.getCurrentTextColor());

        // Cancel restores preset 1 and its levels, then greys itself out.
        touch(mixer.btnMixerCancel, ACTION_DOWN, 1, 1);
        idle(100);
        assertEquals(1, appGlobal.getSoundTypeId());
        assertEquals(0.6f, mixer.slider2.getValue(), 0);
        assertArrayEquals(new float[]{0.6f, 0.9f * 0.6f}, appGlobal.ArrayVolume[1], 1e-6f);
        assertEquals(mixer.getResources().getColor(R.color.disabled_button), mixer.btnMixerCancel.getCurrentTextColor());

        // Reset returns to preset 0, where every channel is 0.8 and centred.
        touch(mixer.btnMixerReset, ACTION_DOWN, 1, 1);
        idle(100);
        assertEquals(0, appGlobal.getSoundTypeId());
        assertEquals(0.8f, mixer.slider2.getValue(), 0);
        assertArrayEquals(new float[]{0.8f, 0.8f}, appGlobal.ArrayVolume[1], 0);
    }

    @Test
    public void resetAloneIsSavedWhenLeft() {
        prefs().edit().putString(KEY_VOLUME, "0.5;0.5;0.5;0.5;0.5;0.5;0.5;0.5;0.5").commit();
        ActivityController<MixerActivity> controller = open(MixerActivity.class);
        touch(controller.get().btnMixerReset, ACTION_DOWN, 1, 1);
        assertArrayEquals(new float[]{0.8f, 0.8f}, appGlobal.ArrayVolume[4], 0);
        controller.pause();
        // Reset counts as a change, so pausing saves the nine volumes joined by semicolons.
        assertEquals("0.8;0.8;0.8;0.8;0.8;0.8;0.8;0.8;0.8", prefs().getString(KEY_VOLUME, null));
    }

    @Test
    public void playButtonsPreviewEachChannelAndReverbTogglesTheVariants() {
        MixerActivity mixer = open(MixerActivity.class).get();
        Button[] buttons = {mixer.btnMixerPlay1, mixer.btnMixerPlay2, mixer.btnMixerPlay3, mixer.btnMixerPlay4,
                mixer.btnMixerPlay5, mixer.btnMixerPlay6, mixer.btnMixerPlay7, mixer.btnMixerPlay8, mixer.btnMixerPlay9};
        // The expected sound for each of the nine play buttons, in button order.
        int[] sounds = {R.raw.a, R.raw.d, R.raw.g, R.raw.m, R.raw.n, R.raw.o, R.raw.s, R.raw.k, R.raw.t};
        for (Button button : buttons) {
            touch(button, ACTION_DOWN, 1, 1);
        }
        for (int sound : sounds) {
            assertEquals(1, played(sound).size());
        }

        // Reverb lights the mixer surface and makes the first button play the variant; a second
        // click removes the background.
        mixer.btnMixerReverb.performClick();
        assertTrue(appGlobal.getIsReverb());
        assertEquals(R.drawable.func_on, shadowOf(mixer.layoutMixerSurface.getBackground()).getCreatedFromResId());
        touch(mixer.btnMixerPlay1, ACTION_DOWN, 1, 1);
        assertEquals(1, played(R.raw.a_r).size());
        mixer.btnMixerReverb.performClick();
        assertNull(mixer.layoutMixerSurface.getBackground());
    }

    @Test
    public void leavingAfterAChangeSavesTheMixAndTheNextStartLoadsIt() {
        ActivityController<MixerActivity> controller = open(MixerActivity.class);
        MixerActivity mixer = controller.get();
        mixer.btnMixerReverb.performClick();
        touch(mixer.slider2, ACTION_DOWN, 5, mixer.slider2.getHeight() / 4f);
        controller.pause();
        // Only channel 2 differs from the 0.8 defaults; pausing saves the volumes and the reverb
        // flag together.
        assertEquals("0.8;0.75;0.8;0.8;0.8;0.8;0.8;0.8;0.8", prefs().getString(KEY_VOLUME, null));
        assertTrue(prefs().getBoolean(KEY_IS_REVERB, false));
        // A fresh launch reads the saved values back into AppGlobal.
        launch(MainActivity.class);
        assertEquals(0.75f, appGlobal.CurrentVolume[1], 0);
        assertTrue(appGlobal.getIsReverb());
    }
}
