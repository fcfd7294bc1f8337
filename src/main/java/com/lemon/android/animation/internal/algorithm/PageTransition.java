/*
 * Folds a view like a book page. The view is split into two halves along its width or height, and
 * one half turns up to 90 degrees about the center line while the other stays flat. Past the
 * halfway point the remaining half fades out. setTransformationInfo is called once per half, with
 * that half set as the bounds, and getViewDrawingOrder moves a half's drawing order during the
 * fold.
 */
package com.lemon.android.animation.internal.algorithm;

import android.util.Log;
import android.view.View;

import com.lemon.android.animation.internal.data.TransformationInfo;
import com.lemon.android.animation.internal.util.AlgorithmUtil;

public class PageTransition extends BaseTransition {

    private static final float CAMERA_DISTANCE_FACTOR = 2.67f;
    private static final int ROTATION_ANGLE = 90;

    public PageTransition() {
        mViewBreaks = 2;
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
        // The extra factor 2 doubles the camera distance: width 1080 at p 1/160 gives z of about
        // -36.
        output.getCamera().setLocation(0, 0, z * p * 2);
        int l;
        int t;
        int r;
        int b;

        if (mOrientation == HORIZONTAL) {
            // Halves use integer division and the second half runs to the far edge: a width of
            // 1081 gives halves [0, 540) and [540, 1081).
            l = viewBreakIndex * (view.getWidth() / 2);
            r = viewBreakIndex == 1 ? view.getWidth() : l + view.getWidth() / 2;
            b = view.getHeight();
            t = 0;
        } else {
            t = viewBreakIndex * (view.getHeight() / 2);
            r = view.getWidth();
            b = viewBreakIndex == 1 ? view.getHeight() : t + view.getHeight() / 2;
            l = 0;
        }
        output.mBounds.set(l, t, r, b);
        output.mBoundsDirty = true;

        float pivotXValue;
        float pivotYValue;
        // Both orientations pivot on the view's center once pivotY is halved, so each half hinges
        // on the line between the halves.
        if (mOrientation == HORIZONTAL) {
            pivotXValue = view.getWidth() / 2.0f;
            pivotYValue = view.getHeight();
        } else {
            pivotXValue = view.getWidth() / 2.0f;
            pivotYValue = view.getHeight();
        }
        pivotYValue /= 2;
        output.mPivotX = AlgorithmUtil.algorithmModifyPivotX(view, pivotXValue);
        output.mPivotY = AlgorithmUtil.algorithmModifyPivotY(view, pivotYValue);

        if (mOrientation == HORIZONTAL) {
            // Up to 0.5 the right half (index 1) rotates by -180 times the fraction, edge-on at
            // 0.5. Above 0.5 the right half returns false and the left half fades with alpha 2 -
            // 2f, so 0.75 gives 0.5 and 1 gives 0.
            if (fraction > 0.0f) {
                if (fraction > 0.5f) {
                    if (viewBreakIndex == 0) {
                        output.mAlpha = (-2.0f) * fraction + 2.0f;
                        output.mAlphaDirty = true;
                    } else if (viewBreakIndex == 1) {
                        // False skips the matrix update in
                        // BaseTransition.updateTransformationInfo, so this half gets no
                        // transformation this frame.
                        return false;
                    }
                } else {
                    if (viewBreakIndex == 1) {
                        output.mRotationY = fraction * (-(ROTATION_ANGLE + ROTATION_ANGLE));
                        output.mMatrixDirty = true;
                    }
                }
            } else {
                // In [-1, -0.5] the left half returns false and the right half fades with alpha 2f
                // + 2, so -0.75 gives 0.5. Above -0.5 the left half rotates, -0.25 giving 45
                // degrees, and fraction 0 lands here with rotation 0.
                if (-0.5f >= fraction && fraction >= -1.0f) {
                    if (viewBreakIndex == 0) {
                        return false;
                    } else if (viewBreakIndex == 1) {
                        output.mAlpha = 2.0f * fraction + 2.0f;
                        output.mAlphaDirty = true;
                    }
                } else {
                    if (viewBreakIndex == 0) {
                        output.mRotationY = fraction * (-(ROTATION_ANGLE + ROTATION_ANGLE));
                        output.mMatrixDirty = true;
                    }
                }
            }
        } else if (mOrientation == VERTICAL) {
            // Same plan with rotateX of plus 180 times the fraction, and false for any break index
            // other than 0 or 1.
            if (fraction > 0.0f) {
                if (fraction > 0.5f) {
                    if (viewBreakIndex == 0) {
                        output.mAlpha = (-2.0f) * fraction + 2.0f;
                        output.mAlphaDirty = true;
                    } else {
                        return false;
                    }
                } else {
                    if (viewBreakIndex == 0) {

                    } else if (viewBreakIndex == 1) {
                        output.mRotationX = fraction * (ROTATION_ANGLE + ROTATION_ANGLE);
                        output.mMatrixDirty = true;
                    } else {
                        return false;
                    }
                }
            } else {
                if (-0.5f >= fraction && fraction >= -1.0f) {
                    if (viewBreakIndex == 0) {
                        return false;
                    } else if (viewBreakIndex == 1) {
                        output.mAlpha = 2.0f * fraction + 2.0f;
                        output.mAlphaDirty = true;
                    } else {
                        return false;
                    }
                } else {
                    if (viewBreakIndex == 0) {
                        output.mRotationX = fraction * (ROTATION_ANGLE + ROTATION_ANGLE);
                        output.mMatrixDirty = true;
                    } else if (viewBreakIndex != 1) {
                        return false;
                    }
                }
            }
        } else {
            Log.e("Error", "setTransformationInfoTransition : orientation error");
            return false;
        }
        return true;
    }

    @Override
    public int getViewDrawingOrder(int viewCount, int viewBreakOrder, int viewBreakIndex,
                                 float fraction, boolean isPage) {
        // Unchanged at 0 or ±1. For a page the order goes up one in [-0.5, 0) and down one in
        // [0.5, 1); otherwise up in (0, 0.5] and down in (-1, -0.5], since -1 already returned.
        // Shifts stay within 0..viewCount-1.
        if (fraction == 0.0f || Math.abs(fraction) == 1.0f) return viewBreakOrder;
        if (isPage) {
            if (fraction < 0.0f) {
                if ((-0.5f <= fraction)) {
                    if (viewBreakOrder + 1 < viewCount) {
                        viewBreakOrder += 1;
                    }
                }
            } else {
                if (0.5f <= fraction && fraction < 1.0f) {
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
                if ((-1.0f <= fraction) && (fraction <= -0.5f)) {
                    if (viewBreakOrder - 1 >= 0) {
                        viewBreakOrder -= 1;
                    }
                }
            }
        }

        return viewBreakOrder;
    }

}
