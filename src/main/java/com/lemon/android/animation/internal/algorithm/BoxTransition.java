/*
 * Turns a view into one face of a rotating cube: as the fraction grows the view slides by its own
 * width or height and turns 90 degrees about the edge it shares with its neighbor.
 * setTransformationInfo fills the TransformationInfo that BaseTransition resets and then turns
 * into a matrix. getViewDrawingOrder shifts a view's drawing order by one during part of the turn.
 */
package com.lemon.android.animation.internal.algorithm;

import android.view.View;

import com.lemon.android.animation.internal.data.TransformationInfo;
import com.lemon.android.animation.internal.util.AlgorithmUtil;

public class BoxTransition extends BaseTransition {

    private static final float CAMERA_DISTANCE_FACTOR = 2.67f;
    private static final int ROTATION_ANGLE = 90;


    @Override
    protected boolean setTransformationInfo(View view, int viewBreakIndex, float fraction, TransformationInfo output) {
        float density = view.getResources().getDisplayMetrics().density;
        float dpi = view.getResources().getDisplayMetrics().densityDpi;
        // p is density over densityDpi, 1/160 under the platform's dp rule; width 1080 gives a
        // camera z of -1080 * 2.67 / 160, about -18.
        float p = density / dpi;

        float pivotXValue;
        float pivotYValue;
        // A positive fraction pivots on the right edge, zero or negative on the left, so the turn
        // hinges on the shared edge.
        if (!(fraction <= 0f)) {
            pivotXValue = view.getWidth();
        } else {
            pivotXValue = 0.0f;
        }

        pivotYValue = (float) view.getHeight() / 2;

        if (mOrientation == HORIZONTAL) {
            float Z = -1 * view.getWidth() * CAMERA_DISTANCE_FACTOR;
            output.getCamera().setLocation(0, 0, Z * p);
            // Fraction 0.5 at width 1080 shifts by -540 with rotateY -45 degrees; at 1 the view is
            // a full width left and edge-on.
            output.mTransitionX += -1.0f * fraction * view.getWidth();

            output.mPivotX = AlgorithmUtil.algorithmModifyPivotX(view, pivotXValue);
            output.mPivotY = AlgorithmUtil.algorithmModifyPivotY(view, pivotYValue);
            output.mRotationY = fraction * (-ROTATION_ANGLE);//(正数向右-90)(负数向左+90)
            output.mMatrixDirty = true;
        } else {
            float Z = -1 * view.getHeight() * CAMERA_DISTANCE_FACTOR;
            output.getCamera().setLocation(0, 0, Z * p);
            output.mTransitionY = fraction * (-1 * view.getHeight());

            output.mPivotX = AlgorithmUtil.algorithmModifyPivotX(view, (float) view.getWidth() / 2);
            output.mPivotY = AlgorithmUtil.algorithmModifyPivotY(view, !(fraction <= 0f) ? view.getHeight() : 0.0f);
            output.mRotationX = fraction * (ROTATION_ANGLE);//(正数向上)(负数向下)
            output.mMatrixDirty = true;
        }
        return true;
    }

    @Override
    public int getViewDrawingOrder(int viewCount, int viewBreakOrder, int viewBreakIndex, float fraction, boolean isPage) {
        // Unchanged at rest or fully turned. For a page the order rises by one in [-0.5, 0) and
        // falls by one in [0.5, 1); otherwise it rises in (0, 0.5] and falls in (-1, -0.5]. A
        // shift that would leave 0..viewCount-1 is skipped, so order 2 of 3 stays 2.
        if (fraction == 0.0f || Math.abs(fraction) == 1.0f) return viewBreakOrder;
        if (isPage) {
            if (fraction < 0.0f) {
                if ((-0.5f <= fraction)) {
                    if (viewBreakOrder + 1 < viewCount) {
                        viewBreakOrder += 1;
                    }
                }
            } else {
                if ((0.5f <= fraction) && (fraction < 1.0f)) {
                    if (viewBreakOrder - 1 >= 0) {
                        viewBreakOrder -= 1;
                    }
                }
            }
        } else {
            if (fraction > 0.0f) {
                if ((fraction <= 0.5f)) {
                    if (viewBreakOrder + 1 < viewCount) {
                        viewBreakOrder += 1;
                    }
                }
            } else {
                if ((-1.0f < fraction) && (fraction <= -0.5f)) {
                    if (viewBreakOrder - 1 >= 0) {
                        viewBreakOrder -= 1;
                    }
                }
            }
        }
        return viewBreakOrder;
    }

}
