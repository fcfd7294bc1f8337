/*
 * Slides a whole view by its width or height in proportion to the fraction, without rotation or
 * splitting.
 */
package com.lemon.android.animation.internal.algorithm;

import android.util.Log;
import android.view.View;

import com.lemon.android.animation.internal.data.TransformationInfo;

public class NormalTransition extends BaseTransition {

    public NormalTransition() {
        super();
        this.mViewBreaks = 1;
    }

    @Override
    protected boolean setTransformationInfo(View view, int viewBreakIndex, float fraction, TransformationInfo output) {
        if (mOrientation == HORIZONTAL) {
            // Fraction 0.5 on a 1080-wide view gives -540.
            output.mTransitionX = fraction * (-1 * view.getWidth());
            output.mMatrixDirty = true;
            return true;
        }
        if (mOrientation == VERTICAL) {
            output.mTransitionY = fraction * (-1 * view.getHeight());
            output.mMatrixDirty = true;
            return true;
        }
        // Any other orientation yields false, so BaseTransition.updateTransformationInfo returns
        // false without updating the matrix.
        Log.e("Error", "setTransformationInfoTransition : orientation error");
        return false;
    }
}
