/*
 * Keeps app-wide state for the drum kit on the Application object: screen metrics, UI flags, the
 * SoundPool with its loaded sound ids, and a nine-channel mix. A preset is one row of VolumeType
 * and BalanceType, picked by soundTypeId. initCurrentValue copies that row into CurrentVolume and
 * CurrentBalance. initArrayVolume turns volume and balance into left and right gains in
 * ArrayVolume, which every playSound method passes to SoundPool.play. The mix, preset id and
 * reverb flag are saved to and loaded from SharedPreferences. CurrentVolume, CurrentBalance and
 * ArrayVolume are not allocated here, so callers must assign them before any init, load or play
 * call: nine entries each, and nine rows of two for ArrayVolume.
 */
package com.caldavio.cadrumkit.core;

import static com.caldavio.cadrumkit.core.Constants.KEY_BALANCE;
import static com.caldavio.cadrumkit.core.Constants.KEY_IS_REVERB;
import static com.caldavio.cadrumkit.core.Constants.KEY_SOUND_TYPE_ID;
import static com.caldavio.cadrumkit.core.Constants.KEY_VOLUME;
import static com.caldavio.cadrumkit.core.Constants.PREFERENCES_NAME;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.SoundPool;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressWarnings("All")
public class AppGlobal extends Application {
    private Point screenSize;
    /**
     * Preset names. Index i names row i of VolumeType and BalanceType, so all three must keep the
     * same seven-entry order.
     */
    public String[] PresetType = {"INIT", "POP", "BALLAD", "JAZZ", "METALL", "ROCK", "BLUES"};
    /**
     * Preset volumes, one row per preset and one column per mixer channel. They are used as
     * SoundPool gains, where 1.0 is full level.
     */
    public float[][] VolumeType = {
            {0.8f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f}, // Init
            {0.8f, 0.6f, 0.4f, 0.6f, 0.7f, 0.8f, 0.4f, 0.45f, 0.45f},
            {0.55f, 0.7f, 0.5f, 0.65f, 0.7f, 0.8f, 0.45f, 0.4f, 0.5f},
            {0.5f, 0.4f, 0.55f, 0.5f, 0.6f, 0.5f, 0.5f, 0.5f, 0.5f},
            {1.0f, 0.9f, 0.9f, 0.9f, 0.9f, 1.0f, 0.65f, 0.6f, 0.65f},
            {0.81f, 0.9f, 0.6f, 0.76f, 0.9f, 0.81f, 0.73f, 0.67f, 0.75f},
            {0.65f, 0.55f, 0.55f, 0.5f, 0.6f, 0.5f, 0.5f, 0.5f, 0.5f}};
    /**
     * Preset balances per channel. By initArrayVolume, a negative value lowers the right side and
     * a positive value lowers the left side.
     */
    public float[][] BalanceType = {
            {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f}, // Init
            {0f, -0.1f, 0.3f, 0f, 0.2f, 0.2f, 0.3f, 0.3f, 0.2f},
            {0f, 0f, -0.1f, -0.5f, 0f, 0.4f, -0.1f, 0.4f, 0.4f},
            {0f, 0.1f, -0.1f, 0.1f, -0.2f, 0.1f, 0.25f, 0.4f, 0.3f},
            {0f, 0f, -0.3f, -0.5f, -0.4f, 0.4f, 0.4f, 0.4f, 0.3f},
            {0f, 0f, -0.3f, -0.5f, -0.4f, 0.4f, 0.4f, 0.4f, 0.3f},
            {0f, 0.1f, -0.1f, 0.1f, -0.2f, 0.1f, 0.25f, 0.4f, 0.3f}};
    /**
     * Live per-channel volume, edited at runtime and persisted as a string by saveCurrentVolume.
     */
    public float[] CurrentVolume;
    public float[] CurrentBalance;
    /**
     * Per-channel gains as [channel][0 = left, 1 = right], recomputed by initArrayVolume and read
     * by the playSound methods.
     */
    public float[][] ArrayVolume;
    private float screenScale, fontScale;
    private int[] soundIds;
    private SoundPool soundPool;
    /**
     * streamI holds the stream id returned by playSoundI, so that playSoundG and playSoundH can
     * stop that stream.
     */
    private int soundTypeId, streamI;
    private boolean isShowMenu, isReverb, isFlip = false, isRate = true;
    private int adLinkShowCount;

    public void setSoundTypeId(int value) {
        soundTypeId = value;
    }

    public int getSoundTypeId() {
        return soundTypeId;
    }

    public void setIsRate(boolean value) {
        isRate = value;
    }

    public boolean getIsRate() {
        return isRate;
    }

    public void setIsFlip(boolean value) {
        isFlip = value;
    }

    public boolean getIsFlip() {
        return isFlip;
    }

    public void setIsShowMenu(boolean value) {
        isShowMenu = value;
    }

    public boolean getIsShowMenu() {
        return isShowMenu;
    }

    public void setSoundIds(int[] value) {
        soundIds = value;
    }

    public int[] getSoundIds() {
        return soundIds;
    }

    public void setSoundPool(SoundPool value) {
        soundPool = value;
    }

    public SoundPool getSoundPool() {
        return soundPool;
    }

    public void setScreenSize(int width, int height) {
        screenSize = new Point(width, height);
    }

    public int getScreenWidth() {
        return screenSize.x;
    }

    public int getScreenHeight() {
        return screenSize.y;
    }

    public float getFontScale() {
        return fontScale;
    }

    public void setFontScale(float value) {
        fontScale = value;
    }

    public float getScreenScale() {
        return screenScale;
    }

    public void setScreenScale(float value) {
        screenScale = value;
    }

    public boolean getIsReverb() {
        return isReverb;
    }

    public void setIsReverb(boolean value) {
        isReverb = value;
    }

    public int getAdLinkShowCount() {
        return adLinkShowCount;
    }

    public void setAdLinkShowCount(int adLinkShowCount) {
        this.adLinkShowCount = adLinkShowCount;
    }

    public enum SoundId {
        A,
        A_R,
        B,
        B_R,
        C,
        C_R,
        D,
        D_R,
        E,
        E_R,
        F,
        F_R,
        G,
        G_R,
        H,
        H_R,
        I,
        I_R,
        J,
        J_R,
        K,
        K_R,
        L,
        L_R,
        M,
        M_R,
        N,
        N_R,
        O,
        O_R,
        P,
        P_R,
        Q,
        Q_R,
        R,
        R_R,
        S,
        S_R,
        T,
        T_R
    }

    /**
     * Copies the preset rather than aliasing it, so later edits to the Current arrays leave the
     * preset tables unchanged. soundTypeId must be 0 to 6.
     */
    public void initCurrentValue() {
        System.arraycopy(BalanceType[soundTypeId], 0, CurrentBalance, 0, 9);
        System.arraycopy(VolumeType[soundTypeId], 0, CurrentVolume, 0, 9);
    }

    // Splits each channel's volume into left/right levels according to its balance.
    public void initArrayVolume(int index) {
        // The louder side keeps the full volume and only the other side is scaled. For example,
        // balance -0.3 with volume 0.8 gives left 0.8 and right 0.7 × 0.8 = 0.56. Balance 0 gives
        // both sides the full volume.
        float left, right;
        for (int i = 0; i < 9; i++) {
            float balance = BalanceType[index][i];
            float volume = VolumeType[index][i];
            if (balance < 0) {
                right = (1 + balance) * volume;
                left = volume;
            } else {
                left = (1 - balance) * volume;
                right = volume;
            }
            ArrayVolume[i][0] = left;
            ArrayVolume[i][1] = right;
        }
    }

    /**
     * Same computation as the preset overload, but it reads the live Current arrays. Call it after
     * editing or loading them so playback picks up the change.
     */
    public void initArrayVolume() {
        float left, right;
        for (int i = 0; i < 9; i++) {
            float balance = CurrentBalance[i];
            float volume = CurrentVolume[i];
            if (balance < 0) {
                right = (1 + balance) * volume;
                left = volume;
            } else {
                left = (1 - balance) * volume;
                right = volume;
            }
            ArrayVolume[i][0] = left;
            ArrayVolume[i][1] = right;
        }
    }

    /**
     * isReverb chooses the _R variant. The enum ordinal indexes soundIds, so the ids must be
     * stored in SoundId declaration order, and TOTAL_SOUNDS equals the 40 constants.
     * SoundPool.play arguments after the gains are priority 0, no loop and rate 1.
     */
    public void playSoundA() {
        int soundId = isReverb ? getSoundIds()[SoundId.A_R.ordinal()] : getSoundIds()[SoundId.A.ordinal()];
        getSoundPool().play(soundId, ArrayVolume[0][0], ArrayVolume[0][1], 0, 0, 1);
    }

    /**
     * Uses channel 0 gains, the same as playSoundA. Channel 1 serves C through F.
     */
    public void playSoundB() {
        int soundId = isReverb ? getSoundIds()[SoundId.B_R.ordinal()] : getSoundIds()[SoundId.B.ordinal()];
        getSoundPool().play(soundId, ArrayVolume[0][0], ArrayVolume[0][1], 0, 0, 1);
    }

    public void playSoundC() {
        int soundId = isReverb ? getSoundIds()[SoundId.C_R.ordinal()] : getSoundIds()[SoundId.C.ordinal()];
        getSoundPool().play(soundId, ArrayVolume[1][0], ArrayVolume[1][1], 0, 0, 1);
    }

    public void playSoundD() {
        int soundId = isReverb ? getSoundIds()[SoundId.D_R.ordinal()] : getSoundIds()[SoundId.D.ordinal()];
        getSoundPool().play(soundId, ArrayVolume[1][0], ArrayVolume[1][1], 0, 0, 1);
    }

    public void playSoundE() {
        int soundId = isReverb ? getSoundIds()[SoundId.E_R.ordinal()] : getSoundIds()[SoundId.E.ordinal()];
        getSoundPool().play(soundId, ArrayVolume[1][0], ArrayVolume[1][1], 0, 0, 1);
    }

    public void playSoundF() {
        int soundId = isReverb ? getSoundIds()[SoundId.F_R.ordinal()] : getSoundIds()[SoundId.F.ordinal()];
        getSoundPool().play(soundId, ArrayVolume[1][0], ArrayVolume[1][1], 0, 0, 1);
    }

    public void playSoundG() {
        // Cuts off the stream last started by playSoundI before playing, so the two sounds do not
        // overlap.
        getSoundPool().stop(streamI);
        int soundId = isReverb ? getSoundIds()[SoundId.G_R.ordinal()] : getSoundIds()[SoundId.G.ordinal()];
        getSoundPool().play(soundId, ArrayVolume[2][0], ArrayVolume[2][1], 0, 0, 1);
    }

    public void playSoundH() {
        getSoundPool().stop(streamI);
        int soundId = isReverb ? getSoundIds()[SoundId.H_R.ordinal()] : getSoundIds()[SoundId.H.ordinal()];
        getSoundPool().play(soundId, ArrayVolume[2][0], ArrayVolume[2][1], 0, 0, 1);
    }

    public void playSoundI() {
        int soundId = isReverb ? getSoundIds()[SoundId.I_R.ordinal()] : getSoundIds()[SoundId.I.ordinal()];
        // Keeps the new stream id for the stop calls in playSoundG and playSoundH.
        streamI = getSoundPool().play(soundId, ArrayVolume[2][0], ArrayVolume[2][1], 0, 0, 1);
    }

    public void playSoundJ() {
        // J, K and L have no reverb branch, so their _R ids are never played from here.
        int soundId = getSoundIds()[SoundId.J.ordinal()];
        getSoundPool().play(soundId, ArrayVolume[6][0], ArrayVolume[6][1], 0, 0, 1);
    }

    public void playSoundK() {
        int soundId = getSoundIds()[SoundId.K.ordinal()];
        getSoundPool().play(soundId, ArrayVolume[7][0], ArrayVolume[7][1], 0, 0, 1);
    }

    public void playSoundL() {
        int soundId = getSoundIds()[SoundId.L.ordinal()];
        getSoundPool().play(soundId, ArrayVolume[8][0], ArrayVolume[8][1], 0, 0, 1);
    }

    public void playSoundM() {
        int soundId = isReverb ? getSoundIds()[SoundId.M_R.ordinal()] : getSoundIds()[SoundId.M.ordinal()];
        getSoundPool().play(soundId, ArrayVolume[3][0], ArrayVolume[3][1], 0, 0, 1);
    }

    public void playSoundN() {
        int soundId = isReverb ? getSoundIds()[SoundId.N_R.ordinal()] : getSoundIds()[SoundId.N.ordinal()];
        getSoundPool().play(soundId, ArrayVolume[4][0], ArrayVolume[4][1], 0, 0, 1);
    }

    public void playSoundO() {
        int soundId = isReverb ? getSoundIds()[SoundId.O_R.ordinal()] : getSoundIds()[SoundId.O.ordinal()];
        getSoundPool().play(soundId, ArrayVolume[5][0], ArrayVolume[5][1], 0, 0, 1);
    }

    public void playSoundP() {
        int soundId = isReverb ? getSoundIds()[SoundId.P_R.ordinal()] : getSoundIds()[SoundId.P.ordinal()];
        // P, Q and R play at full gain on both sides, so mixer settings do not affect them.
        getSoundPool().play(soundId, 1, 1, 0, 0, 1);
    }

    public void playSoundQ() {
        int soundId = isReverb ? getSoundIds()[SoundId.Q_R.ordinal()] : getSoundIds()[SoundId.Q.ordinal()];
        getSoundPool().play(soundId, 1, 1, 0, 0, 1);
    }

    public void playSoundR() {
        int soundId = isReverb ? getSoundIds()[SoundId.R_R.ordinal()] : getSoundIds()[SoundId.R.ordinal()];
        getSoundPool().play(soundId, 1, 1, 0, 0, 1);
    }

    public void playSoundS() {
        int soundId = isReverb ? getSoundIds()[SoundId.S_R.ordinal()] : getSoundIds()[SoundId.S.ordinal()];
        // S shares channel 6 with J, and T shares channel 8 with L.
        getSoundPool().play(soundId, ArrayVolume[6][0], ArrayVolume[6][1], 0, 0, 1);
    }

    public void playSoundT() {
        int soundId = isReverb ? getSoundIds()[SoundId.T_R.ordinal()] : getSoundIds()[SoundId.T.ordinal()];
        getSoundPool().play(soundId, ArrayVolume[8][0], ArrayVolume[8][1], 0, 0, 1);
    }

    public void saveInteger(String key, int value) {
        // commit() writes synchronously on the calling thread, and its success result is ignored.
        SharedPreferences settings = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Returns defaultValue when the key has never been saved.
     */
    public int loadInteger(String key, int defaultValue) {
        SharedPreferences settings = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        return settings.getInt(key, defaultValue);
    }

    public void saveBoolean(String key, boolean value) {
        SharedPreferences settings = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean loadBoolean(String key, boolean defaultValue) {
        SharedPreferences settings = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    public void saveString(String key, String value) {
        SharedPreferences settings = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String loadString(String key, String defaultValue) {
        SharedPreferences settings = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }

    public void saveCurrentVolume() {
        // Builds nine values joined by ';' with no trailing separator, for example
        // "0.8;0.6;0.4;…". The i == 8 branch leaves out the final separator.
        StringBuilder preferencesVolume = new StringBuilder("");
        for (int i = 0; i < 9; i++) {
            if (i == 8) {
                preferencesVolume.append(CurrentVolume[i]);
            } else {
                preferencesVolume.append(CurrentVolume[i]).append(";");
            }
        }
        saveString(KEY_VOLUME, preferencesVolume.toString());
    }

    public void saveCurrentBalance() {
        StringBuilder preferencesBalance = new StringBuilder("");
        for (int i = 0; i < 9; i++) {
            if (i == 8) {
                preferencesBalance.append(CurrentBalance[i]);
            } else {
                preferencesBalance.append(CurrentBalance[i]).append(";");
            }
        }
        saveString(KEY_BALANCE, preferencesBalance.toString());
    }

    public void saveSoundTypeId() {
        // Stored as an int so the preset can be restored on the next launch.
        saveInteger(KEY_SOUND_TYPE_ID, getSoundTypeId());
    }

    public void saveReverb() {
        saveBoolean(KEY_IS_REVERB, getIsReverb());
    }

    public void loadCurrentVolume() {
        // Commas are turned into dots so that values written with a decimal comma still parse.
        // With no saved key, the default gives nine 0.8 values. A stored string with fewer than
        // nine fields makes the loop throw ArrayIndexOutOfBoundsException, and a malformed number
        // throws NumberFormatException.
        String volumeString = loadString(KEY_VOLUME, "0.8;0.8;0.8;0.8;0.8;0.8;0.8;0.8;0.8").replaceAll(",", ".");
        String[] preferencesVolume = volumeString.split(";");
        for (int i = 0; i < 9; i++) {
            CurrentVolume[i] = Float.parseFloat(preferencesVolume[i]);
        }
    }

    public void loadCurrentBalance() {
        // Same format and failure cases as loadCurrentVolume. The default is nine 0.0 values,
        // which means centred balance.
        String balanceString = loadString(KEY_BALANCE, "0.0;0.0;0.0;0.0;0.0;0.0;0.0;0.0;0.0").replaceAll(",", ".");
        String[] preferencesBalance = balanceString.split(";");
        for (int i = 0; i < 9; i++) {
            CurrentBalance[i] = Float.parseFloat(preferencesBalance[i]);
        }
    }

    /**
     * Multiplies each TextView's current pixel size, so calling this twice on the same views
     * compounds the scale. It recurses only into LinearLayout and FrameLayout children, so text
     * inside other ViewGroup types is left unscaled.
     */
    public void scaleTextSize(ViewGroup group, float fontScale) {
        TextView TV;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                TV = (TextView) group.getChildAt(i);
                if (TV != null) {
                    TV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (TV.getTextSize() * fontScale));
                }
            }
            if (group.getChildAt(i) instanceof LinearLayout || group.getChildAt(i) instanceof FrameLayout) {
                scaleTextSize((ViewGroup) group.getChildAt(i), fontScale);
            }
        }
    }

    /**
     * Hit test for a bottom-left strip in scaled units, and setScreenSize must have been called
     * first. For example, with scale 2 and height 1920 it is true for x between 40 and 200 and y
     * above 1800.
     */
    public boolean getBack(MotionEvent event) {
        float X = event.getX();
        float Y = event.getY();
        return X > 20 * getScreenScale() && X < 100 * getScreenScale()
                && Y > getScreenHeight() - 60 * getScreenScale();
    }
}
