/*
 * Gathers alpha, bounds and transform parameters for a view, each group with a dirty flag, and
 * turns the transform parameters into a 2D Matrix. Callers write the public fields and flags
 * directly, then call updateMatrix to rebuild mMatrix and reset to return the dirty groups to
 * defaults. clear nulls the bounds, matrices and camera, so getMatrix, getCamera and getBoundsRect
 * return null afterwards and clear belongs after the last updateMatrix.
 */
package com.lemon.android.animation.internal.data;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.Rect;

public class TransformationInfo {
	
	/**
	 * Rotations closer to zero than this count as none; for example 0.0005 degrees takes the
	 * cheaper 2D path in updateMatrix.
	 */
	private static final float ZERO_EPSILON = 0.001f;
	
	public boolean mAlphaDirty = false;
	public float mAlpha = 1f;
	
	public boolean mBoundsDirty = false;
	public Rect mBounds = new Rect();
		
	Matrix mMatrix = new Matrix();
	Camera mCamera = new Camera();
	Matrix mMatrix3D = new Matrix();
	public boolean mMatrixDirty = false;
	public float mTransitionX = 0f;
	public float mTransitionY = 0f;
	public float mTransitionZ = 0f;
	public float mRotationX = 0f;
	public float mRotationY = 0f;
	public float mRotation = 0f;
	public float mPivotX = 0f;
	public float mPivotY = 0f;
	public float mScaleX = 1f;
	public float mScaleY = 1f;
	
	public TransformationInfo(){
		
	}
	
	public boolean getMatrixDirty(){
		return mMatrixDirty;
	}
	
	public Matrix getMatrix(){
		return mMatrix;
	}
	
	public Camera getCamera(){
		return mCamera;
	}
	
	public boolean getAlphaDirty(){
		return mAlphaDirty;
	}
	
	public float getAlpha(){
		return mAlpha;
	}
	
	public boolean getBoundsDirty(){
		return mBoundsDirty;
	}
	
	public Rect getBoundsRect(){
		return mBounds;
	}

	/**
	 * The pivot is zeroed on every call, while alpha and the transform values go back to identity
	 * only when their flag was set. Bounds keep their last rectangle and only lose the flag.
	 */
	public void reset(){
		if(mAlphaDirty){
			mAlphaDirty = false;
			mAlpha = 1f;
		}
		if(mMatrixDirty){
			mMatrixDirty = false;
			mTransitionX = 0f;
			mTransitionY = 0f;
			mTransitionZ = 0f;
			mRotationX = 0f;
			mRotationY = 0f;
			mRotation = 0f;
			mScaleX = 1f;
			mScaleY = 1f;
		}
		mPivotX = 0f;
		mPivotY = 0f;
		if(mBoundsDirty){
			mBoundsDirty = false;
		}
	}
	
	/**
	 * Does nothing unless mMatrixDirty is set, and leaves the flag set afterwards. With an X or Y
	 * rotation, a Camera builds Z translation and rotations, with the Z rotation negated, and
	 * scaling is applied before that result. Otherwise points are scaled, then rotated about the
	 * pivot, then translated, and mTransitionZ has no effect.
	 */
	public void updateMatrix(){
		if(mMatrixDirty){
			mMatrix.reset();
			if(!isZero(mRotationX) || !isZero(mRotationY)){
				mCamera.save();
				mCamera.translate(0.0f, 0.0f, mTransitionZ);
				mCamera.rotate(mRotationX, mRotationY, -mRotation);
				mCamera.getMatrix(mMatrix3D);
				mCamera.restore();
				// Moving the pivot to the origin before the camera transform and back after it
				// centres rotation and perspective on the pivot; the X/Y translation is added in
				// the same post step.
				mMatrix3D.preTranslate(-mPivotX, -mPivotY);
				mMatrix3D.postTranslate(mPivotX + mTransitionX, mPivotY + mTransitionY);
				mMatrix.preScale(mScaleX, mScaleY, mPivotX,mPivotY);				
				mMatrix.postConcat(mMatrix3D);
			}
			else{
				mMatrix.setTranslate(mTransitionX, mTransitionY);
				mMatrix.preRotate(mRotation, mPivotX,mPivotY);	
				mMatrix.preScale(mScaleX, mScaleY, mPivotX,mPivotY);		
			}		
		}
	}
	
	public void clear(){
		mBounds = null;
		mMatrix = null;
		mCamera = null;
		mMatrix3D = null;
	}
	
    private static boolean isZero(float value) {
        return value > -ZERO_EPSILON && value < ZERO_EPSILON;
    }
	
}
