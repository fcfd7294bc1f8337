/*
 * A LinearLayout that can draw through a ViewMeshAnimation helper to run mesh hide animations.
 * setLemonAnimation creates the helper and startMeshHideAnimation starts it. draw lets the helper
 * paint frames while it returns true, and clear releases the helper.
 */
package com.lemon.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.lemon.android.animation.ViewMeshAnimation;
import com.lemon.android.animation.ViewMeshAnimation.MeshAnimationCallback;
import com.lemon.android.animation.internal.data.MeshData;

public class LemonLinearLayout extends LinearLayout {
	private ViewMeshAnimation mViewMeshAnimation;

	public LemonLinearLayout (Context context) {
		super(context);
	}
	
	public LemonLinearLayout(Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

	public LemonLinearLayout(Context context,  AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
	/**
	 * Any previous helper is cleared before a new one is created, so only one is ever held.
	 */
	public void setLemonAnimation(boolean isViewMesh) {
		if (mViewMeshAnimation != null) {
			mViewMeshAnimation.clear();
			mViewMeshAnimation = null;
		}
		if (isViewMesh) {
			mViewMeshAnimation = new ViewMeshAnimation(this);
		} else {
			mViewMeshAnimation = new ViewMeshAnimation(this);
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		// A true return means the helper painted this frame, so the normal layout drawing is
		// skipped.
		if (mViewMeshAnimation != null) {
			if (mViewMeshAnimation.draw(canvas)) {
				return;
			} else {
				super.draw(canvas);
			}
		} else {
			super.draw(canvas);
		}
	}
	
	public void startMeshHideAnimation(String animName,
			MeshData meshData, MeshAnimationCallback callback, long duration, Interpolator interpolator) {
		// A null meshData is replaced by a default MeshData(16, 2) before the animation starts.
		// Without a helper the call does nothing.
		if (meshData == null) {
			meshData = new MeshData(16, 2);
		}
		if (mViewMeshAnimation != null) {
			mViewMeshAnimation.startMeshHideAnimation(
					"MeshInhale", meshData, callback, 
					duration, interpolator);
		}
	}
	
	/**
	 * After clear, draw falls back to normal drawing until setLemonAnimation is called again.
	 */
	public void clear() {
		if (mViewMeshAnimation != null) {
			mViewMeshAnimation.clear();
			mViewMeshAnimation = null;
		}
	}
}
