package com.caldavio.cadrumkit.controls;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caldavio.cadrumkit.core.DataTexture;

/**
 * One piece of the kit: an image stretched to Width x Height at (Left, Top), added to the layout
 * on creation, so creation order is drawing order. The flipped placement uses LeftFlip and
 * ResourceFlipId's image, or ResourceId's image mirrored when ResourceFlipId is 0.
 */
public class Texture2D extends ImageView {
    private final DataTexture dataTexture;

    public Texture2D(Context context, RelativeLayout layout, DataTexture data) {
        super(context);
        dataTexture = data;
        setScaleType(ScaleType.FIT_XY);
        layout.addView(this, new RelativeLayout.LayoutParams(data.Width, data.Height));
        showPlacement();
    }

    public void setImage(int resourceId) {
        setImageResource(resourceId);
    }

    /**
     * Switches between the normal and the mirrored placement.
     */
    public void setFlip() {
        dataTexture.IsFlip = !dataTexture.IsFlip;
        showPlacement();
    }

    /**
     * The short hit animation: the piece shrinks a little and springs back.
     */
    public void Kick() {
        ScaleAnimation kick = new ScaleAnimation(0.95f, 1, 0.95f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        kick.setDuration(100);
        startAnimation(kick);
    }

    private void showPlacement() {
        boolean isMirror = dataTexture.IsFlip && dataTexture.ResourceFlipId == 0;
        setX(dataTexture.IsFlip ? dataTexture.LeftFlip : dataTexture.Left);
        setY(dataTexture.Top);
        setScaleX(isMirror ? -1 : 1);
        setImageResource(dataTexture.IsFlip && !isMirror ? dataTexture.ResourceFlipId : dataTexture.ResourceId);
    }
}
