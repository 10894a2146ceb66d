/*
 * Measures itself as a square, ignoring the image's own size.
 */
package com.brinoria.qietubao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 正方形 ImageView：边长取宽度，高度受限时取两者中较小的
 */
public class RectImageView extends ImageView {

    public RectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Side from width, reduced to the height limit when one is given; for example, width 300
        // with height at most 200 gives 200×200, and width 300 with unspecified height gives
        // 300×300.
        int side = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            side = Math.min(side, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(side, side);
    }
}
