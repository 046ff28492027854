/*
 * Covers the help, about and link screens, each opened after the launcher has readied AppGlobal.
 * The help and about screens are closed by touching a strip at the bottom left, the link page
 * opens the store or the kit, and its unattended timeout is measured in real time.
 */
package com.caldavio.cadrumkit;

import static android.view.MotionEvent.ACTION_DOWN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * The Help, About and Link screens.
 */
public class ScreensTest extends AppTest {

    @Test
    public void helpTabsShowTheirSectionAloneAndMoveTheMarkerAndTheBackStripReturns() {
        HelpActivity help = open(HelpActivity.class).get();
        // Each tab shows its own section alone and moves the marker drawable to its button's right
        // side, leaving the other buttons with the empty one.
        help.btnHelpMenu.performClick();
        assertEquals(View.GONE, help.layoutHelpDrum.getVisibility());
        assertEquals(View.VISIBLE, help.layoutHelpMenu.getVisibility());
        assertEquals(View.GONE, help.layoutHelpMixer.getVisibility());
        assertSame(help.img, help.btnHelpMenu.getCompoundDrawables()[2]);
        assertSame(help.imgEmpty, help.btnHelpDrum.getCompoundDrawables()[2]);
        help.btnHelpMixer.performClick();
        assertEquals(View.GONE, help.layoutHelpMenu.getVisibility());
        assertEquals(View.VISIBLE, help.layoutHelpMixer.getVisibility());
        help.btnHelpDrum.performClick();
        assertEquals(View.VISIBLE, help.layoutHelpDrum.getVisibility());
        assertEquals(View.GONE, help.layoutHelpMixer.getVisibility());
        assertSame(help.img, help.btnHelpDrum.getCompoundDrawables()[2]);

        // At the same height, x = 150 is outside the back strip and x = 50 is inside it.
        touch(help.layoutHelpContent, ACTION_DOWN, 150, 470);
        assertFalse(help.isFinishing());
        touch(help.layoutHelpContent, ACTION_DOWN, 50, 470);
        assertTrue(help.isFinishing());
    }

    @Test
    public void aboutFillsTheScreenAndTheBackStripReturns() {
        AboutActivity about = open(AboutActivity.class).get();
        assertEquals(800, about.layoutAboutContent.getWidth());
        assertEquals(480, about.layoutAboutContent.getHeight());
        // At the same x, y = 400 is above the back strip and y = 470 is inside it.
        touch(about.layoutAboutContent, ACTION_DOWN, 50, 400);
        assertFalse(about.isFinishing());
        touch(about.layoutAboutContent, ACTION_DOWN, 50, 470);
        assertTrue(about.isFinishing());
    }

    @Test
    public void linkAreasOpenTheStoreAndComingBackOpensTheKit() {
        ActivityController<LinkActivity> controller = open(LinkActivity.class);
        LinkActivity link = controller.get();
        link.buttonPiano.performClick();
        Uri store = Uri.parse("https://play.google.com/store/apps/details?id=com.caldavio.classicapiano");
        assertEquals(store, started(link).getData());
        ((View) link.layoutLinkButtonContent.getChildAt(1)).performClick();
        assertEquals(store, started(link).getData());
        // Returning from the store after a stop opens the kit and closes the link page.
        controller.pause().stop().restart();
        assertEquals(MainActivity.class.getName(), started(link).getComponent().getClassName());
        assertTrue(link.isFinishing());
    }

    @Test
    public void closeOpensTheKit() {
        LinkActivity link = open(LinkActivity.class).get();
        link.buttonClose.performClick();
        assertEquals(MainActivity.class.getName(), started(link).getComponent().getClassName());
        assertTrue(link.isFinishing());
    }

    @Test
    public void withNoChoiceTheLinkPageOpensTheKitAfterTenSeconds() throws Exception {
        // A first link page is left with back and destroyed before the instance under test is
        // opened.
        ActivityController<LinkActivity> left = open(LinkActivity.class);
        left.get().onBackPressed();
        left.pause().stop().destroy();
        LinkActivity link = open(LinkActivity.class).get();
        // Clears intents queued by earlier steps so only this page's start is checked.
        shadowOf(link).clearNextStartedActivities();
        // Real sleeps, not looper time, because the timer is expected to fire in wall-clock time:
        // not before 9 seconds, then within 4 more.
        Thread.sleep(9000);
        assertFalse(link.isFinishing());
        for (int i = 0; i < 40 && !link.isFinishing(); i++) {
            Thread.sleep(100);
        }
        assertTrue(link.isFinishing());
        assertEquals(MainActivity.class.getName(), started(link).getComponent().getClassName());
        // A null here shows the kit was started only once.
        assertNull(started(link));
    }
}
