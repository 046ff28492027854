/*
 * Drives a mixer screen for nine drum sounds, where each sound has a volume slider, a pan balance
 * control and a button that plays it. Slider and balance changes are turned into left and right
 * gains and written into arrays held by the shared AppGlobal application object (CurrentVolume,
 * CurrentBalance, ArrayVolume). A preset spinner loads stored values into those arrays and the
 * controls. Any manual edit moves the spinner to preset 0, and the isChangeCurrentValue flag stops
 * that selection from reloading over the edit. Cancel returns to the last applied preset, Reset
 * returns to preset 0, and onPause saves the shared state only when isChangeData was set.
 */
package com.caldavio.cadrumkit;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.caldavio.cadrumkit.controls.Balance;
import com.caldavio.cadrumkit.controls.Slider;
import com.caldavio.cadrumkit.core.AppGlobal;

public class MixerActivity extends Activity implements Slider.OnSliderChangeListener, Balance.OnBalanceChangeListener, View.OnTouchListener {

    Button btnMixerPlay1;
    Button btnMixerPlay2;
    Button btnMixerPlay3;
    Button btnMixerPlay4;
    Button btnMixerPlay5;
    Button btnMixerPlay6;
    Button btnMixerPlay7;
    Button btnMixerPlay8;
    Button btnMixerPlay9;

    Balance balance1;
    Balance balance2;
    Balance balance3;
    Balance balance4;
    Balance balance5;
    Balance balance6;
    Balance balance7;
    Balance balance8;
    Balance balance9;

    Slider slider1;
    Slider slider2;
    Slider slider3;
    Slider slider4;
    Slider slider5;
    Slider slider6;
    Slider slider7;
    Slider slider8;
    Slider slider9;

    Button btnMixerReverb;
    TextView btnMixerCancel;
    TextView btnMixerReset;
    Button btnMixerBack;

    Spinner spinnerPreset;

    RelativeLayout layoutMixerContent;
    LinearLayout layoutMixerSurface;

    AppGlobal appGlobal;

    AdView adViewMixer;

    /**
     * Spinner position of the last preset applied through onItemSelected. Cancel selects this
     * position again, and Reset sets it to 0; as an int field it starts at 0.
     */
    int oldSoundTypeId;
    float fontSize;
    float itemHeight;
    /**
     * True while manual edits since the last applied preset can be undone. The Cancel handler does
     * nothing unless it is set.
     */
    boolean isCancel;
    /**
     * When false, the next onItemSelected only records the position and skips reloading values.
     * Every onItemSelected sets it back to true, so one clear suppresses one reload.
     */
    boolean isChangeCurrentValue = true;
    /**
     * Set by any edit, preset change or reverb toggle; onPause writes the shared state only when
     * it is true.
     */
    boolean isChangeData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mixer);


        appGlobal = (AppGlobal) getApplicationContext();

        //Get Screen element
        layoutMixerContent = findViewById(R.id.layoutMixerContent);
        layoutMixerSurface = findViewById(R.id.layoutMixerSurface);

        btnMixerReverb = findViewById(R.id.btnMixerReverb);
        btnMixerCancel = findViewById(R.id.btnMixerCancel);
        btnMixerReset = findViewById(R.id.btnMixerReset);
        btnMixerBack = findViewById(R.id.btnMixerBack);

        // Base size of 12 multiplied by the app font scale, used for the spinner text.
        fontSize = appGlobal.getFontScale() * 12;
        // Drop-down row height as 10% of screen height, e.g. 1920 px gives 192 px rows.
        itemHeight = appGlobal.getScreenHeight() * 0.1f;

        // Forces the content layout to the full screen size reported by AppGlobal.
        ViewGroup.LayoutParams params = layoutMixerContent.getLayoutParams();
        if (params != null) {
            params.width = appGlobal.getScreenWidth();
            params.height = appGlobal.getScreenHeight();
        }

        //Get Ads view
        adViewMixer = findViewById(R.id.adViewMixer);

        //Center Ads
        int widthBanner = AdSize.createAdSize(AdSize.IAB_BANNER, this).getWidthInPixels(this);
        // Centres the banner horizontally, e.g. a 1080 px screen and a 936 px banner give a left
        // offset of (1080 - 936) / 2 = 72.
        int leftBanner = (appGlobal.getScreenWidth() - widthBanner) / 2;
        adViewMixer.setX(leftBanner);

        spinnerPreset = findViewById(R.id.spinnerPreset);
        // Items come from appGlobal.PresetType, so a spinner position is used directly as the
        // sound type id.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, appGlobal.PresetType) {

            // Restyles each drop-down row with white text, the scaled font size and the fixed row
            // height computed above.
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View dropDownView = super.getDropDownView(position, convertView, parent);

                if (dropDownView != null) {

                    dropDownView.setVisibility(View.VISIBLE);
                    TextView text = dropDownView.findViewById(android.R.id.text1);
                    text.setTextColor(Color.WHITE);
                    text.setTextSize(fontSize);

                    ViewGroup.LayoutParams p = dropDownView.getLayoutParams();
                    if (p != null) {
                        p.height = (int) itemHeight;
                    }
                    dropDownView.setLayoutParams(p);
                }

                return dropDownView;

            }
        };

        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerPreset.setAdapter(adapter);
        // Shows the stored preset; the selection listener that reacts to positions is registered
        // later in onCreate.
        spinnerPreset.setSelection(appGlobal.getSoundTypeId());

        //Get Action element
        btnMixerPlay1 = findViewById(R.id.btnMixerPlay1);
        btnMixerPlay2 = findViewById(R.id.btnMixerPlay2);
        btnMixerPlay3 = findViewById(R.id.btnMixerPlay3);
        btnMixerPlay4 = findViewById(R.id.btnMixerPlay4);
        btnMixerPlay5 = findViewById(R.id.btnMixerPlay5);
        btnMixerPlay6 = findViewById(R.id.btnMixerPlay6);
        btnMixerPlay7 = findViewById(R.id.btnMixerPlay7);
        btnMixerPlay8 = findViewById(R.id.btnMixerPlay8);
        btnMixerPlay9 = findViewById(R.id.btnMixerPlay9);

        //Set Touch Event Handler
        btnMixerPlay1.setOnTouchListener(this);
        btnMixerPlay2.setOnTouchListener(this);
        btnMixerPlay3.setOnTouchListener(this);
        btnMixerPlay4.setOnTouchListener(this);
        btnMixerPlay5.setOnTouchListener(this);
        btnMixerPlay6.setOnTouchListener(this);
        btnMixerPlay7.setOnTouchListener(this);
        btnMixerPlay8.setOnTouchListener(this);
        btnMixerPlay9.setOnTouchListener(this);

        //Get Balance element
        balance1 = findViewById(R.id.balance1);
        balance2 = findViewById(R.id.balance2);
        balance3 = findViewById(R.id.balance3);
        balance4 = findViewById(R.id.balance4);
        balance5 = findViewById(R.id.balance5);
        balance6 = findViewById(R.id.balance6);
        balance7 = findViewById(R.id.balance7);
        balance8 = findViewById(R.id.balance8);
        balance9 = findViewById(R.id.balance9);

        //Set Balance Change Event Handler
        balance1.setOnBalanceChangeListener(this);
        balance2.setOnBalanceChangeListener(this);
        balance3.setOnBalanceChangeListener(this);
        balance4.setOnBalanceChangeListener(this);
        balance5.setOnBalanceChangeListener(this);
        balance6.setOnBalanceChangeListener(this);
        balance7.setOnBalanceChangeListener(this);
        balance8.setOnBalanceChangeListener(this);
        balance9.setOnBalanceChangeListener(this);

        slider1 = findViewById(R.id.slider1);
        slider2 = findViewById(R.id.slider2);
        slider3 = findViewById(R.id.slider3);
        slider4 = findViewById(R.id.slider4);
        slider5 = findViewById(R.id.slider5);
        slider6 = findViewById(R.id.slider6);
        slider7 = findViewById(R.id.slider7);
        slider8 = findViewById(R.id.slider8);
        slider9 = findViewById(R.id.slider9);


        slider1.setOnSliderChangeListener(this);
        slider2.setOnSliderChangeListener(this);
        slider3.setOnSliderChangeListener(this);
        slider4.setOnSliderChangeListener(this);
        slider5.setOnSliderChangeListener(this);
        slider6.setOnSliderChangeListener(this);
        slider7.setOnSliderChangeListener(this);
        slider8.setOnSliderChangeListener(this);
        slider9.setOnSliderChangeListener(this);

        // reverb button click event handler
        View.OnClickListener onButtonMixerReverbClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the shared reverb flag, marks data as changed so onPause saves it, and
                // refreshes the background.
                appGlobal.setIsReverb(!appGlobal.getIsReverb());
                isChangeData = true;
                onReverb();
            }
        };

        btnMixerReverb.setOnClickListener(onButtonMixerReverbClick);

        //Scale Text Size
        appGlobal.scaleTextSize(layoutMixerContent, appGlobal.getFontScale());
        onReverb();

        // Reset, Cancel and Back are handled in onTouch on finger down, not through click
        // listeners.
        btnMixerReset.setOnTouchListener(this);
        btnMixerCancel.setOnTouchListener(this);
        btnMixerBack.setOnTouchListener(this);

        spinnerPreset.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Child 0 of the spinner is the view showing the current choice; it gets the same
                // white text and size as the drop-down rows.
                TextView textView = (TextView) parent.getChildAt(0);
                if (textView != null) {
                    textView.setTextColor(Color.WHITE);
                    textView.setTextSize(fontSize);
                }

                // The position is recorded in AppGlobal even when the reload below is skipped.
                appGlobal.setSoundTypeId(position);

                if (isChangeCurrentValue) {

                    // Values are reinitialized only when the preset differs from the last applied
                    // one; picking the same preset again only refreshes the controls. Example:
                    // stored preset 2 with oldSoundTypeId still 0 from startup reloads preset 2
                    // and sets isChangeData.
                    if (oldSoundTypeId != position) {
                        appGlobal.initCurrentValue();
                        appGlobal.initArrayVolume(position);
                        isChangeData = true;
                    }

                    setPosValue();

                    // A freshly applied preset leaves nothing to cancel.
                    isCancel = false;

                    // Cancel is greyed out only for non-zero presets; for position 0 its colour is
                    // left as it was.
                    if (position != 0) {
                        btnMixerCancel.setTextColor(getResources().getColor(R.color.disabled_button));
                    }

                    // Remembered so Cancel can return to this preset later.
                    oldSoundTypeId = position;
                }

                isChangeCurrentValue = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Copies the stored balance and volume arrays into the nine controls, with array index i going
     * to control i+1. It is called after the arrays are reinitialized, so the controls show what
     * AppGlobal holds.
     */
    private void setPosValue() {
        balance1.setValue(appGlobal.CurrentBalance[0]);
        balance2.setValue(appGlobal.CurrentBalance[1]);
        balance3.setValue(appGlobal.CurrentBalance[2]);
        balance4.setValue(appGlobal.CurrentBalance[3]);
        balance5.setValue(appGlobal.CurrentBalance[4]);
        balance6.setValue(appGlobal.CurrentBalance[5]);
        balance7.setValue(appGlobal.CurrentBalance[6]);
        balance8.setValue(appGlobal.CurrentBalance[7]);
        balance9.setValue(appGlobal.CurrentBalance[8]);

        slider1.setValue(appGlobal.CurrentVolume[0]);
        slider2.setValue(appGlobal.CurrentVolume[1]);
        slider3.setValue(appGlobal.CurrentVolume[2]);
        slider4.setValue(appGlobal.CurrentVolume[3]);
        slider5.setValue(appGlobal.CurrentVolume[4]);
        slider6.setValue(appGlobal.CurrentVolume[5]);
        slider7.setValue(appGlobal.CurrentVolume[6]);
        slider8.setValue(appGlobal.CurrentVolume[7]);
        slider9.setValue(appGlobal.CurrentVolume[8]);
    }

    /**
     * Reverb on is shown by the func_on background on the mixer surface; resource id 0 removes the
     * background.
     */
    private void onReverb() {
        if (appGlobal.getIsReverb()) {
            layoutMixerSurface.setBackgroundResource(R.drawable.func_on);
        } else {
            layoutMixerSurface.setBackgroundResource(0);
        }
    }

    /**
     * Maps the moved slider to its channel index, reads that channel's balance and volume from the
     * controls, stores the new volume, and recomputes the channel's left and right gains. It then
     * marks the mix as a custom one by moving the spinner to preset 0.
     */
    @Override
    public void callbackSlider(Slider slider) {

        float b = 0;
        float v = 1;
        int index = 0;

        switch (slider.getId()) {
            case R.id.slider1:
                index = 0;
                b = balance1.getValue();
                v = slider1.getValue();
                break;

            case R.id.slider2:
                index = 1;
                b = balance2.getValue();
                v = slider2.getValue();
                break;

            case R.id.slider3:
                index = 2;
                b = balance3.getValue();
                v = slider3.getValue();
                break;

            case R.id.slider4:
                index = 3;
                b = balance4.getValue();
                v = slider4.getValue();
                break;

            case R.id.slider5:
                index = 4;
                b = balance5.getValue();
                v = slider5.getValue();
                break;

            case R.id.slider6:
                index = 5;
                b = balance6.getValue();
                v = slider6.getValue();
                break;

            case R.id.slider7:
                index = 6;
                b = balance7.getValue();
                v = slider7.getValue();
                break;

            case R.id.slider8:
                index = 7;
                b = balance8.getValue();
                v = slider8.getValue();
                break;

            case R.id.slider9:
                index = 8;
                b = balance9.getValue();
                v = slider9.getValue();
                break;
        }

        appGlobal.CurrentVolume[index] = v;

        float leftVolume;
        float rightVolume;

        // Linear panning: the side opposite the pan direction is scaled down and the other side
        // keeps the full volume. Example: b = -0.5, v = 0.8 gives left 0.8 and right 0.4; b =
        // 0.25, v = 0.8 gives left 0.6 and right 0.8; b = 0 gives both sides v.
        if (b < 0) {
            rightVolume = (1 + b) * v;
            leftVolume = v;
        } else {
            leftVolume = (1 - b) * v;
            rightVolume = v;
        }

        // Column 0 holds the left gain and column 1 the right gain for the channel.
        appGlobal.ArrayVolume[index][0] = leftVolume;
        appGlobal.ArrayVolume[index][1] = rightVolume;

        // The edit marks data for saving and enables Cancel, shown by switching its text to white.
        isChangeData = true;
        isCancel = true;
        btnMixerCancel.setTextColor(getResources().getColor(R.color.white_color));

        // Cleared before switching the spinner to preset 0, so that onItemSelected keeps the
        // hand-edited values instead of reloading them. onItemSelected sets the flag back to true.
        // A spinner already on 0 reports no selection, so the flag is then left set.
        if (spinnerPreset.getSelectedItemPosition() != 0)
            isChangeCurrentValue = false;
        spinnerPreset.setSelection(0);
    }

    /**
     * Same as callbackSlider except that the balance value is stored in CurrentBalance. Both paths
     * use the same gain formula, so the two must be changed together to keep ArrayVolume
     * consistent.
     */
    @Override
    public void callbackBalance(Balance balance) {
        float b = 0;
        float v = 1;
        int index = 0;

        switch (balance.getId()) {
            case R.id.balance1:
                index = 0;
                b = balance1.getValue();
                v = slider1.getValue();
                break;

            case R.id.balance2:
                index = 1;
                b = balance2.getValue();
                v = slider2.getValue();
                break;

            case R.id.balance3:
                index = 2;
                b = balance3.getValue();
                v = slider3.getValue();
                break;

            case R.id.balance4:
                index = 3;
                b = balance4.getValue();
                v = slider4.getValue();
                break;

            case R.id.balance5:
                index = 4;
                b = balance5.getValue();
                v = slider5.getValue();
                break;

            case R.id.balance6:
                index = 5;
                b = balance6.getValue();
                v = slider6.getValue();
                break;

            case R.id.balance7:
                index = 6;
                b = balance7.getValue();
                v = slider7.getValue();
                break;

            case R.id.balance8:
                index = 7;
                b = balance8.getValue();
                v = slider8.getValue();
                break;

            case R.id.balance9:
                index = 8;
                b = balance9.getValue();
                v = slider9.getValue();
                break;
        }

        appGlobal.CurrentBalance[index] = b;

        float leftVolume;
        float rightVolume;

        if (b < 0) {
            rightVolume = (1 + b) * v;
            leftVolume = v;
        } else {
            leftVolume = (1 - b) * v;
            rightVolume = v;
        }

        appGlobal.ArrayVolume[index][0] = leftVolume;
        appGlobal.ArrayVolume[index][1] = rightVolume;

        isChangeData = true;
        isCancel = true;
        btnMixerCancel.setTextColor(getResources().getColor(R.color.white_color));

        // Same guard as in callbackSlider, so moving to preset 0 keeps the edited values.
        if (spinnerPreset.getSelectedItemPosition() != 0)
            isChangeCurrentValue = false;
        spinnerPreset.setSelection(0);
    }

    /**
     * Acts only on ACTION_DOWN, so sounds start as soon as a pad is pressed. Returning false
     * leaves the event unconsumed, so the views still get their normal touch handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int action = event.getAction();
        int layoutId = v.getId();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                switch (layoutId) {
                    // Each of the nine play buttons triggers its own playSound method on
                    // AppGlobal.
                    case R.id.btnMixerPlay1:
                        appGlobal.playSoundA();
                        break;
                    case R.id.btnMixerPlay2:
                        appGlobal.playSoundD();
                        break;
                    case R.id.btnMixerPlay3:
                        appGlobal.playSoundG();
                        break;
                    case R.id.btnMixerPlay4:
                        appGlobal.playSoundM();
                        break;
                    case R.id.btnMixerPlay5:
                        appGlobal.playSoundN();
                        break;
                    case R.id.btnMixerPlay6:
                        appGlobal.playSoundO();
                        break;
                    case R.id.btnMixerPlay7:
                        appGlobal.playSoundS();
                        break;
                    case R.id.btnMixerPlay8:
                        appGlobal.playSoundK();
                        break;
                    case R.id.btnMixerPlay9:
                        appGlobal.playSoundT();
                        break;
                    case R.id.btnMixerBack:
                        // Leaves the screen the default way; onPause then saves any pending
                        // changes.
                        super.onBackPressed();
                        break;
                    case R.id.btnMixerCancel:
                        // Cancel works only after a manual edit since the last applied preset.
                        if (isCancel) {
                            // With preset 0 as the last applied preset the spinner is already on
                            // 0, so only the id is restored. Otherwise the old preset is selected
                            // again, and its selection callback sees the position equal to
                            // oldSoundTypeId and only refreshes the controls.
                            if (oldSoundTypeId == 0) {
                                appGlobal.setSoundTypeId(0);
                            } else {
                                spinnerPreset.setSelection(oldSoundTypeId);
                                appGlobal.setSoundTypeId(oldSoundTypeId);
                            }
                            // Rebuilds the stored values through AppGlobal and pushes them into
                            // the controls, discarding the manual edits.
                            appGlobal.initCurrentValue();
                            appGlobal.initArrayVolume();
                            setPosValue();
                            btnMixerCancel.setTextColor(getResources().getColor(R.color.disabled_button));
                            isCancel = false;
                            isChangeCurrentValue = true;
                        }
                        break;
                    case R.id.btnMixerReset:
                        // Reset forgets the previous preset, so Cancel can no longer return to it,
                        // and goes back to preset 0.
                        oldSoundTypeId = 0;
                        appGlobal.setSoundTypeId(0);
                        appGlobal.initCurrentValue();
                        appGlobal.initArrayVolume();
                        setPosValue();

                        isCancel = false;
                        isChangeData = true;
                        // Because oldSoundTypeId is already 0, a selection callback for position 0
                        // finds no preset change and only refreshes the controls from the values
                        // just reset.
                        isChangeCurrentValue = false;
                        spinnerPreset.setSelection(0);
                        btnMixerCancel.setTextColor(getResources().getColor(R.color.disabled_button));
                        isChangeCurrentValue = true;
                        break;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Saves volumes, balances, the preset id and the reverb flag together, but only when something
     * changed on this screen. This covers leaving through the Back button as well.
     */
    @Override
    public void onPause() {
        if (isChangeData) {
            appGlobal.saveCurrentVolume();
            appGlobal.saveCurrentBalance();
            appGlobal.saveSoundTypeId();
            appGlobal.saveReverb();
        }
        super.onPause();
    }
}
