/*
 * Splits a view into four equal strips, like blinds, and turns each strip about its own center
 * line until it stands edge-on at fraction ±0.5; beyond that, strips return false.
 * setTransformationInfo runs once per strip index, setting the strip as the bounds and the strip's
 * center as the pivot, and BaseTransition turns the result into a matrix.
 */
package com.lemon.android.animation.internal.algorithm;

import android.view.View;

import com.lemon.android.animation.internal.data.TransformationInfo;
import com.lemon.android.animation.internal.util.AlgorithmUtil;

public class ShutterTransition extends BaseTransition {

    private static final float CAMERA_DISTANCE_FACTOR = 2.67f;
    private static final int ROTATION_ANGLE = 90;

    public ShutterTransition() {
        mViewBreaks = 4;
    }

    @Override
    protected boolean setTransformationInfo(View view, int viewBreakIndex, float fraction, TransformationInfo output) {

        float z = 0;

        if (mOrientation == HORIZONTAL) {
            z = -1 * view.getWidth() * CAMERA_DISTANCE_FACTOR;
        } else {
            z = -1 * view.getHeight() * CAMERA_DISTANCE_FACTOR;
        }

        float p = view.getResources().getDisplayMetrics().density / view.getResources().getDisplayMetrics().densityDpi;
        // Unlike the page fold, the camera distance is not doubled: width 1080 at p 1/160 gives z
        // of about -18.
        output.getCamera().setLocation(0, 0, z * p);

        int l;
        int t;
        int r;
        int b;

        if (mOrientation == HORIZONTAL) {
            // Multiplication comes before the integer division: width 1080 gives strips starting
            // at 0, 270, 540 and 810, each 270 wide.
            l = viewBreakIndex * view.getWidth() / mViewBreaks;
            r = l + view.getWidth() / mViewBreaks;
            b = view.getHeight();
            t = 0;
        } else {
            t = viewBreakIndex * view.getHeight() / mViewBreaks;
            r = view.getWidth();
            b = t + view.getHeight() / mViewBreaks;
            l = 0;
        }
        output.mBounds.set(l, t, r, b);//切分的范围
        output.mBoundsDirty = true;

        float pivotXValue;
        float pivotYValue;
        if (mOrientation == HORIZONTAL) {
            // Strip start plus an eighth of the size centers the pivot in the strip: width 1080,
            // index 1 gives 270 + 135 = 405.
            pivotXValue = viewBreakIndex * (float) view.getWidth() / mViewBreaks + view.getWidth() / (mViewBreaks * 2);
            pivotYValue = view.getHeight();
            pivotYValue /= 2;
        } else {
            pivotXValue = view.getWidth() / 2.0f;
            pivotYValue = view.getHeight();
            pivotYValue = viewBreakIndex * pivotYValue / mViewBreaks + view.getHeight() / (mViewBreaks * 2);
        }
        output.mPivotX = AlgorithmUtil.algorithmModifyPivotX(view, pivotXValue);
        output.mPivotY = AlgorithmUtil.algorithmModifyPivotY(view, pivotYValue);

        if (mOrientation == HORIZONTAL) {
            // Up to 0.5 each strip rotates by -180 times the fraction, -90 degrees at 0.5. Above
            // 0.5 it returns false, so BaseTransition skips the matrix update. Negative fractions
            // mirror this around -0.5, and fraction 0 gives rotation 0.
            if (fraction > 0.0f) {
                if (fraction > 0.5f) {
                    return false;
                }
                output.mRotationY = fraction * (-(ROTATION_ANGLE + ROTATION_ANGLE));
                output.mMatrixDirty = true;
            } else {
                if (-0.5f >= fraction && fraction >= -1.0f) {
                    return false;
                } else {
                    output.mTransitionX = 0.0f;
                    output.mRotationY = fraction * (-(ROTATION_ANGLE + ROTATION_ANGLE));
                    output.mMatrixDirty = true;
                }
            }
        } else {
            // Vertical strips rotate about X by plus 180 times the fraction under the same
            // cut-offs.
            if (fraction > 0.0f) {
                if (fraction > 0.5f) {
                    return false;
                }
                output.mRotationX = fraction * (ROTATION_ANGLE + ROTATION_ANGLE);
                output.mMatrixDirty = true;
            } else {
                if (-0.5f >= fraction && fraction >= -1.0f) {
                    return false;
                }
                output.mRotationX = fraction * (ROTATION_ANGLE + ROTATION_ANGLE);
                output.mMatrixDirty = true;
            }
        }

        return true;
    }

}
