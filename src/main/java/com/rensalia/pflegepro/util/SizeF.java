/*
 * Mutable float width-and-height pair, built directly or from a RectF's extents.
 */
package com.rensalia.pflegepro.util;

import android.graphics.RectF;

public class SizeF {
    /**
     * An inverted rectangle yields a negative width or height.
     */
    public static SizeF getSizeOf(RectF rectF) {
        return new SizeF(rectF.right - rectF.left, rectF.bottom - rectF.top);
    }

    public SizeF() {
        width = 0;
        height = 0;
    }

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }


    public float width;
    public float height;
}
