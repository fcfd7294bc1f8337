/*
 * Runs a mesh-warp show or hide animation on one target view and draws it frame by frame from that
 * view's draw pass. A start call first clears any earlier run. It then picks the mesh shape and
 * builds a ViewInfoController holding the timing and the view's shadow data. Next it builds a
 * MeshInfoController with one mesh entry per view entry, and invalidates the view. Each draw call
 * advances the timing with the view's drawing time: while the run continues, the mesh vertices
 * follow the fraction and the shadow bitmap is drawn through drawBitmapMesh; once it stops, the
 * controllers are cleared and the show or hide callback fires.
 */
package com.lemon.android.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;

import com.lemon.android.animation.internal.controller.MeshInfoController;
import com.lemon.android.animation.internal.controller.ViewInfoController;
import com.lemon.android.animation.internal.data.MeshData;
import com.lemon.android.animation.internal.data.ViewInfo;
import com.lemon.android.animation.internal.meshanimation.MeshBaseAnimation;
import com.lemon.android.animation.internal.meshanimation.MeshInhaleAnimation;

import java.util.ArrayList;

/**
 * 描述：View Mesh Animation动画
 */
public class ViewMeshAnimation {

    private static final String TAG = "ViewMeshAnimation";
    /**
     * Gates the error log written when a hide run ends with no callback; nothing in this class
     * sets it to true.
     */
    private static boolean DEBUG = false;

    /**
     * Type string for the two start methods; it is the only value initMeshAnimation maps to a mesh
     * shape (MeshInhaleAnimation).
     */
    public static final String MESH_INHALE = "MeshInhale";

    /**
     * Exists only between a start call and the end of that run or clear(); draw treats null here
     * as nothing to draw.
     */
    private ViewInfoController mViewInfoController;
    /**
     * Holds one MeshInfo per ViewInfo in the same order, so doingMeshAnimation can pair them by
     * index.
     */
    private MeshInfoController mMeshInfoController;

    /**
     * Set false by initMeshInfoController when a view entry has no shadow rect; draw then returns
     * false at once until a later start sets it back to true.
     */
    private boolean mIsStartAnimationSuccessful = true;

    private View mTargetView;
    private MeshAnimationCallback mMeshAnimationCallback;
    private Paint mMeshPaint;

    /**
     * Mesh shape handed to each MeshInfo; null unless the type was MESH_INHALE.
     */
    private MeshBaseAnimation mMeshBaseAnimation;

    /**
     * The paint is created before the null check, so it exists even when no target is stored.
     */
    public ViewMeshAnimation(View targetView){
        mMeshPaint = new Paint();
        if(targetView == null){
            return;
        }
        mTargetView = targetView;
    }

    /**
     * 类型 0表示show，2表述hide
     */
    public void startMeshHideAnimation(String meshAnimationType,
                                   MeshData meshData,
                                   MeshAnimationCallback meshAnimationCallback,
                                   long duration,
                                   Interpolator interpolator){
        // Passes type 2: the view entry is added with false and the run ends through
        // onMeshHideAnimationEnd.
        startMeshAnimation(meshAnimationType, meshData, meshAnimationCallback, duration, interpolator, 2);
    }

    /**
     * 类型 0表示show，2表述hide
     */
    public void startMeshShowAnimation(String meshAnimationType,
                                   MeshData meshData,
                                   MeshAnimationCallback meshAnimationCallback,
                                   long duration,
                                   Interpolator interpolator){
        // Passes type 0: the view entry is added with true and the run ends through
        // onMeshShowAnimationEnd.
        startMeshAnimation(meshAnimationType, meshData, meshAnimationCallback, duration, interpolator, 0);
    }

    private void startMeshAnimation(String meshAnimationType,
                               MeshData meshData,
                               MeshAnimationCallback meshAnimationCallback,
                               long duration,
                               Interpolator interpolator,
                                    int startAnimationType) {
        // Clearing first makes a start during a running animation replace it; the callback field
        // is not reset here.
        clearPreviousAnimation();

        // Must run before initMeshInfoController, which hands mMeshBaseAnimation to each mesh
        // entry.
        initMeshAnimation(meshAnimationType);

        mViewInfoController = new ViewInfoController();
        initViewInfoController(mViewInfoController, duration, interpolator, startAnimationType);

        // The mesh is meshWidth by meshHeight cells, so drawBitmapMesh later reads (meshWidth + 1)
        // * (meshHeight + 1) vertex pairs: a 10 by 10 mesh uses 121 points, 242 floats.
        int meshWidth = meshData.getMeshWidth();
        int meshHeight = meshData.getMeshHeight();
        int endVertexX = meshData.getEndVertexX();
        int endVertexY = meshData.getEndVertexY();

        mMeshInfoController = new MeshInfoController(meshWidth, meshHeight, endVertexX, endVertexY);
        initMeshInfoController(mMeshInfoController, mViewInfoController, meshWidth, meshHeight, endVertexX, endVertexY);

        // A null callback keeps whatever callback an earlier unfinished run left, since only
        // onAnimationEnd and clear() null this field.
        if (meshAnimationCallback != null) {
            mMeshAnimationCallback = meshAnimationCallback;
        }

        // Schedules the first draw call, which starts the frame loop.
        mTargetView.invalidate();
    }

    private void clearPreviousAnimation() {

        if (mViewInfoController != null) {
            mViewInfoController.clear();
            mViewInfoController = null;
        }

        if (mMeshInfoController != null) {
            mMeshInfoController.clear();
            mMeshInfoController = null;
        }

        mMeshBaseAnimation = null;
    }

    private void initViewInfoController(ViewInfoController viewInfoController,
                                       long duration,
                                       Interpolator interpolator,
                                       int startAnimationType) {

        // A zero or negative duration keeps the controller's own default, as a null interpolator
        // does.
        if (duration > 0) {
            viewInfoController.setDuration(duration);
        }

        if (interpolator != null) {
            viewInfoController.setInterpolator(interpolator);
        }

        viewInfoController.setStartAnimationType(startAnimationType);
        // Any type other than 0 or 2 adds no view entry, so draw sees an empty container and
        // returns false.
        if(startAnimationType == 0){
            viewInfoController.addMeshViewInfo(mTargetView, true);
        }else if(startAnimationType == 2){
            mViewInfoController.addMeshViewInfo(mTargetView, false);
        }
    }

    private void initMeshInfoController(MeshInfoController meshInfoController,
                                        ViewInfoController viewInfoController,
                                        int meshWidth,
                                        int meshHeight,
                                        int endVertexX,
                                        int endVertexY) {
        ArrayList<ViewInfo> viewInfoContainer = viewInfoController.getViewInfosContainer();
        int size = viewInfoContainer.size();
        // Mesh entries are added in view-entry order so indexes line up in doingMeshAnimation.
        for (int index = 0; index < size; index++) {
            ViewInfo viewInfo = viewInfoContainer.get(index);
            Rect rect = viewInfo.getShadowViewRect();
            // The early return leaves the mesh list shorter than the view list; draw never reaches
            // doingMeshAnimation then, because the flag is false.
            if (rect == null) {
                mIsStartAnimationSuccessful = false;
                return;
            }
            meshInfoController.addMeshInfo(mMeshBaseAnimation, rect);
        }
        mIsStartAnimationSuccessful = true;
    }

    private void initMeshAnimation(String meshAnimationType) {
        // Any other type leaves mMeshBaseAnimation null, as clearPreviousAnimation just set it.
        if (MESH_INHALE.equals(meshAnimationType)) {
            mMeshBaseAnimation = new MeshInhaleAnimation();
        }
    }

    /**
     * Returns true only when a hide run ends; show and unknown types return false. The callback
     * runs after the controllers are cleared, so it may start a new run. An unknown type clears nothing.
     */
    private boolean onAnimationEnd(int startAnimationType) {
        if(startAnimationType == 0){
            // The callback is copied to a local before the field is nulled, so it can still be
            // called.
            MeshAnimationCallback callback = mMeshAnimationCallback;
            mMeshInfoController.clear();
            mMeshInfoController = null;
            mViewInfoController.clear();
            mViewInfoController = null;
            mMeshAnimationCallback = null;
            if (callback != null) {
                callback.onMeshShowAnimationEnd();
            }

            return false;

        }else if(startAnimationType == 2){
            MeshAnimationCallback callback = mMeshAnimationCallback;
            mMeshInfoController.clear();
            mMeshInfoController = null;
            mViewInfoController.clear();
            mViewInfoController = null;
            mMeshAnimationCallback = null;
            if (callback != null) {
                callback.onMeshHideAnimationEnd();
            } else {
                if (DEBUG) {
                    Log.e(TAG, "onAnimationEnd : " +
                                    "mAnimationViewInfoController.mMeshHideAnimationCallback == null");
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Meant to be called from the target view's draw. Returns true when a frame was drawn and
     * false when nothing is running; on the final call it returns onAnimationEnd's result.
     */
    public boolean draw(Canvas canvas) {
        if (!mIsStartAnimationSuccessful) {
            return false;
        }

        if (mViewInfoController == null) {
            return false;
        }

        if (mViewInfoController.getViewInfosContainer().size() == 0) {
            return false;
        }

        // As used here, meshUpdate takes the view's drawing time and returns true while the run is
        // still going.
        if (mViewInfoController.meshUpdate(mTargetView.getDrawingTime())) {
            /*
               Force invalidate itself to draw the next frame
             */
            mTargetView.invalidate();
            doingMeshAnimation(canvas);
        } else {
            // The type is read before onAnimationEnd clears the controller.
            return onAnimationEnd(mViewInfoController.getStartAnimationType());
        }
        return true;
    }

    private void doingMeshAnimation(Canvas canvas) {
        // Entries at one index belong together: the view's fraction moves that mesh's vertices,
        // then its shadow bitmap is drawn through them.
        ViewInfoController viewInfoController = mViewInfoController;
        ArrayList<ViewInfo> viewInfos = viewInfoController.getViewInfosContainer();

        MeshInfoController meshInfoController = mMeshInfoController;
        ArrayList<MeshInfoController.MeshInfo> meshInfos = meshInfoController.getMeshInfosContainer();

        int size = viewInfos.size();
        for (int index = 0; index < size; index++) {
            ViewInfo viewInfo = viewInfos.get(index);
            float fraction = viewInfo.getFraction();
            MeshInfoController.MeshInfo meshInfo = meshInfos.get(index);
            meshInfo.update(fraction);

            // save and restoreToCount bracket each draw so canvas changes cannot carry over
            // between entries.
            int layer = canvas.save();
            // Vertex and color offsets are zero and no colors are passed, so vertices are read
            // from the start of getVertexs() and the bitmap keeps its own colors.
            canvas.drawBitmapMesh(viewInfo.getShadowView().getShadow(),
                    meshInfoController.getMeshWidth(),
                    meshInfoController.getMeshHeight(),
                    meshInfo.getVertexs(),
                    0,
                    null,
                    0,
                    mMeshPaint);
            canvas.restoreToCount(layer);
        }
    }

    /**
     * Drops both controllers, the callback, the target view and the paint; afterwards draw returns
     * false because mViewInfoController is null.
     */
    public void clear() {
        if (mMeshInfoController != null) {
            mMeshInfoController.clear();
            mMeshInfoController = null;
        }

        if (mViewInfoController != null) {
            mViewInfoController.clear();
            mViewInfoController = null;
        }

        mMeshAnimationCallback = null;
        mMeshBaseAnimation = null;
        mTargetView = null;
        mMeshPaint = null;
    }

    /**
     * One of the two methods fires per run, chosen by the type the run was started with.
     */
    public interface MeshAnimationCallback {
        void onMeshShowAnimationEnd();

        void onMeshHideAnimationEnd();
    }

}
