// Stand-in for the ads SDK's AdSize: a banner's size in dp, turned into pixels by the density.
package com.google.ads;

import android.content.Context;

public class AdSize {
    /**
     * A width of -1 stands for the full width of the screen.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);
    public static final AdSize IAB_BANNER = new AdSize(468, 60);

    private final int width, height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize createAdSize(AdSize adSize, Context context) {
        return adSize;
    }

    public int getWidthInPixels(Context context) {
        if (width < 0) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        return (int) (width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return (int) (height * context.getResources().getDisplayMetrics().density);
    }
}
