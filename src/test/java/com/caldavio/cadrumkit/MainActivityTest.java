/*
 * Drives the kit screen end to end: saved preferences are written before launch so the launcher
 * loads them, then synthetic touches on the kit layout are checked against SoundPool playbacks,
 * piece animations, overlay visibility, started intents and stored preferences. Panels shown or
 * hidden by the screen are given a second of looper time before the next step.
 */
package com.caldavio.cadrumkit;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.caldavio.cadrumkit.core.Constants.KEY_AD_LINK_SHOW_COUNT;
import static com.caldavio.cadrumkit.core.Constants.KEY_BALANCE;
import static com.caldavio.cadrumkit.core.Constants.KEY_IS_FLIP;
import static com.caldavio.cadrumkit.core.Constants.KEY_IS_RATE;
import static com.caldavio.cadrumkit.core.Constants.KEY_IS_REVERB;
import static com.caldavio.cadrumkit.core.Constants.KEY_SOUND_TYPE_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.FileInputStream;

public class MainActivityTest extends AppTest {

    /**
     * Down then up, so any slide in progress ends and the next touch starts a fresh gesture.
     */
    static void tap(MainActivity main, float x, float y) {
        touch(main.layoutMainContent, ACTION_DOWN, x, y);
        touch(main.layoutMainContent, ACTION_UP, x, y);
    }

    static void openMenu(MainActivity main) {
        tap(main, 774, 80);
        idle(1000);
    }

    @Test
    public void eachZonePlaysItsOwnSoundAtTheMixLevelsAndKicksThePiece() {
        // Only channel 0 is panned; with the default volume 0.8 the expected pair is 0.8 on the
        // left and 0.8 * (1 - 0.5) = 0.4 on the right.
        prefs().edit().putString(KEY_BALANCE, "-0.5;0;0;0;0;0;0;0;0").commit();
        MainActivity main = launch(MainActivity.class);
        tap(main, 597, 355);
        // A non-null animation shows the hit started the piece's kick.
        assertNotNull(main.textureD1.getAnimation());
        assertEquals(0.8f, played(R.raw.b).get(0).leftVolume, 0);
        assertEquals(0.4f, played(R.raw.b).get(0).rightVolume, 0);
        // Drum 1 centre and rim, drum 2's four zones, toms 3 to 5, the hi-hat's centre and its
        // upper-left and lower-right halves, drums 7 to 9 and pads 10 to 12.
        int[][] zones = {{697, 355, R.raw.a}, {397, 358, R.raw.d}, {467, 358, R.raw.f}, {327, 358, R.raw.e},
                {507, 358, R.raw.c}, {245, 183, R.raw.m}, {423, 143, R.raw.n}, {598, 237, R.raw.o},
                {100, 357, R.raw.h}, {40, 297, R.raw.i}, {160, 417, R.raw.g}, {87, 51, R.raw.s},
                {167, 51, R.raw.j}, {396, 60, R.raw.k}, {642, 46, R.raw.t}, {642, 126, R.raw.l},
                {774, 179, R.raw.p}, {774, 299, R.raw.q}, {774, 419, R.raw.r}};
        // All taps come first, so exactly one playback per sound also shows no zone triggered
        // another zone's sound.
        for (int[] zone : zones) {
            tap(main, zone[0], zone[1]);
        }
        for (int[] zone : zones) {
            assertEquals(1, played(zone[2]).size());
        }
    }

    @Test
    public void reverbPlaysTheVariantsAndASecondFingerStrikesAtItsOwnPoint() {
        prefs().edit().putBoolean(KEY_IS_REVERB, true).commit();
        MainActivity main = launch(MainActivity.class);
        // Pointer 0 goes down first; the pointer-down event then repeats it at the same point with
        // pointer 1 added, and only the new pointer is expected to strike.
        touch(main.layoutMainContent, ACTION_DOWN, 597, 355);
        touch(main.layoutMainContent, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 597, 355, 245, 183);
        // One playback each, and none of the plain sound, shows reverb swaps in the variant and
        // pointer 0 is not replayed.
        assertEquals(1, played(R.raw.b_r).size());
        assertEquals(1, played(R.raw.m_r).size());
        assertEquals(0, played(R.raw.b).size());
    }

    @Test
    public void flippedDrumTwoSwapsItsHalvesAndTheHiHatItsTriangle() {
        prefs().edit().putBoolean(KEY_IS_FLIP, true).commit();
        MainActivity main = launch(MainActivity.class);
        // On the flipped kit these points sit near the mirror images of the unflipped ones and are
        // expected to give the other half's sound.
        tap(main, 469, 358);
        tap(main, 756, 297);
        assertEquals(1, played(R.raw.e).size());
        assertEquals(1, played(R.raw.i).size());
        tap(main, 329, 358);
        tap(main, 636, 417);
        assertEquals(1, played(R.raw.f).size());
        assertEquals(1, played(R.raw.g).size());
    }

    @Test
    public void slidingOverTomsPlaysEachOncePerEntryUntilTheFingerLifts() {
        MainActivity main = launch(MainActivity.class);
        View kit = main.layoutMainContent;
        // The slide starts at a point the test does not expect to sound.
        touch(kit, ACTION_DOWN, 10, 470);
        touch(kit, ACTION_MOVE, 245, 183);
        // A move that stays inside the same tom does not replay it.
        touch(kit, ACTION_MOVE, 250, 190);
        touch(kit, ACTION_MOVE, 423, 143);
        touch(kit, ACTION_MOVE, 598, 237);
        // Re-entering the first tom counts as a new entry, giving its second playback.
        touch(kit, ACTION_MOVE, 245, 183);
        assertEquals(2, played(R.raw.m).size());
        assertEquals(1, played(R.raw.n).size());
        assertEquals(1, played(R.raw.o).size());
        touch(kit, ACTION_MOVE, 245, 183);
        assertEquals(2, played(R.raw.m).size());
        touch(kit, ACTION_UP, 245, 183);
        // After the lift, a new gesture entering the same tom plays it again.
        touch(kit, ACTION_DOWN, 10, 470);
        touch(kit, ACTION_MOVE, 245, 183);
        assertEquals(3, played(R.raw.m).size());
    }

    @Test
    public void settingButtonAndMenuKeyOpenTheMenuWithThePresetLabel() {
        // Preset 1 is expected to show the pop label on the kit.
        prefs().edit().putInt(KEY_SOUND_TYPE_ID, 1).commit();
        MainActivity main = launch(MainActivity.class);
        assertEquals(R.drawable.pop, shadowOf(main.texturePreset.getDrawable()).getCreatedFromResId());
        openMenu(main);
        assertEquals(View.VISIBLE, main.textureMenu.getVisibility());
        assertEquals(View.VISIBLE, main.texturePreset.getVisibility());
        // A tap while the menu is open only closes it and does not reach the kit beneath.
        tap(main, 400, 300);
        idle(1000);
        assertEquals(View.INVISIBLE, main.textureMenu.getVisibility());
        assertEquals(0, played(R.raw.f).size());
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        idle(1000);
        assertEquals(View.VISIBLE, main.textureMenu.getVisibility());
        // Back with the menu open closes it instead of leaving.
        main.onBackPressed();
        idle(1000);
        assertEquals(View.INVISIBLE, main.texturePreset.getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void menuItemsOpenAboutHelpMixerAndShareTheLogo() throws Exception {
        MainActivity main = launch(MainActivity.class);
        openMenu(main);
        // The four taps on the menu row are expected to start About, Help, the mixer and a share
        // chooser, in that order.
        tap(main, 40, 80);
        assertEquals(AboutActivity.class.getName(), started(main).getComponent().getClassName());
        tap(main, 110, 80);
        assertEquals(HelpActivity.class.getName(), started(main).getComponent().getClassName());
        tap(main, 680, 80);
        assertEquals(MixerActivity.class.getName(), started(main).getComponent().getClassName());
        tap(main, 760, 80);
        Intent chooser = started(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        Uri logo = share.getParcelableExtra(Intent.EXTRA_STREAM);
        try (FileInputStream in = new FileInputStream(logo.getPath())) {
            // Every JPEG file begins with these two bytes, so the shared stream is a real image
            // file.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void flipMirrorsTheKitAndItsHitAreasAndIsSaved() {
        MainActivity main = launch(MainActivity.class);
        openMenu(main);
        tap(main, 400, 80);
        idle(1000);
        assertTrue(appGlobal.getIsFlip());
        assertTrue(prefs().getBoolean(KEY_IS_FLIP, false));
        // Drum 1 has no separate flipped image, so it is mirrored with a negative scale at its
        // flipped left position.
        assertEquals(26, main.textureD1.getX(), 0);
        assertEquals(-1, main.textureD1.getScaleX(), 0);
        tap(main, 197, 355);
        idle(1000);
        // The first tap only closes the menu that is still open, as in the menu test, so exactly
        // one of the two taps plays the sound.
        tap(main, 197, 355);
        assertEquals(1, played(R.raw.b).size());
    }

    @Test
    public void backShowsTheExitPanelThatNoAndAnOutsideTouchDismissAndYesLeaves() {
        MainActivity main = launch(MainActivity.class);
        main.onBackPressed();
        idle(1000);
        assertEquals(View.VISIBLE, main.textureExit.getVisibility());
        assertEquals(View.VISIBLE, main.textureRate.getVisibility());
        // The No button hides both the exit and the rate panels.
        tap(main, 600, 440);
        idle(1000);
        assertEquals(View.INVISIBLE, main.textureExit.getVisibility());
        assertEquals(View.INVISIBLE, main.textureRate.getVisibility());
        main.onBackPressed();
        idle(1000);
        // A touch outside the panel dismisses it without playing the pad under the finger.
        tap(main, 87, 51);
        idle(1000);
        assertEquals(View.INVISIBLE, main.textureExitLang.getVisibility());
        assertEquals(0, played(R.raw.s).size());
        main.onBackPressed();
        idle(1000);
        assertFalse(main.isFinishing());
        tap(main, 200, 440);
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateDialogButtons() {
        MainActivity main = launch(MainActivity.class);
        main.onBackPressed();
        idle(1000);
        // This button hides only the rate panel and keeps the rating flag set.
        tap(main, 400, 330);
        idle(1000);
        assertEquals(View.INVISIBLE, main.textureRate.getVisibility());
        assertEquals(View.VISIBLE, main.textureExit.getVisibility());
        assertTrue(appGlobal.getIsRate());
        tap(main, 600, 440);
        idle(1000);
        main.onBackPressed();
        idle(1000);
        // This button clears the rating flag and stores false.
        tap(main, 400, 290);
        assertFalse(appGlobal.getIsRate());
        assertFalse(prefs().getBoolean(KEY_IS_RATE, true));
        tap(main, 600, 440);
        idle(1000);
        // The flag is set again so the next back shows the rate panel once more.
        appGlobal.setIsRate(true);
        main.onBackPressed();
        idle(1000);
        tap(main, 400, 240);
        // Opening the store page also stores false, so the rating prompt is not offered again.
        assertEquals(Uri.parse("market://details?id=com.caldavio.cadrumkit"), started(main).getData());
        assertFalse(prefs().getBoolean(KEY_IS_RATE, true));

        tap(main, 600, 440);
        idle(1000);
        appGlobal.setIsRate(true);
        main.onBackPressed();
        idle(1000);
        // With activity checking on, an intent no installed app can handle is not recorded, and
        // the screen must neither crash nor finish.
        shadowOf(main.getApplication()).checkActivities(true);
        tap(main, 400, 240);
        assertNull(started(main));
        assertFalse(main.isFinishing());
    }

    @Test
    public void launchCounterWrapsFromFiveToTwo() {
        prefs().edit().putInt(KEY_AD_LINK_SHOW_COUNT, 5).commit();
        // A stored count of 5 opens the link page; its timer is cancelled so it does not open the
        // kit on its own, and building the kit then stores 2.
        launch(LinkActivity.class).timer.cancel();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, prefs().getInt(KEY_AD_LINK_SHOW_COUNT, 0));
    }
}
