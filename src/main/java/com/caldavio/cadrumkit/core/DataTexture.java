/*
 * Holds the placement of a texture, plus a flipped left offset and a flipped resource id, in
 * public fields set once by the constructor.
 */
package com.caldavio.cadrumkit.core;

public class DataTexture {
    public int Left, Top, Width, Height, LeftFlip;
    public int ResourceId, ResourceFlipId;
    public boolean IsFlip;

    /**
     * Argument order is left, top, leftFlip, then width and height, which differs from the field
     * declaration order.
     */
    @SuppressWarnings("SameParameterValue")
    public DataTexture(int left, int top, int leftFlip, int width, int height, boolean isFlip, int resourceId, int resourceFlipId) {
        Left = left;
        Top = top;
        LeftFlip = leftFlip;
        Width = width;
        Height = height;
        IsFlip = isFlip;
        ResourceId = resourceId;
        ResourceFlipId = resourceFlipId;
    }
}
