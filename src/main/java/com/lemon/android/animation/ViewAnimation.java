package com.lemon.android.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;

import com.lemon.android.animation.internal.algorithm.BaseTransition;
import com.lemon.android.animation.internal.algorithm.BoxTransition;
import com.lemon.android.animation.internal.algorithm.FlipOverTransition;
import com.lemon.android.animation.internal.algorithm.NormalTransition;
import com.lemon.android.animation.internal.algorithm.PageTransition;
import com.lemon.android.animation.internal.algorithm.ShutterTransition;
import com.lemon.android.animation.internal.controller.ViewInfoController;
import com.lemon.android.animation.internal.data.TransformationInfo;
import com.lemon.android.animation.internal.data.ViewInfo;
import com.lemon.android.animation.internal.util.AlgorithmUtil;

import java.util.ArrayList;

/**
 * The ViewAnimation main class, which is started in the corresponding animation method through the transfer of the relevant parameters.
 */
public class ViewAnimation {
    private static boolean DEBUG;
    private static final String TAG = "ViewAnimation";

    /**
     * View show/hide animation transforms only on the horizontal axis.
     */
    public static final int HORIZONTAL = 0;
    /**
     * View show/hide animation transforms only on the vertical axis.
     */
    public static final int VERTICAL = 1;
    /**
     * Transition names are matched with equals. An unknown or null name falls back to Normal.
     */
    public static final String NORMAL = "Normal";
    public static final String BOX = "Box";
    public static final String SHUTTER = "Shutter";
    public static final String FLIP_OVER = "FlipOver";
    public static final String PAGE = "Page";

    /**
     * When Build.VERSION.SDK_INT is below this value, the constructor turns the effect off and
     * draw always returns false.
     */
    private static final int SDK_EFFECT = 12;

    /**
     * Pieces with alpha below 0.001 are skipped for the frame. Alpha at 0.999 or above is drawn
     * with no alpha pass.
     */
    private static final float ALPHA_TRANSPARENT = 0.001f;
    private static final float ALPHA_OPAQUE = 0.999f;
    public interface AnimationCallback {

        /**
         * Will be executed after the show animation is finished.
         */
        void onShowAnimationEnd();


        /**
         * Will be executed after the hide animation is finished.
         */
        void onHideAnimationEnd();

        /**
         * Will be executed after the update animation is finished.
         */
        void onUpdateAnimationEnd();
    }

    private View                   mTargetView;
    private boolean                mIsSDKEffect           = true;
    /**
     * With DST_IN, drawing a rect with this paint scales the pixels already under the rect by the
     * paint's alpha.
     */
    private Paint                  mAlphaPaint            = new Paint();
    //whether need to let draw method return false;
    private boolean                mIsForceDraw           = false;
    //whether alpha is applied with the DST_IN paint instead of an alpha layer
    private boolean                mIsLayerTransparent    = true;
    private BaseTransition         mBaseTransition;
    private ViewInfoController     mViewInfoController;
    private TransformationInfo     mTransformationInfo    = new TransformationInfo();
    private AnimationCallback      mAnimationCallback;

    /**
     * With a null target, the instance is left without a view.
     */
    public ViewAnimation(View targetView) {
        if (targetView == null) {
            return;
        }

        mTargetView = targetView;

        mAlphaPaint = new Paint();
        mAlphaPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        if (Build.VERSION.SDK_INT < SDK_EFFECT) {
            mIsSDKEffect = false;
        }

    }


    /**
     * Start view show animation.
     * This method would start different animations according to the transition in the transition Algorithm base on srcView.
     * 
     * @param transition
     *        representation transition.<a href="#NORMAL">NORMAL</a>, etc.
     * @param orientation 
     *        representation orientation.<a href="#HORIZONTAL">HORIZONTAL</a> or <a href="#VERTICAL">VERTICAL</a>.
     * @param reverse 
     *        whether the reverse of the animation.
     * @param duration 
     *        the duration of the animation.
     * @param interpolator
     *        an interpolator defines the rate of change of an animation.
     */
    public void startShowAnimation(String transition, int orientation, boolean reverse, long duration, Interpolator interpolator, AnimationCallback callback) {
        startAnimation(transition, orientation, reverse, duration, interpolator, callback, 0);
    }


    /**
     * Start view update animation.
     * This method would start different animations according to the transition in the transition Algorithm base on srcView to dstView.
     *
     * @param transition
     *        representation transition.<a href="#NORMAL">NORMAL</a>, etc.
     * @param orientation
     *        representation orientation.<a href="#HORIZONTAL">HORIZONTAL</a> or <a href="#VERTICAL">VERTICAL</a>.
     * @param reverse
     *        whether the reverse of the animation.
     * @param duration
     *        the duration of the animation.
     * @param interpolator
     *        an interpolator defines the rate of change of an animation.
     */
    public void startUpdateAnimation(String transition, int orientation, boolean reverse, long duration, Interpolator interpolator, AnimationCallback callback) {
        startAnimation(transition, orientation, reverse, duration, interpolator, callback, 1);
    }

    /**
     * Start view hide animation.
     * This method would start different animations according to the transition in the transition Algorithm base on srcView.
     *
     * @param transition
     *        representation transition.<a href="#NORMAL">NORMAL</a>, etc.
     * @param orientation
     *        representation orientation.<a href="#HORIZONTAL">HORIZONTAL</a> or <a href="#VERTICAL">VERTICAL</a>.
     * @param reverse
     *        whether the reverse of the animation.
     * @param duration
     *        the duration of the animation.
     * @param interpolator
     *        an interpolator defines the rate of change of an animation.
     */
    public void startHideAnimation(String transition, int orientation, boolean reverse, long duration, Interpolator interpolator, AnimationCallback callback) {
        startAnimation(transition, orientation, reverse, duration, interpolator, callback, 2);
    }


    // startAnimationType: 0 = show, 1 = update, 2 = hide
    private void startAnimation(String transition, int orientation, boolean reverse, long duration, Interpolator interpolator, AnimationCallback callback, int startAnimationType) {

        if (orientation != VERTICAL && orientation != HORIZONTAL) {
            //if parameter orientation is wrong ,it will return directly
            return;
        }

        //clear view info and transition algorithm
        clearPreviousAnimation();

        //init view animation algorithm
        initViewUpdateAnimation(transition, orientation);

        //init ViewInfoController
        mViewInfoController = new ViewInfoController();
        initViewInfoController(mViewInfoController, reverse, duration, interpolator, startAnimationType);

        //callback during animation
        if (callback != null) {
            // A null callback keeps whichever callback was set earlier.
            mAnimationCallback = callback;
        }

        //need to start the animation, view should refresh
        mTargetView.invalidate();
    }


    //clear view info and transition algorithm
    private void clearPreviousAnimation() {
        if (mViewInfoController != null) {
            mViewInfoController.clear();
            mViewInfoController = null;
        }
        if (mBaseTransition != null) {
            mBaseTransition = null;
        }
    }


    //init view animation algorithm
    private void initViewUpdateAnimation(String type, int orientation) {
        if (NORMAL.equals(type)) {
            mBaseTransition = new NormalTransition();
        } else if (BOX.equals(type)) {
            mBaseTransition = new BoxTransition();
        } else if (SHUTTER.equals(type)) {
            mBaseTransition = new ShutterTransition();
        } else if (FLIP_OVER.equals(type)) {
            mBaseTransition = new FlipOverTransition();
        } else if (PAGE.equals(type)) {
            mBaseTransition = new PageTransition();
        } else {
            mBaseTransition = new NormalTransition();
            if (DEBUG) {
                Log.e(TAG, "initViewUpdateAnimation : initTransition type error, use default anim");
            }
        }
        mBaseTransition.setOrientation(orientation);
    }


    //init ViewInfoController
    private void initViewInfoController(ViewInfoController controller, boolean reverse, long duration, Interpolator interpolator, int startType) {
        // A non-positive duration or a null interpolator leaves the controller's own defaults in
        // place.
        if (duration > 0) {
            controller.setDuration(duration);
        }
        if (interpolator != null) {
            controller.setInterpolator(interpolator);
        }

        controller.setStartAnimationType(startType);

        // Any other start type adds no view info. draw then sees an empty container and returns
        // false.
        if (startType == 1) {
            //view update start
            controller.addUpdateViewInfo(mTargetView, reverse);
        } else if (startType == 0 ||
                startType == 2) {
            //view show or hide start
            controller.addShowOrHideViewInfo(mTargetView, reverse);

        }


    }

    /**
     * Draws one animation frame. While {@link com.lemon.android.animation.internal.controller.ViewInfoController#update(long)}
     * returns true, the view is invalidated and the frame is drawn by {@link ViewAnimation#doingAnimation}; afterwards
     * {@link ViewAnimation#onAnimationEnd} is called.
     * 
     * @param canvas parameter passed by View.draw function.
     * @return true while the animation draws this frame, and when a hide animation has just ended.
     */
    public boolean draw(Canvas canvas) {
        // Each early false means the frame is not drawn by the animation.
        if (!mIsSDKEffect) {
            return false;
        }

        if (mViewInfoController == null) {
            return false;
        }

        if (mViewInfoController.getViewInfosContainer().size() == 0) {
            return false;
        }

        // Set while the target view draws itself inside doingAnimation. The nested call returns
        // false once, so the view paints its normal content instead of re-entering the animation.
        if (mIsForceDraw) {
            mIsForceDraw = false;
            return false;
        }

        // The view's drawing time is the animation clock. Invalidating before drawing requests the
        // next frame.
        if (mViewInfoController.update(mTargetView.getDrawingTime())) {
            mTargetView.invalidate();
            doingAnimation(canvas, mViewInfoController);
            return true;
        } else { // animation end

            return onAnimationEnd(mViewInfoController.getStartAnimationType());

        }
    }


    //during the playing animation, in every drawing frame, is through constantly adjusting ViewInfo and TransformationInfo to play animation.
    //First, calculate the matrix and draw scope of each TransformationInfo according to algorithm and the fraction and startAnimationType.
    //Second, bind the TransformationInfo to the corresponding ViewInfo (Note that not all ViewInfo need to be bound).
    //Third, set the TransformationInfo to the current Canvas to draw the animation effects.
    private void doingAnimation(Canvas canvas, ViewInfoController vac) {
        // The single TransformationInfo is reused for every piece of every frame. Each view is
        // split into getViewBreaks() pieces, and the transition picks which view and which piece
        // to draw next.
        ArrayList<ViewInfo> containers = vac.getViewInfosContainer();
        int viewCount = containers.size();
        boolean reverse = vac.isReverse();
        BaseTransition tr = mBaseTransition;
        ViewInfo vi;
        int viewBreaks = tr.getViewBreaks();
        TransformationInfo ti = mTransformationInfo;
        for (int i = 0; i < viewCount; i++) {
            for (int j = 0; j < viewBreaks; j++) {
                // getViewDrawingOrder must return an index from 0 to viewCount - 1.
                vi = containers.get(tr.getViewDrawingOrder(viewCount, i, j, containers.get(i).getFraction(), reverse));
                if (tr.updateTransformationInfo(vi, tr.getViewBreakOrder(j, vi.getFraction()), ti) &&
                        (!ti.getAlphaDirty() || !(ti.getAlpha() < ALPHA_TRANSPARENT))) {
                    View view = vi.getView();
                    int layer = canvas.save();
                    // Without transition-set bounds, the rect is filled from the view itself.
                    if (!ti.getBoundsDirty()) {
                        AlgorithmUtil.algorithmModifyViewRect(view, ti.getBoundsRect());
                    }
                    ti.getBoundsRect().offset(0, 0);

                    if (ti.getMatrixDirty()) {
                        canvas.translate(0, 0);
                        canvas.concat(ti.getMatrix());
                        canvas.translate(-0, -0);
                    }

                    if (ti.getBoundsDirty()) {
                        canvas.clipRect(ti.getBoundsRect());
                    }
                    if (ti.getAlphaDirty() && ti.getAlpha() < ALPHA_OPAQUE && !mIsLayerTransparent) {
                        // Alpha is mapped to 0–255, so 0.5 gives 127. This layer is closed by the
                        // restore in the alpha step below.
                        canvas.saveLayerAlpha(ti.getBoundsRect().left, ti.getBoundsRect().top, ti.getBoundsRect().right, ti.getBoundsRect().bottom, (int) (ti.getAlpha() * 255), 4);
                    }

                    // A shadow view, when present, is drawn in place of the live view.
                    if (vi.getShadowView() != null) {
                        vi.getShadowView().draw(canvas);
                    } else {
                        mIsForceDraw = true;
                        vi.getView().draw(canvas);
                    }

                    if (ti.getAlphaDirty() && ti.getAlpha() < ALPHA_OPAQUE) {
                        if (mIsLayerTransparent) {
                            // Scales the drawn piece by its alpha inside the bounds rect, so 0.4
                            // gives 102.
                            mAlphaPaint.setAlpha((int) (ti.getAlpha() * 255));
                            canvas.drawRect(ti.getBoundsRect(), mAlphaPaint);
                        } else {
                            canvas.restore();
                        }
                    }
                    // Unwinds the save above together with any layer or clip added after it.
                    canvas.restoreToCount(layer);
                }
            }
        }
    }

    //end of the animation, callback
    private boolean onAnimationEnd(int startAnimationType) {
        // The controller is cleared before the callback, so an animation the callback starts
        // keeps its own. Show and update return false. Hide returns true, which the draw contract
        // describes as the value when a hide animation has just ended.
        if (startAnimationType == 0) {
            mViewInfoController.clear();
            mViewInfoController = null;
            mBaseTransition = null;
            if (mAnimationCallback != null) {
                mAnimationCallback.onShowAnimationEnd();
            }
            return false;
        } else if (startAnimationType == 1) { //update
            mViewInfoController.clear();
            mViewInfoController = null;
            mBaseTransition = null;
            if (mAnimationCallback != null) {
                mAnimationCallback.onUpdateAnimationEnd();
            }
            return false;
        } else if (startAnimationType == 2) {
            mViewInfoController.clear();
            mViewInfoController = null;
            mBaseTransition = null;
            if (mAnimationCallback != null) {
                mAnimationCallback.onHideAnimationEnd();
            } else if (DEBUG) {
                Log.e(TAG, "onAnimationEnd : ITSELF-HIDE mAnimationCallback == null");
            }

            return true;
        }
        return false;
    }


    /**
     * Clear ViewAnimation status and relevant data.
     */
    public void clear() {
        // After this, draw returns false because the controller is gone.
        mTargetView = null;
        mAlphaPaint = null;
        mBaseTransition = null;
        if (mViewInfoController != null) {
            mViewInfoController.clear();
            mViewInfoController = null;
        }
        mTransformationInfo = null;
        mAnimationCallback = null;
    }
}
