/*
 * Runs the drum kit screen. onCreate sizes every pad image, the menu bar, the exit bar and the
 * rate overlay from the screen size held in the AppGlobal application object, and derives
 * coordinate rectangles that act as tap areas for both the normal and the mirrored layout. A press
 * goes from onTouch to onDown, which checks in turn the exit panel, the menu bar, the settings
 * button and finally the pads; circular hit tests then pick a sound through playSound. A slide
 * goes to rataplanMove or rataplanFlipMove, which play toms as a finger crosses them. Menu and
 * exit overlays fade in and out, and their open state is split between fields here and flags in
 * AppGlobal, which also saves the flip, rate and counter settings.
 */
package com.caldavio.cadrumkit;

import static com.caldavio.cadrumkit.core.Constants.KEY_AD_LINK_SHOW_COUNT;
import static com.caldavio.cadrumkit.core.Constants.KEY_IS_FLIP;
import static com.caldavio.cadrumkit.core.Constants.KEY_IS_RATE;
import static com.caldavio.cadrumkit.core.Constants.MAX_AD_LINK_SHOW_COUNT;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.caldavio.cadrumkit.controls.Texture2D;
import com.caldavio.cadrumkit.core.AppGlobal;
import com.caldavio.cadrumkit.core.DataTexture;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The activity is the touch listener for its own root layout; the lint suppression covers onTouch
 * not calling performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public class MainActivity extends Activity implements OnTouchListener {
    /**
     * Application object, cast in onCreate. It holds screen size, sound playback, the menu and
     * flip flags and the saved settings, so it must be set before any other member here is used.
     */
    AppGlobal appGlobal;
    /**
     * True only after the menu's fade-in has ended. appGlobal.getIsShowMenu() turns true as soon
     * as the fade starts, so between the two a tap is already handled as a menu tap while a slide
     * still plays toms.
     */
    boolean isMenuOpened;
    /**
     * Set when the exit panel's fade-in starts and cleared when its fade-out starts; while it is
     * true, every tap goes to the exit and rate buttons and slides play nothing.
     */
    boolean isExitOpened;
    /**
     * True while the rate overlay is shown over the exit panel; it is only set when
     * appGlobal.getIsRate() holds as the exit panel opens.
     */
    boolean isRateOpened;
    Texture2D textureBackground;
    /**
     * One flag per tom (pads 3 to 5) marking the tom the finger last played, so sliding inside it
     * does not replay it. onDown sets them, inMove moves the mark from tom to tom, and ACTION_UP
     * clears all three.
     */
    boolean _isMoveClick3;
    boolean _isMoveClick4;
    boolean _isMoveClick5;
    /**
     * Images of the twelve pads. Pads 1 to 9 are hit-tested as circles with zones, and 10 to 12
     * are a column of small circles near one side edge.
     */
    Texture2D textureD1;
    Texture2D textureD2;
    Texture2D textureD3;
    Texture2D textureD4;
    Texture2D textureD5;
    Texture2D textureD6;
    Texture2D textureD7;
    Texture2D textureD8;
    Texture2D textureD9;
    Texture2D textureD10;
    Texture2D textureD11;
    Texture2D textureD12;

    /**
     * Tap areas for the pads in the normal layout, each the pad's square inset slightly; onDown
     * and the slide methods treat each one as the bounding square of a circle.
     */
    Rect rectClick1;
    Rect rectClick2;
    Rect rectClick3;
    Rect rectClick4;
    Rect rectClick5;
    Rect rectClick6;
    Rect rectClick7;
    Rect rectClick8;
    Rect rectClick9;
    Rect rectClick10;
    Rect rectClick11;
    Rect rectClick12;

    /**
     * Same areas for the mirrored layout, built from each pad's LeftFlip instead of Left, with the
     * same top and insets.
     */
    Rect rectFlipClick1;
    Rect rectFlipClick2;
    Rect rectFlipClick3;
    Rect rectFlipClick4;
    Rect rectFlipClick5;
    Rect rectFlipClick6;
    Rect rectFlipClick7;
    Rect rectFlipClick8;
    Rect rectFlipClick9;
    Rect rectFlipClick10;
    Rect rectFlipClick11;
    Rect rectFlipClick12;

    /**
     * Copies of the tap areas for pads 6, 7 and 9, inset by the larger 10 steps instead of the 6
     * steps.
     */
    Rect rectBigClick6;
    Rect rectBigClick7;
    Rect rectBigClick9;

    Rect rectFlipBigClick6;
    Rect rectFlipBigClick7;
    Rect rectFlipBigClick9;

    Texture2D textureSetting;
    Texture2D textureMenu;
    Texture2D texturePreset;
    Texture2D textureRate;

    /**
     * Menu bar area directly below the banner; the menu button areas after it share its vertical
     * span.
     */
    Rect rectMenu;
    Rect rectClickSetting;
    Rect rectClickMenuAbout;
    Rect rectClickMenuHelp;
    Rect rectClickMenuMixer;
    Rect rectClickMenuShare;
    Rect rectClickMenuFlip;

    Texture2D textureExitLang;
    Texture2D textureExit;
    Texture2D textureBanner;

    /**
     * rectRate and rectShare both cover the middle half of the screen in each direction. While the
     * rate overlay is open, a tap inside rectRate is kept for the overlay's buttons instead of
     * closing the exit panel.
     */
    Rect rectRate;
    Rect rectShare;

    /**
     * Two square areas above the rate buttons, each 0.12 of the screen width on a side.
     */
    Rect rectClickFacebook;
    Rect rectClickTwitter;
    /**
     * Three stacked bands for the rate overlay's choices; onDown checks them in this order.
     */
    Rect rectClickRate;
    Rect rectClickRateNotShow;
    Rect rectClickRateNotNow;

    /**
     * Square buttons of side menuHeight in the bottom exit bar.
     */
    Rect rectClickExitYes;
    Rect rectClickExitNo;

    /**
     * The whole bottom bar. Taps outside it, and outside the open rate overlay, close the exit
     * panel.
     */
    Rect rectExit;

    /**
     * Scaled lengths. menuHeight is 0.13125 of the screen height, which is 63 px on a 480 px
     * screen. d45, d57 and d103 are the zone radii used by inCircle and scale with the width,
     * giving 45, 57 and 103 px on an 800 px screen.
     */
    int menuHeight = 0;
    int d57;
    int d103;
    int d45;
    /**
     * Smart banner height in pixels. The banner image, the menu bar and the settings button are
     * placed from this value.
     */
    int heightBanner;

    /**
     * 0.68 of the screen width, which is 544 px on an 800 px screen.
     */
    int d620;
    RelativeLayout layoutMainContent;

    /**
     * Full-screen ad, loaded once in onCreate and shown, if ready, when the user confirms exit.
     */
    private com.google.ads.InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Loading starts at creation. At exit the ad is shown only if isReady() reports it loaded;
        // otherwise exit goes ahead without it.
        interstitial = new com.google.ads.InterstitialAd(this, "ca-app-pub-0000000000000000/0000000000");
        com.google.ads.AdRequest adRequest = new com.google.ads.AdRequest();
        interstitial.loadAd(adRequest);

        // Volume keys adjust the music stream, not the ringer, while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The cast only works when the application class is AppGlobal; otherwise it throws
        // ClassCastException here.
        appGlobal = (AppGlobal) getApplicationContext();

        // The counter rises by one per creation until it reaches MAX_AD_LINK_SHOW_COUNT, then
        // restarts at 2. With a maximum of 5 it would run 3, 4, 5, 2, 3 and so on.
        if (appGlobal.getAdLinkShowCount() < MAX_AD_LINK_SHOW_COUNT)
            appGlobal.setAdLinkShowCount(appGlobal.getAdLinkShowCount() + 1);
        else
            appGlobal.setAdLinkShowCount(2);

        // Saved at once so the count survives the process ending.
        appGlobal.saveInteger(KEY_AD_LINK_SHOW_COUNT, appGlobal.getAdLinkShowCount());

        heightBanner = com.google.ads.AdSize.createAdSize(com.google.ads.AdSize.SMART_BANNER, this).getHeightInPixels(this);

        // The layout is forced to the size AppGlobal reports, so the pixel rectangles below line
        // up with the touch coordinates reported by that same layout.
        int panelHeight = appGlobal.getScreenHeight();
        int screenWidth = appGlobal.getScreenWidth();


        layoutMainContent = findViewById(R.id.layoutMainContent);
        ViewGroup.LayoutParams params = layoutMainContent.getLayoutParams();
        // getLayoutParams can return null, so the size is only set when params exist.
        if (params != null) {
            params.width = screenWidth;
            params.height = panelHeight;
        }

        // Only the root layout receives touches. Every tap area below is a coordinate rectangle
        // tested in onDown, not a view with its own listener.
        layoutMainContent.setOnTouchListener(this);

        // Insets trimmed from the pad squares. On an 800 px screen stepWidth6 is 6 and stepHeight6
        // is 3, while stepWidth10 is 10 and stepHeight10 is 5; the left and top edges lose half of
        // what the right and bottom lose.
        int stepWidth6 = (int)(screenWidth * 0.0075);
        int stepHeight6 = (int)(stepWidth6 * 0.5);

        int stepWidth10 = (int)(screenWidth * 0.0125);
        int stepHeight10 = (int)(stepWidth10 * 0.5);

        d45 = (int)(screenWidth * 0.05625);
        d57 = (int)(screenWidth * 0.07125);
        d103 = (int)(screenWidth * 0.12875);
        d620 = (int)(screenWidth * 0.68);
        // menuHeight scales with the height, not the width, so the menu and exit bars keep the
        // same share of the screen height.
        menuHeight = (int)(panelHeight * 0.13125);

        // Each texture receives the saved flip flag from AppGlobal along with its position, size
        // and image.
        DataTexture dtBackground = new DataTexture(0, 0, 0, screenWidth, panelHeight, appGlobal.getIsFlip(), R.drawable.background, 0);

        // For each pad the third value mirrors the first: it equals 1 minus the first fraction
        // minus the size. For D1 that is 1 - 0.5325 - 0.435 = 0.0325. Both sizes use the width so
        // pads stay square, while vertical offsets use the height.
        DataTexture dtD1 = new DataTexture((int)(screenWidth * 0.5325), (int)(panelHeight * 0.385), (int)(screenWidth * 0.0325), (int)(screenWidth * 0.435), (int)(screenWidth * 0.435), appGlobal.getIsFlip(), R.drawable.d1, 0);
        DataTexture dtD2 = new DataTexture((int)(screenWidth * 0.33), (int)(panelHeight * 0.46875), (int)(screenWidth * 0.3325), (int)(screenWidth * 0.3375), (int)(screenWidth * 0.3375), appGlobal.getIsFlip(), R.drawable.d2, 0);
        DataTexture dtD3 = new DataTexture((int)(screenWidth * 0.175), (int)(panelHeight * 0.1625), (int)(screenWidth * 0.5575), (int)(screenWidth * 0.2675), (int)(screenWidth * 0.2675), appGlobal.getIsFlip(), R.drawable.d3, 0);
        DataTexture dtD4 = new DataTexture((int)(screenWidth * 0.3975), (int)(panelHeight * 0.0792), (int)(screenWidth * 0.335), (int)(screenWidth * 0.2675), (int)(screenWidth * 0.2675), appGlobal.getIsFlip(), R.drawable.d4, 0);
        DataTexture dtD5 = new DataTexture((int)(screenWidth * 0.5975), (int)(panelHeight * 0.2458), (int)(screenWidth * 0.0975), (int)(screenWidth * 0.305), (int)(screenWidth * 0.305), appGlobal.getIsFlip(), R.drawable.d5, 0);
        // Pads 6 to 9 pass a second image resource; the other pads pass 0.
        DataTexture dtD6 = new DataTexture(-(int)(screenWidth * 0.07), (int)(panelHeight * 0.4208), (int)(screenWidth * 0.675), (int)(screenWidth * 0.395), (int)(screenWidth * 0.395), appGlobal.getIsFlip(), R.drawable.d6, R.drawable.d6a);
        DataTexture dtD7 = new DataTexture(-(int)(screenWidth * 0.105), -(int)(panelHeight * 0.25), (int)(screenWidth * 0.6725), (int)(screenWidth * 0.4325), (int)(screenWidth * 0.4325), appGlobal.getIsFlip(), R.drawable.d7, R.drawable.d7a);
        DataTexture dtD8 = new DataTexture((int)(screenWidth * 0.33), -(int)(panelHeight * 0.283), (int)(screenWidth * 0.3325), (int)(screenWidth * 0.3375), (int)(screenWidth * 0.3375), appGlobal.getIsFlip(), R.drawable.d8, R.drawable.d8a);
        DataTexture dtD9 = new DataTexture((int)(screenWidth * 0.605), -(int)(panelHeight * 0.2354), -(int)(screenWidth * 0.005), (int)(screenWidth * 0.4), (int)(screenWidth * 0.4), appGlobal.getIsFlip(), R.drawable.d9, R.drawable.d9a);
        // Pads 10 to 12 share one column at 0.905 of the width and are spaced a quarter of the
        // height apart (0.2708, 0.5208, 0.7708). Their mirrored offset is 1 - 0.905 - 0.125 =
        // -0.03, so they cross the left edge in the mirrored layout just as they cross the right
        // edge in the normal one.
        DataTexture dtD10 = new DataTexture((int)(screenWidth * 0.905), (int)(panelHeight * 0.2708), -(int)(screenWidth * 0.03), (int)(screenWidth * 0.125), (int)(screenWidth * 0.125), appGlobal.getIsFlip(), R.drawable.d10, 0);
        DataTexture dtD11 = new DataTexture((int)(screenWidth * 0.905), (int)(panelHeight * 0.5208), -(int)(screenWidth * 0.03), (int)(screenWidth * 0.125), (int)(screenWidth * 0.125), appGlobal.getIsFlip(), R.drawable.d11, 0);
        DataTexture dtD12 = new DataTexture((int)(screenWidth * 0.905), (int)(panelHeight * 0.7708), -(int)(screenWidth * 0.03), (int)(screenWidth * 0.125), (int)(screenWidth * 0.125), appGlobal.getIsFlip(), R.drawable.d12, 0);

        // The settings button passes 0.905 in both positions, and its tap area is likewise at
        // 0.905 whatever the flip flag is.
        DataTexture dtSetting = new DataTexture((int)(screenWidth * 0.905), heightBanner - (int)(panelHeight * 0.058), (int)(screenWidth * 0.905), (int)(screenWidth * 0.125), (int)(screenWidth * 0.125), appGlobal.getIsFlip(), R.drawable.setting, R.drawable.setting);
        DataTexture dtMenu = new DataTexture(0, heightBanner, 0, screenWidth, menuHeight, appGlobal.getIsFlip(), R.drawable.menu, R.drawable.menu);
        DataTexture dtPreset = new DataTexture(0, heightBanner, 0, screenWidth, menuHeight, appGlobal.getIsFlip(), R.drawable.init, R.drawable.init);
        DataTexture dtExit = new DataTexture(0, panelHeight - menuHeight, 0, screenWidth, menuHeight, appGlobal.getIsFlip(), R.drawable.exit_panel, R.drawable.exit_panel);
        DataTexture dtExitLang = new DataTexture(0, panelHeight - menuHeight, 0, screenWidth, menuHeight, appGlobal.getIsFlip(), R.drawable.exit_lang, R.drawable.exit_lang);
        // The rate overlay and the banner pass false in place of the saved flip flag.
        DataTexture dtRate = new DataTexture(0, 0, 0, screenWidth, panelHeight, false, R.drawable.rate, R.drawable.rate);
        DataTexture dtBanner = new DataTexture(0, 0, 0, screenWidth, heightBanner, false, R.drawable.adv_background, R.drawable.adv_background);

        // Each tap square loses stepHeight on its left and top and stepWidth on its right and
        // bottom, so width and height shrink equally and the area stays square. inCircle relies on
        // this when it takes the radius from the width alone. Example at 800 px: D2 is 270 px, so
        // its area runs from Left+3 to Left+264 and is 261 px wide.
        rectClick1 = new Rect(dtD1.Left + stepHeight10, dtD1.Top + stepHeight10, dtD1.Left + dtD1.Width - stepWidth10, dtD1.Top + dtD1.Height - stepWidth10);
        rectClick2 = new Rect(dtD2.Left + stepHeight6, dtD2.Top + stepHeight6, dtD2.Left + dtD2.Width - stepWidth6, dtD2.Top + dtD2.Height - stepWidth6);
        rectClick3 = new Rect(dtD3.Left + stepHeight6, dtD3.Top + stepHeight6, dtD3.Left + dtD3.Width - stepWidth6, dtD3.Top + dtD3.Height - stepWidth6);
        rectClick4 = new Rect(dtD4.Left + stepHeight6, dtD4.Top + stepHeight6, dtD4.Left + dtD4.Width - stepWidth6, dtD4.Top + dtD4.Height - stepWidth6);
        rectClick5 = new Rect(dtD5.Left + stepHeight6, dtD5.Top + stepHeight6, dtD5.Left + dtD5.Width - stepWidth6, dtD5.Top + dtD5.Height - stepWidth6);
        rectClick6 = new Rect(dtD6.Left + stepHeight6, dtD6.Top + stepHeight6, dtD6.Left + dtD6.Width - stepWidth6, dtD6.Top + dtD6.Height - stepWidth6);
        rectClick7 = new Rect(dtD7.Left + stepHeight6, dtD7.Top + stepHeight6, dtD7.Left + dtD7.Width - stepWidth6, dtD7.Top + dtD7.Height - stepWidth6);
        rectClick8 = new Rect(dtD8.Left + stepHeight10, dtD8.Top + stepHeight10, dtD8.Left + dtD8.Width - stepWidth10, dtD8.Top + dtD8.Height - stepWidth10);
        rectClick9 = new Rect(dtD9.Left + stepHeight6, dtD9.Top + stepHeight6, dtD9.Left + dtD9.Width - stepWidth6, dtD9.Top + dtD9.Height - stepWidth6);
        // Pads 10 to 12 use their full squares with no inset.
        rectClick10 = new Rect(dtD10.Left, dtD10.Top, dtD10.Left + dtD10.Width, dtD10.Top + dtD10.Height);
        rectClick11 = new Rect(dtD11.Left, dtD11.Top, dtD11.Left + dtD11.Width, dtD11.Top + dtD11.Height);
        rectClick12 = new Rect(dtD12.Left, dtD12.Top, dtD12.Left + dtD12.Width, dtD12.Top + dtD12.Height);

        rectFlipClick1 = new Rect(dtD1.LeftFlip + stepHeight10, dtD1.Top + stepHeight10, dtD1.LeftFlip + dtD1.Width - stepWidth10, dtD1.Top + dtD1.Height - stepWidth10);
        rectFlipClick2 = new Rect(dtD2.LeftFlip + stepHeight6, dtD2.Top + stepHeight6, dtD2.LeftFlip + dtD2.Width - stepWidth6, dtD2.Top + dtD2.Height - stepWidth6);
        rectFlipClick3 = new Rect(dtD3.LeftFlip + stepHeight6, dtD3.Top + stepHeight6, dtD3.LeftFlip + dtD3.Width - stepWidth6, dtD3.Top + dtD3.Height - stepWidth6);
        rectFlipClick4 = new Rect(dtD4.LeftFlip + stepHeight6, dtD4.Top + stepHeight6, dtD4.LeftFlip + dtD4.Width - stepWidth6, dtD4.Top + dtD4.Height - stepWidth6);
        rectFlipClick5 = new Rect(dtD5.LeftFlip + stepHeight6, dtD5.Top + stepHeight6, dtD5.LeftFlip + dtD5.Width - stepWidth6, dtD5.Top + dtD5.Height - stepWidth6);
        rectFlipClick6 = new Rect(dtD6.LeftFlip + stepHeight6, dtD6.Top + stepHeight6, dtD6.LeftFlip + dtD6.Width - stepWidth6, dtD6.Top + dtD6.Height - stepWidth6);
        rectFlipClick7 = new Rect(dtD7.LeftFlip + stepHeight6, dtD7.Top + stepHeight6, dtD7.LeftFlip + dtD7.Width - stepWidth6, dtD7.Top + dtD7.Height - stepWidth6);
        rectFlipClick8 = new Rect(dtD8.LeftFlip + stepHeight10, dtD8.Top + stepHeight10, dtD8.LeftFlip + dtD8.Width - stepWidth10, dtD8.Top + dtD8.Height - stepWidth10);
        rectFlipClick9 = new Rect(dtD9.LeftFlip + stepHeight6, dtD9.Top + stepHeight6, dtD9.LeftFlip + dtD9.Width - stepWidth6, dtD9.Top + dtD9.Height - stepWidth6);
        rectFlipClick10 = new Rect(dtD10.LeftFlip, dtD10.Top, dtD10.LeftFlip + dtD10.Width, dtD10.Top + dtD10.Height);
        rectFlipClick11 = new Rect(dtD11.LeftFlip, dtD11.Top, dtD11.LeftFlip + dtD11.Width, dtD11.Top + dtD11.Height);
        rectFlipClick12 = new Rect(dtD12.LeftFlip, dtD12.Top, dtD12.LeftFlip + dtD12.Width, dtD12.Top + dtD12.Height);

        rectBigClick6 = new Rect(dtD6.Left + stepHeight10, dtD6.Top + stepHeight10, dtD6.Left + dtD6.Width - stepWidth10, dtD6.Top + dtD6.Height - stepWidth10);
        rectBigClick7 = new Rect(dtD7.Left + stepHeight10, dtD7.Top + stepHeight10, dtD7.Left + dtD7.Width - stepWidth10, dtD7.Top + dtD7.Height - stepWidth10);
        rectBigClick9 = new Rect(dtD9.Left + stepHeight10, dtD9.Top + stepHeight10, dtD9.Left + dtD9.Width - stepWidth10, dtD9.Top + dtD9.Height - stepWidth10);

        rectFlipBigClick6 = new Rect(dtD6.LeftFlip + stepHeight10, dtD6.Top + stepHeight10, dtD6.LeftFlip + dtD6.Width - stepWidth10, dtD6.Top + dtD6.Height - stepWidth10);
        rectFlipBigClick7 = new Rect(dtD7.LeftFlip + stepHeight10, dtD7.Top + stepHeight10, dtD7.LeftFlip + dtD7.Width - stepWidth10, dtD7.Top + dtD7.Height - stepWidth10);
        rectFlipBigClick9 = new Rect(dtD9.LeftFlip + stepHeight10, dtD9.Top + stepHeight10, dtD9.LeftFlip + dtD9.Width - stepWidth10, dtD9.Top + dtD9.Height - stepWidth10);

        // The settings tap area spans the menu bar's height below the banner, and it reaches 0.03
        // of the width past the right edge.
        rectClickSetting = new Rect((int)(screenWidth * 0.905), heightBanner, (int)(screenWidth * 0.905 + screenWidth * 0.125), menuHeight + heightBanner);
        // About runs from the left edge to 0.10625 of the width. Help, Flip and Mixer are squares
        // of side menuHeight at their offsets, and Share runs from 0.9 to the edge. onDown checks
        // About, Help, Mixer, Share, Flip in that order, so where two areas overlap the earlier
        // one wins.
        rectClickMenuAbout = new Rect(0, heightBanner, (int)(screenWidth * 0.10625), menuHeight + heightBanner);
        rectClickMenuHelp = new Rect((int)(screenWidth * 0.10625), heightBanner, (int)(screenWidth * 0.10625 + menuHeight), menuHeight + heightBanner);
        rectClickMenuFlip = new Rect((int)(screenWidth * 0.46), heightBanner, (int)(screenWidth * 0.46) + menuHeight, menuHeight + heightBanner);
        rectClickMenuMixer = new Rect((int)(screenWidth * 0.81), heightBanner, (int)(screenWidth * 0.81) + menuHeight, menuHeight + heightBanner);
        rectClickMenuShare = new Rect((int)(screenWidth * 0.9), heightBanner, screenWidth, menuHeight + heightBanner);

        rectClickFacebook = new Rect((int)(screenWidth * 0.36), (int)(panelHeight * 0.40), (int)(screenWidth * 0.36 + screenWidth * 0.12), (int)(panelHeight * 0.40 + screenWidth * 0.12));
        rectClickTwitter = new Rect((int)(screenWidth * 0.52), (int)(panelHeight * 0.40), (int)(screenWidth * 0.52 + screenWidth * 0.12), (int)(panelHeight * 0.40 + screenWidth * 0.12));
        // All three bands run from 0.4 to 0.6 across. Between the first two there is a strip from
        // 0.554 to 0.556 of the height where a tap hits none of them.
        rectClickRate = new Rect((int)(screenWidth * 0.4), (int)(panelHeight * 0.444), (int)(screenWidth * 0.6), (int)(panelHeight * 0.554));
        rectClickRateNotShow = new Rect((int)(screenWidth * 0.4), (int)(panelHeight * 0.556), (int)(screenWidth * 0.6), (int)(panelHeight * 0.646));
        rectClickRateNotNow = new Rect((int)(screenWidth * 0.4), (int)(panelHeight * 0.646), (int)(screenWidth * 0.6), (int)(panelHeight * 0.736));

        // Yes sits at 0.21 of the width and No at 0.71, both filling the bar's height.
        rectClickExitYes = new Rect((int)(screenWidth * 0.21), panelHeight - menuHeight, (int)(screenWidth * 0.21) + menuHeight, panelHeight);
        rectClickExitNo = new Rect((int)(screenWidth * 0.71), panelHeight - menuHeight, (int)(screenWidth * 0.71) + menuHeight, panelHeight);

        rectMenu = new Rect(0, heightBanner, screenWidth, menuHeight + heightBanner);
        rectShare = new Rect((int)(screenWidth * 0.25), (int)(panelHeight * 0.25), (int)(screenWidth * 0.75), (int)(panelHeight * 0.75));
        rectRate = new Rect((int)(screenWidth * 0.25), (int)(panelHeight * 0.25), (int)(screenWidth * 0.75), (int)(panelHeight * 0.75));
        rectExit = new Rect(0, panelHeight - menuHeight, screenWidth, panelHeight);

        textureBackground = new Texture2D(this, layoutMainContent, dtBackground);
        textureD1 = new Texture2D(this, layoutMainContent, dtD1);
        textureD2 = new Texture2D(this, layoutMainContent, dtD2);
        textureD3 = new Texture2D(this, layoutMainContent, dtD3);
        textureD4 = new Texture2D(this, layoutMainContent, dtD4);
        textureD5 = new Texture2D(this, layoutMainContent, dtD5);
        textureD6 = new Texture2D(this, layoutMainContent, dtD6);
        textureD7 = new Texture2D(this, layoutMainContent, dtD7);
        textureD8 = new Texture2D(this, layoutMainContent, dtD8);
        textureD9 = new Texture2D(this, layoutMainContent, dtD9);
        textureD10 = new Texture2D(this, layoutMainContent, dtD10);
        textureD11 = new Texture2D(this, layoutMainContent, dtD11);
        textureD12 = new Texture2D(this, layoutMainContent, dtD12);
        textureSetting = new Texture2D(this, layoutMainContent, dtSetting);
        textureMenu = new Texture2D(this, layoutMainContent, dtMenu);
        texturePreset = new Texture2D(this, layoutMainContent, dtPreset);
        textureExit = new Texture2D(this, layoutMainContent, dtExit);
        textureExitLang = new Texture2D(this, layoutMainContent, dtExitLang);
        textureRate = new Texture2D(this, layoutMainContent, dtRate);
        textureBanner = new Texture2D(this, layoutMainContent, dtBanner);

        // The overlays start hidden. Only the background, pads, settings button and banner show at
        // launch.
        textureMenu.setVisibility(View.INVISIBLE);
        texturePreset.setVisibility(View.INVISIBLE);
        textureRate.setVisibility(View.INVISIBLE);
        textureExit.setVisibility(View.INVISIBLE);
        textureExitLang.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        // The shared sound pool is released before super.onDestroy, and after this the pool in
        // AppGlobal can no longer play sounds.
        appGlobal.getSoundPool().release();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first show and on every return to this screen, so the preset image follows the
        // sound type id in AppGlobal. Ids 0 to 6 each pick an image; any other id leaves the
        // current one.
        switch (appGlobal.getSoundTypeId()) {
            case 0:
                texturePreset.setImage(R.drawable.init);
                break;
            case 1:
                texturePreset.setImage(R.drawable.pop);
                break;
            case 2:
                texturePreset.setImage(R.drawable.ballad);
                break;
            case 3:
                texturePreset.setImage(R.drawable.jazz);
                break;
            case 4:
                texturePreset.setImage(R.drawable.metall);
                break;
            case 5:
                texturePreset.setImage(R.drawable.rock);
                break;
            case 6:
                texturePreset.setImage(R.drawable.blues);
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // getActionMasked strips the pointer index bits, so a second finger's press arrives as
        // ACTION_POINTER_DOWN, and getActionIndex selects that finger's coordinates. For moves the
        // index is 0, so slides follow the first finger.
        int action = event.getActionMasked();
        int actionIndex = event.getActionIndex();

        // Coordinates are relative to layoutMainContent, the same space as every tap rectangle.
        int xPoint = (int)event.getX(actionIndex);
        int yPoint = (int)event.getY(actionIndex);

        switch (action) {
            // The first finger and any extra finger both strike, so two pads can sound at once.
            // The boolean returned by onDown is not used.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                onDown(xPoint, yPoint);
                break;

            case MotionEvent.ACTION_MOVE:
                // Slides are blocked while the exit panel shows and once the menu has finished
                // fading in; during the menu's fade-in they still play toms.
                if (!isMenuOpened && !isExitOpened) {
                    // Each layout has its own set of tap areas, so the slide test chosen matches
                    // the flip flag.
                    if (appGlobal.getIsFlip())
                        rataplanFlipMove(xPoint, yPoint);
                    else
                        rataplanMove(xPoint, yPoint);

                }
                break;

            // Only the last finger lifting clears the tom marks. ACTION_POINTER_UP has no case, so
            // lifting an extra finger leaves the marks as they are.
            case MotionEvent.ACTION_UP:
                _isMoveClick3 = false;
                _isMoveClick4 = false;
                _isMoveClick5 = false;
                break;
        }
        // Returning true keeps the gesture's later move and up events coming to this listener.
        return true;
    }

    /**
     * Handles a press in priority order: exit panel, then menu, then settings button, then pads.
     * The overlay branches consume the tap, so no pad can be struck while the menu or the exit
     * panel is showing. The return value differs by branch, and the only caller ignores it.
     */
    private boolean onDown(int xPoint, int yPoint) {
        if (isExitOpened) {
            // With the rate overlay open, taps inside its central area go to its three choices,
            // and any other spot there does nothing. Taps outside that area fall through to the
            // exit bar checks.
            if (isRateOpened && rectRate.contains(xPoint, yPoint)) {
                Animation animateRateHide = AnimationUtils.loadAnimation(MainActivity.this, R.anim.alpha_hide);
                assert animateRateHide != null;
                // isRateOpened drops at the start of the fade, so a quick second tap already
                // reaches the exit bar; the overlay's visibility is removed at the end of the
                // fade.
                animateRateHide.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation arg0) {

                        textureRate.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationStart(Animation arg0) {
                        isRateOpened = false;
                    }
                });
                // Rate and not-show both clear and save the rate flag, so the overlay stops
                // appearing with the exit panel; rate also opens the store page. Not-now only
                // hides the overlay, so it returns the next time the exit panel opens.
                if (rectClickRate.contains(xPoint, yPoint)) {
                    appGlobal.setIsRate(false);
                    appGlobal.saveBoolean(KEY_IS_RATE, false);

                    textureRate.startAnimation(animateRateHide);

                    // The market: scheme is handled by an installed store app, which opens this
                    // package's page.
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.caldavio.cadrumkit"));
                    try {
                        startActivity(rateIntent);
                    } catch (ActivityNotFoundException e) {
                        // No store app handles market links on this device.
                        e.printStackTrace();
                    }
                } else if (rectClickRateNotShow.contains(xPoint, yPoint)) {
                    appGlobal.setIsRate(false);
                    appGlobal.saveBoolean(KEY_IS_RATE, false);
                    textureRate.startAnimation(animateRateHide);
                } else if (rectClickRateNotNow.contains(xPoint, yPoint)) {
                    textureRate.startAnimation(animateRateHide);
                }
            } else if (rectExit.contains(xPoint, yPoint)) {
                // No fades out the bar and its label, and also the rate overlay if it is open.
                if (rectClickExitNo.contains(xPoint, yPoint)) {
                    Animation animateExitHide = AnimationUtils.loadAnimation(MainActivity.this, R.anim.alpha_hide);
                    assert animateExitHide != null;
                    animateExitHide.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            textureExit.setVisibility(View.INVISIBLE);
                            textureExitLang.setVisibility(View.INVISIBLE);
                            textureRate.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationStart(Animation arg0) {
                            isExitOpened = false;
                            isRateOpened = false;
                        }
                    });

                    // One animation object runs on several views at once. Its listener clears both
                    // flags at the start and hides all three overlays at the end, including a rate
                    // overlay that was not animated.
                    textureExit.startAnimation(animateExitHide);
                    textureExitLang.startAnimation(animateExitHide);

                    // The start callback fires only when the animation first draws, so
                    // isRateOpened still holds its value from before this tap.
                    if (isRateOpened) {
                        textureRate.startAnimation(animateExitHide);
                    }
                } else if (rectClickExitYes.contains(xPoint, yPoint)) {
                    // Yes shows the ad if it has loaded, then calls the base class's back handling
                    // directly. That skips this class's onBackPressed, which returns at once while
                    // the exit panel is open.
                    if (interstitial.isReady()) {
                        interstitial.show();
                    }
                    super.onBackPressed();
                }
            } else {
                // A tap anywhere else on the screen closes the exit panel the same way No does.
                Animation animateExitHide = AnimationUtils.loadAnimation(MainActivity.this, R.anim.alpha_hide);
                assert animateExitHide != null;
                animateExitHide.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        textureExit.setVisibility(View.INVISIBLE);
                        textureExitLang.setVisibility(View.INVISIBLE);
                        textureRate.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationStart(Animation arg0) {
                        isExitOpened = false;
                        isRateOpened = false;
                    }
                });

                textureExit.startAnimation(animateExitHide);
                textureExitLang.startAnimation(animateExitHide);

                if (isRateOpened)
                    textureRate.startAnimation(animateExitHide);
            }
            return false;

        } else if (appGlobal.getIsShowMenu()) {
            // A tap outside the bar closes the menu. The AppGlobal flag clears at once and
            // isMenuOpened clears at the start of the fade.
            if (!rectMenu.contains(xPoint, yPoint)) {
                appGlobal.setIsShowMenu(false);
                Animation menuAnimationHide = AnimationUtils.loadAnimation(MainActivity.this, R.anim.alpha_hide);
                assert menuAnimationHide != null;
                menuAnimationHide.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        textureMenu.setVisibility(View.INVISIBLE);
                        texturePreset.setVisibility(View.INVISIBLE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationStart(Animation arg0) {
                        isMenuOpened = false;
                    }
                });

                textureMenu.startAnimation(menuAnimationHide);
                texturePreset.startAnimation(menuAnimationHide);
            } else {
                if (rectClickMenuAbout.contains(xPoint, yPoint)) {
                    Intent intentAbout = new Intent(MainActivity.this, AboutActivity.class);
                    startActivity(intentAbout);
                } else if (rectClickMenuHelp.contains(xPoint, yPoint)) {
                    Intent intentHelp = new Intent(MainActivity.this, HelpActivity.class);
                    startActivity(intentHelp);
                } else if (rectClickMenuMixer.contains(xPoint, yPoint)) {
                    Intent intentMixer = new Intent(MainActivity.this, MixerActivity.class);
                    startActivity(intentMixer);
                } else if (rectClickMenuShare.contains(xPoint, yPoint)) {
                    // Share writes the logo as a JPEG at quality 90 into a folder on external
                    // storage, creating the folder first, then offers the file through the system
                    // chooser with a subject and a text line. If the write fails, the error is
                    // printed and the chooser still opens with the same file path.
                    Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.drum_logo);
                    File file;
                    String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/android/data/com.caldavio.com.caldavio.cadrumkit";
                    File dir = new File(file_path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    file = new File(dir, "drum_logo.jpg");
                    FileOutputStream fOut;
                    try
                    {
                        fOut = new FileOutputStream(file);
                        bm.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                        fOut.flush();
                        fOut.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");

                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    share.putExtra(Intent.EXTRA_SUBJECT, "Classic A Drum Kit");
                    share.putExtra(Intent.EXTRA_TEXT, "Classic A Drum Kit (The best free drums for Android) https://play.google.com/store/apps/details?id=com.caldavio.cadrumkit #free #android #androidgames #drums");
                    startActivity(Intent.createChooser(share, "Share Image"));
                } else if (rectClickMenuFlip.contains(xPoint, yPoint)) {
                    // Flip fades the background and all twelve pads out over 500 ms; fillAfter
                    // keeps them transparent until the fade-in replaces this animation.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                    alphaAnimation.setDuration(500);
                    alphaAnimation.setFillAfter(true);
                    textureBackground.startAnimation(alphaAnimation);
                    textureD1.startAnimation(alphaAnimation);
                    textureD2.startAnimation(alphaAnimation);
                    textureD3.startAnimation(alphaAnimation);
                    textureD4.startAnimation(alphaAnimation);
                    textureD5.startAnimation(alphaAnimation);
                    textureD6.startAnimation(alphaAnimation);
                    textureD7.startAnimation(alphaAnimation);
                    textureD8.startAnimation(alphaAnimation);
                    textureD9.startAnimation(alphaAnimation);
                    textureD10.startAnimation(alphaAnimation);
                    textureD11.startAnimation(alphaAnimation);
                    textureD12.startAnimation(alphaAnimation);
                    // The listener is attached after the animation has started and still receives
                    // the start callback, because that callback fires on the first drawn frame.
                    alphaAnimation.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            // Once the views have faded out, each texture switches layout and then
                            // all of them fade back in over 300 ms.
                            setFlip();
                            AlphaAnimation aa = new AlphaAnimation(0, 1);
                            aa.setDuration(300);
                            aa.setFillAfter(true);

                            textureBackground.startAnimation(aa);
                            textureD1.startAnimation(aa);
                            textureD2.startAnimation(aa);
                            textureD3.startAnimation(aa);
                            textureD4.startAnimation(aa);
                            textureD5.startAnimation(aa);
                            textureD6.startAnimation(aa);
                            textureD7.startAnimation(aa);
                            textureD8.startAnimation(aa);
                            textureD9.startAnimation(aa);
                            textureD10.startAnimation(aa);
                            textureD11.startAnimation(aa);
                            textureD12.startAnimation(aa);

                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationStart(Animation arg0) {
                            // The flip flag toggles and is saved at the start of the fade, so
                            // during the 500 ms fade taps already use the mirrored tap areas while
                            // the old images still show.
                            appGlobal.setIsFlip(!appGlobal.getIsFlip());
                            appGlobal.saveBoolean(KEY_IS_FLIP, appGlobal.getIsFlip());
                        }
                    });

                } else
                    return true;
            }
            // Taps inside the bar that hit no button return true at the line above; every other
            // menu tap ends here.
            return false;
        } else if (rectClickSetting.contains(xPoint, yPoint)) {
            // The settings button opens the menu. The AppGlobal flag is set now, so the next tap
            // is a menu tap even during the fade, while isMenuOpened waits for the fade to end.
            appGlobal.setIsShowMenu(true);

            Animation menuAnimationShow = AnimationUtils.loadAnimation(MainActivity.this, R.anim.alpha_show);
            assert menuAnimationShow != null;
            menuAnimationShow.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                    isMenuOpened = true;
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {
                    // The views turn visible at the start of the fade, so the fade is seen from
                    // transparent.
                    textureMenu.setVisibility(View.VISIBLE);
                    texturePreset.setVisibility(View.VISIBLE);
                }
            });
            textureMenu.startAnimation(menuAnimationShow);
            texturePreset.startAnimation(menuAnimationShow);
            return false;
        } else {
            // Pad tests run from 10 down to 1 and stop at the first hit, so where tap squares
            // overlap the higher-numbered pad wins. A press inside a square but outside its
            // shrunken circle falls through to the next pad.
            if (appGlobal.getIsFlip()) {
                // Pads 10 to 12 use the full circle. Pads 1 and 3 to 9 lose 20 px of radius and
                // pad 2 loses 7; these margins are fixed pixels and do not scale with the screen.
                if (InUtility(rectFlipClick10, xPoint, yPoint, 10))
                    return false;
                if (InUtility(rectFlipClick11, xPoint, yPoint, 11))
                    return false;
                if (InUtility(rectFlipClick12, xPoint, yPoint, 12))
                    return false;
                if (inCircle(rectFlipClick9, xPoint, yPoint, 9, 20))
                    return true;
                if (inCircle(rectFlipClick8, xPoint, yPoint, 8, 20))
                    return true;
                if (inCircle(rectFlipClick7, xPoint, yPoint, 7, 20))
                    return true;
                if (inCircle(rectFlipClick6, xPoint, yPoint, 6, 20))
                    return true;
                if (inCircle(rectFlipClick5, xPoint, yPoint, 5, 20))
                    return true;
                if (inCircle(rectFlipClick4, xPoint, yPoint, 4, 20))
                    return true;
                if (inCircle(rectFlipClick3, xPoint, yPoint, 3, 20))
                    return true;
                if (inCircle(rectFlipClick2, xPoint, yPoint, 2, 7))
                    return true;
                if (inCircle(rectFlipClick1, xPoint, yPoint, 1, 20))
                    return true;
            } else {
                if (InUtility(rectClick10, xPoint, yPoint, 10))
                    return false;
                if (InUtility(rectClick11, xPoint, yPoint, 11))
                    return false;
                if (InUtility(rectClick12, xPoint, yPoint, 12))
                    return false;
                if (inCircle(rectClick9, xPoint, yPoint, 9, 20))
                    return true;
                if (inCircle(rectClick8, xPoint, yPoint, 8, 20))
                    return true;
                if (inCircle(rectClick7, xPoint, yPoint, 7, 20))
                    return true;
                if (inCircle(rectClick6, xPoint, yPoint, 6, 20))
                    return true;
                if (inCircle(rectClick5, xPoint, yPoint, 5, 20))
                    return true;
                if (inCircle(rectClick4, xPoint, yPoint, 4, 20))
                    return true;
                if (inCircle(rectClick3, xPoint, yPoint, 3, 20))
                    return true;
                if (inCircle(rectClick2, xPoint, yPoint, 2, 7))
                    return true;
                if (inCircle(rectClick1, xPoint, yPoint, 1, 20))
                    return true;
            }
        }
        return true;
    }

    /**
     * Switches layout on the background and the twelve pads only; the settings button, menu,
     * overlays and banner keep their placement.
     */
    private void setFlip() {
        textureBackground.setFlip();
        textureD1.setFlip();
        textureD2.setFlip();
        textureD3.setFlip();
        textureD4.setFlip();
        textureD5.setFlip();
        textureD6.setFlip();
        textureD7.setFlip();
        textureD8.setFlip();
        textureD9.setFlip();
        textureD10.setFlip();
        textureD11.setFlip();
        textureD12.setFlip();
    }

    /**
     * Plays the single sound for pads 10 to 12 when the point lies inside the circle inscribed in
     * rect. The radius is half the width computed in int, so a 101 px square gives 50. The centre
     * is taken as left plus radius and top plus radius, which assumes a square.
     */
    private boolean InUtility(Rect rect, float x, float y, int value) {
        if (rect.contains((int) x, (int) y)) {
            float Radius = (rect.right - rect.left) / 2;
            float dX = x - rect.left - Radius;
            float dY = y - rect.top - Radius;
            float distance = (float) Math.sqrt(dX * dX + dY * dY);

            if (distance <= Radius) {
                playSound(value, 0);
                return true;
            }
        }
        return false;
    }

    /**
     * Plays the zone sound for pads 1 to 9 and kicks that pad's texture. It returns true only when
     * the point lies within Radius minus delta of the centre and value is 1 to 9; a point in the
     * square but outside that circle returns false. Inside the circle, the distance from the
     * centre, compared with d45, d57 or d103, picks the zone.
     */
    private boolean inCircle(Rect rect, float x, float y, int value, int delta) {
        if (rect.contains((int) x, (int) y)) {

            float Radius = (rect.right - rect.left) / 2;
            float dX = x - rect.left - Radius;
            float dY = y - rect.top - Radius;
            float distance = (float) Math.sqrt(dX * dX + dY * dY);

            // Pad 1: the centre disc up to d57 plays (1, 0) and the rest of the circle plays (1,
            // 1). At 800 px width, a touch 60 px from the centre gets (1, 1).
            if (distance <= (Radius - delta) && value == 1) {

                if (distance <= d57) {
                    playSound(1, 0);
                    textureD1.Kick();
                } else {
                    playSound(1, 1);
                    textureD1.Kick();
                }
                return true;
            }
            // Pad 2 has three zones. The outer ring from d103 outward plays (2, 0) without kicking
            // the texture, the centre disc up to d45 plays (2, 1), and the band between them
            // splits by side. At 800 px width the radius is 130, so the outer ring runs from 103
            // to 123 px.
            if (distance <= (Radius - delta) && value == 2) {
                if (distance >= d103) {
                    playSound(2, 0);
                    return true;
                } else if (distance <= d45) {
                    playSound(2, 1);
                    textureD2.Kick();
                    return true;
                } else {
                    // In the middle band, the normal layout plays (2, 2) on the right half and (2,
                    // 3) on the left; the mirrored layout swaps the halves.
                    if (appGlobal.getIsFlip()) {
                        if (x < (rect.right - Radius)) {
                            playSound(2, 2);
                            textureD2.Kick();
                        } else {
                            playSound(2, 3);
                            textureD2.Kick();
                        }
                    } else {
                        if (x >= (rect.right - Radius)) {
                            playSound(2, 2);
                            textureD2.Kick();
                        } else {
                            playSound(2, 3);
                            textureD2.Kick();
                        }
                    }
                    return true;
                }
            }
            // Toms 3 to 5 have one sound each and mark themselves as last played, so a slide that
            // starts inside the same tom does not replay it.
            if (distance <= (Radius - delta) && value == 3) {
                playSound(3, 0);
                _isMoveClick3 = true;
                textureD3.Kick();
                return true;
            }
            if (distance <= (Radius - delta) && value == 4) {
                playSound(4, 0);
                _isMoveClick4 = true;
                textureD4.Kick();
                return true;
            }
            if (distance <= (Radius - delta) && value == 5) {
                playSound(5, 0);
                _isMoveClick5 = true;
                textureD5.Kick();
                return true;
            }
            if (distance <= (Radius - delta) && value == 6) {
                // Pad 6: the centre disc up to d45 plays (6, 0); elsewhere a triangle test splits
                // the square along a diagonal.
                if (distance <= d45) {
                    playSound(6, 0);
                    textureD6.Kick();
                    return true;
                } else {
                    // Index 0 is the touch point, 1..3 are the triangle corners
                    int[] xPoint = new int[4];
                    int[] yPoint = new int[4];
                    // The triangle uses the square's two top corners plus the bottom-left corner
                    // in the normal layout, or the bottom-right corner when mirrored. That is the
                    // half above the diagonal through that third corner. A point inside it plays
                    // (6, 1) and the rest plays (6, 2).
                    if (appGlobal.getIsFlip()) {
                        xPoint[0] = (int) x;
                        xPoint[1] = rect.left;
                        xPoint[2] = rect.right;
                        xPoint[3] = rect.right;
                        yPoint[0] = (int) y;
                        yPoint[1] = rect.top;
                        yPoint[2] = rect.top;
                        yPoint[3] = rect.bottom;
                    } else {
                        xPoint[0] = (int) x;
                        xPoint[1] = rect.left;
                        xPoint[2] = rect.right;
                        xPoint[3] = rect.left;
                        yPoint[0] = (int) y;
                        yPoint[1] = rect.top;
                        yPoint[2] = rect.top;
                        yPoint[3] = rect.bottom;
                    }

                    if (inTriangle(xPoint, yPoint)) {
                        playSound(6, 1);
                        textureD6.Kick();
                    } else {
                        playSound(6, 2);
                        textureD6.Kick();
                    }
                    return true;
                }
            }
            // Pads 7 and 9 split at d45, with the centre disc playing sub 0 and the rest sub 1;
            // pad 8 has a single sound.
            if (distance <= (Radius - delta) && value == 7) {
                if (distance <= d45) {
                    playSound(7, 0);
                    textureD7.Kick();
                } else {
                    playSound(7, 1);
                    textureD7.Kick();
                }
                return true;
            }
            if (distance <= (Radius - delta) && value == 8) {
                playSound(8, 0);
                textureD8.Kick();
                return true;
            }
            if (distance <= (Radius - delta) && value == 9) {
                if (distance <= d45) {
                    playSound(9, 0);
                    textureD9.Kick();
                } else {
                    playSound(9, 1);
                    textureD9.Kick();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a pad number and zone to one AppGlobal play call. Pads 1, 2, 6, 7 and 9 choose by
     * subValue and the others ignore it; any pair not listed plays nothing.
     */
    private void playSound(int value, int subValue) {
        switch (value) {
            case 1:
                switch (subValue) {
                    case 0:
                        appGlobal.playSoundB();
                        break;
                    case 1:
                        appGlobal.playSoundA();
                        break;
                }
                break;
            case 2:
                switch (subValue) {
                    case 0:
                        appGlobal.playSoundC();
                        break;
                    case 1:
                        appGlobal.playSoundD();
                        break;
                    case 2:
                        appGlobal.playSoundF();
                        break;
                    case 3:
                        appGlobal.playSoundE();
                        break;
                }
                break;
            case 3:
                appGlobal.playSoundM();
                break;
            case 4:
                appGlobal.playSoundN();
                break;
            case 5:
                appGlobal.playSoundO();
                break;
            case 6:
                switch (subValue) {
                    case 0:
                        appGlobal.playSoundH();
                        break;
                    case 1:
                        appGlobal.playSoundI();
                        break;
                    case 2:
                        appGlobal.playSoundG();
                        break;
                }
                break;
            case 7:
                switch (subValue) {
                    case 0:
                        appGlobal.playSoundS();
                        break;
                    case 1:
                        appGlobal.playSoundJ();
                        break;
                }
                break;
            case 8:
                appGlobal.playSoundK();
                break;
            case 9:
                switch (subValue) {
                    case 0:
                        appGlobal.playSoundT();
                        break;
                    case 1:
                        appGlobal.playSoundL();
                        break;
                }
                break;
            case 10:
                appGlobal.playSoundP();
                break;
            case 11:
                appGlobal.playSoundQ();
                break;
            case 12:
                appGlobal.playSoundR();
                break;

        }
    }

    // Checks whether point 0 lies inside the triangle formed by points 1, 2 and 3
    private boolean inTriangle(int[] xPoint, int[] yPoint) {
        // Each vector pair gives a cross product equal to twice the signed area of point 0 with
        // one edge: the first with edge 1-2, the second with 2-3, the third with 3-1. Point 0 is
        // inside when all three share a sign, and a zero counts for either sign, so points on an
        // edge count as inside. Example with corners (0,0), (10,0), (0,10): point (2,2) gives 20,
        // 60, 20 and is inside; point (8,8) gives 80, -60, 80 and is outside.
        int ax = xPoint[1] - xPoint[0];
        int ay = yPoint[1] - yPoint[0];
        int bx = xPoint[2] - xPoint[1];
        int by = yPoint[2] - yPoint[1];
        int cx = xPoint[3] - xPoint[0];
        int cy = yPoint[3] - yPoint[0];
        int ox = xPoint[2] - xPoint[0];
        int oy = yPoint[2] - yPoint[0];
        int dx = xPoint[3] - xPoint[2];
        int dy = yPoint[3] - yPoint[2];
        int ex = xPoint[1] - xPoint[3];
        int ey = yPoint[1] - yPoint[3];
        return ((ax * by - ay * bx >= 0 && ox * dy - oy * dx >= 0 && cx * ey - ex * cy >= 0) || (ax * by - ay * bx <= 0 && ox * dy - oy * dx <= 0 && cx * ey - ex * cy <= 0));
    }
    /**
     * Slide test for one pad, used by rataplanMove and rataplanFlipMove, which stop their scan
     * when it returns true. Pads 7 to 9 play nothing on a slide but return true whenever the point
     * is inside their shrunken circle, so they block any tom underneath. A tom that is already
     * marked makes the call return true at once.
     */
    private boolean inMove(Rect rect, float x, float y, int value, int delta) {
        if (value == 3 && _isMoveClick3)
            return true;
        if (value == 4 && _isMoveClick4)
            return true;
        if (value == 5 && _isMoveClick5)
            return true;
        if (rect.contains((int) x, (int) y)) {
            float Radius = (rect.right - rect.left) / 2;
            float dX = x - rect.left - Radius;
            float dY = y - rect.top - Radius;
            float distance = (float) Math.sqrt(dX * dX + dY * dY);
            if (distance <= (Radius - delta) && value == 7)
                return true;
            if (distance <= (Radius - delta) && value == 8)
                return true;
            if (distance <= (Radius - delta) && value == 9)
                return true;
            // Marking this tom clears the other two. Sliding 3 to 4 to 3 therefore plays every
            // entry: moving onto 4 clears the mark on 3, so 3 fires again when the finger returns.
            if (distance <= (Radius - delta) && value == 3) {
                if (_isMoveClick3)
                    return false;

                playSound(3, 0);
                textureD3.Kick();

                _isMoveClick3 = true;
                _isMoveClick4 = false;
                _isMoveClick5 = false;
                return true;
            }
            if (distance <= (Radius - delta) && value == 4) {
                if (_isMoveClick4)
                    return false;

                playSound(4, 0);
                textureD4.Kick();

                _isMoveClick3 = false;
                _isMoveClick4 = true;
                _isMoveClick5 = false;
                return true;
            }
            if (distance <= (Radius - delta) && value == 5) {
                if (_isMoveClick5)
                    return false;

                playSound(5, 0);
                textureD5.Kick();

                _isMoveClick3 = false;
                _isMoveClick4 = false;
                _isMoveClick5 = true;
            }
        }
        return false;
    }

    /**
     * Checks pads 7 to 9 first, then each tom whose mark is clear. Trace: a press on tom 3 marks
     * it; sliding onto tom 4 skips 3, plays 4 and moves the mark; moving on inside 4 skips 4, so
     * nothing replays until the finger enters a different tom.
     */
    private void rataplanMove(int xPoint, int yPoint) {
        if (inMove(rectClick7, xPoint, yPoint, 7, 20))
            return;
        if (inMove(rectClick8, xPoint, yPoint, 8, 20))
            return;
        if (inMove(rectClick9, xPoint, yPoint, 9, 20))
            return;
        if (!_isMoveClick3) {
            if (inMove(rectClick3, xPoint, yPoint, 3, 20))
                return;
        }
        if (!_isMoveClick4) {
            if (inMove(rectClick4, xPoint, yPoint, 4, 20))
                return;
        }
        if (!_isMoveClick5) {
            if (inMove(rectClick5, xPoint, yPoint, 5, 20))
                return;
        }

    }

    /**
     * Same order and rules as rataplanMove, using the mirrored tap areas.
     */
    private void rataplanFlipMove(int xPoint, int yPoint) {
        if (inMove(rectFlipClick7, xPoint, yPoint, 7, 20))
            return;
        if (inMove(rectFlipClick8, xPoint, yPoint, 8, 20))
            return;
        if (inMove(rectFlipClick9, xPoint, yPoint, 9, 20))
            return;
        if (!_isMoveClick3) {
            if (inMove(rectFlipClick3, xPoint, yPoint, 3, 20))
                return;
        }
        if (!_isMoveClick4) {
            if (inMove(rectFlipClick4, xPoint, yPoint, 4, 20))
                return;
        }
        if (!_isMoveClick5) {
            if (inMove(rectFlipClick5, xPoint, yPoint, 5, 20))
                return;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back does nothing while the exit panel is open; only its buttons, or a tap elsewhere on
        // the screen, close it.
        if (isExitOpened) {
            return;
        }
        // Back with the menu fully open closes it. During the menu's fade-in isMenuOpened is still
        // false, so back at that point opens the exit panel instead.
        if (isMenuOpened) {
            appGlobal.setIsShowMenu(false);
            isMenuOpened = false;
            Animation menuAnimationHide = AnimationUtils.loadAnimation(MainActivity.this, R.anim.alpha_hide);
            assert menuAnimationHide != null;
            menuAnimationHide.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                    textureMenu.setVisibility(View.INVISIBLE);
                    texturePreset.setVisibility(View.INVISIBLE);
                    isMenuOpened = false;
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {}
            });

            textureMenu.startAnimation(menuAnimationHide);
            texturePreset.startAnimation(menuAnimationHide);
            return;
        }
        // Otherwise back fades in the exit bar, its label and, when the rate flag is set, the rate
        // overlay. isExitOpened turns true at the start of the fade, so taps from then on go to
        // the exit branch of onDown.
        Animation animateExitShow = AnimationUtils.loadAnimation(MainActivity.this, R.anim.alpha_show);
        assert animateExitShow != null;
        animateExitShow.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
                textureExit.setVisibility(View.VISIBLE);
                textureExitLang.setVisibility(View.VISIBLE);

                if (appGlobal.getIsRate()) {
                    textureRate.setVisibility(View.VISIBLE);
                    isRateOpened = true;
                }

                isExitOpened = true;
            }
        });
        textureExit.startAnimation(animateExitShow);
        textureExitLang.startAnimation(animateExitShow);
        if (appGlobal.getIsRate())
            textureRate.startAnimation(animateExitShow);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key opens the menu the same way the settings button does, and the key
        // is consumed even when the menu is already shown. Other keys, back among them, get the
        // default handling.
        if(keyCode == KeyEvent.KEYCODE_MENU)
        {
            if (!appGlobal.getIsShowMenu()) {
                appGlobal.setIsShowMenu(true);

                Animation menuAnimationShow = AnimationUtils.loadAnimation(MainActivity.this, R.anim.alpha_show);
                assert menuAnimationShow != null;
                menuAnimationShow.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation arg0)
                    {
                        isMenuOpened = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationStart(Animation arg0)
                    {
                        textureMenu.setVisibility(View.VISIBLE);
                        texturePreset.setVisibility(View.VISIBLE);
                    }
                });
                textureMenu.startAnimation(menuAnimationShow);
                texturePreset.startAnimation(menuAnimationShow);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
