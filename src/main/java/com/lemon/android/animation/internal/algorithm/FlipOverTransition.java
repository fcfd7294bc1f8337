/*
 * Flips a view away about one edge. For a positive fraction it shrinks and rotates about the
 * leading edge; for a zero or negative fraction it rotates a little further about the opposite
 * edge without scaling. The values go into the TransformationInfo that BaseTransition resets
 * before and turns into a matrix after.
 */
package com.lemon.android.animation.internal.algorithm;

import android.view.View;

import com.lemon.android.animation.internal.data.TransformationInfo;
import com.lemon.android.animation.internal.util.AlgorithmUtil;

public class FlipOverTransition extends BaseTransition {

    private static final float CAMERA_DISTANCE_FACTOR = 2.67f;
    private static final int ROTATION_ANGLE = 90;
    private static final int DELTA_ROTATION_ANGLE = 10;

    @Override
    protected boolean setTransformationInfo(View view, int viewBreakIndex, float fraction, TransformationInfo output) {
        int width = view.getWidth();
        int height = view.getHeight();

        float density = view.getResources().getDisplayMetrics().density;
        float dpi = view.getResources().getDisplayMetrics().densityDpi;
        // The camera z is -2.67 times the width or height, scaled by density over densityDpi.
        float p = density / dpi;

        float pivotXValue;
        float pivotYValue;
        if (mOrientation == HORIZONTAL) {
            float Z = -1 * width * CAMERA_DISTANCE_FACTOR;
            output.getCamera().setLocation(0, 0, Z * p);
            // Fraction 0 takes the else branch, giving the right-edge pivot and a rotation of 0.
            if (fraction > 0f) {
                pivotXValue = 0.0f;
                pivotYValue = (float) height / 2;
            } else {
                pivotXValue = width;
                pivotYValue = (float) height / 2;
            }
            output.mPivotX = AlgorithmUtil.algorithmModifyPivotX(view, pivotXValue);
            output.mPivotY = AlgorithmUtil.algorithmModifyPivotY(view, pivotYValue);
            if (fraction > 0f) {
                // Scale falls linearly from 1 to 0.6: fraction 0.5 gives 0.8 and rotateY 45
                // degrees.
                float scale = 1.0f + (-0.4f * fraction);
                output.mScaleX = scale;
                output.mScaleY = scale;
                output.mRotationY = fraction * (ROTATION_ANGLE);
                output.mMatrixDirty = true;
            } else {
                // Negative fractions rotate 100 degrees per unit, so -0.5 gives -50 and -1 gives
                // -100, past edge-on.
                output.mRotationY = fraction * (ROTATION_ANGLE + DELTA_ROTATION_ANGLE);
                output.mMatrixDirty = true;
            }
        } else {
            float Z = -1 * height * CAMERA_DISTANCE_FACTOR;
            output.getCamera().setLocation(0, 0, Z * p);
            if (fraction > 0f) {
                pivotXValue = (float) width / 2;
                pivotYValue = 0.0f;
            } else {
                pivotXValue = (float) width / 2;
                pivotYValue = height;
            }
            output.mPivotX = AlgorithmUtil.algorithmModifyPivotX(view, pivotXValue);
            output.mPivotY = AlgorithmUtil.algorithmModifyPivotY(view, pivotYValue);
            if (fraction > 0f) {
                float scale = 1.0f + (-0.4f * fraction);
                output.mScaleX = scale;
                output.mScaleY = scale;
                // Mirrors the horizontal case with top or bottom pivots and negated rotateX: 0.5
                // gives -45, -0.5 gives 50.
                output.mRotationX = fraction * (-ROTATION_ANGLE);
                output.mMatrixDirty = true;
            } else {
                output.mRotationX = fraction * (-(ROTATION_ANGLE + DELTA_ROTATION_ANGLE));
                output.mMatrixDirty = true;
            }
        }
        return true;
    }
}
