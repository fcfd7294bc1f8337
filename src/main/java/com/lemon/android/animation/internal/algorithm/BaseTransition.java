package com.lemon.android.animation.internal.algorithm;

import android.view.View;

import com.lemon.android.animation.internal.data.TransformationInfo;
import com.lemon.android.animation.internal.data.ViewInfo;

/**
 * Splits a view into mViewBreaks pieces and fills one TransformationInfo per piece from the view's
 * fraction.
 */
public abstract class BaseTransition {

    protected static final int HORIZONTAL = 0;
    protected static final int VERTICAL = 1;

    protected int mOrientation = HORIZONTAL;

    /**
     * Subclasses set this in their constructor; the split bounds depend on it.
     */
    protected int mViewBreaks = 1;


    private boolean mIsAlphaEffect = true;


    public BaseTransition() {
    }


    /**
     * Expects HORIZONTAL or VERTICAL. Other values make Normal and Page return false, while Box,
     * FlipOver and Shutter treat them as vertical.
     */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }


    /**
     * Returns the number of breaks to apply to the page given by this transition.
     */
    public int getViewBreaks() {
        return mViewBreaks;
    }


    /**
     * Reset comes first so values from the previous piece never leak into this one. Returns false
     * when the piece should not be drawn, and then skips the matrix update.
     */
    public boolean updateTransformationInfo(ViewInfo viewInfo,
                                            int viewBreakIndex,
                                            TransformationInfo out) {
        out.reset();
        if (!modifyTransformationInfo(viewInfo, viewBreakIndex, out)) {
            return false;
        }

        // Alpha set by a subclass only survives when mIsAlphaEffect is true.
        if (!this.mIsAlphaEffect) {
            out.mAlphaDirty = false;
        }

        out.updateMatrix();
        return true;
    }

    private boolean modifyTransformationInfo(ViewInfo viewInfo, int viewBreakIndex,
                               TransformationInfo out) {
        View shadowView = viewInfo.getView();
        float fraction = viewInfo.getFraction();

        return setTransformationInfo(shadowView, viewBreakIndex, fraction, out);
    }

    /**
     * This maps a break index; by default the same breaking order is kept for a view.
     */
    public int getViewBreakOrder(int viewBreakIndex, float fraction) {
        return viewBreakIndex;
    }


    /**
     * Returns the drawing order of a view break; by default it is left unchanged.
     */
    public int getViewDrawingOrder(int viewCount, int viewBreakOrder, int viewBreakIndex,
                                 float fraction, boolean isPage) {
        return viewBreakOrder;
    }


    /**
     * View分裂/变换
     */
    protected abstract boolean setTransformationInfo(View view,
                                                     int viewBreakIndex,
                                                     float fraction,
                                                     TransformationInfo out);



}
