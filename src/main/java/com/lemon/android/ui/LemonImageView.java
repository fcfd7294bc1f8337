/*
 * An ImageView that can hand its drawing to either a ViewAnimation or a ViewMeshAnimation helper,
 * chosen by setLemonAnimation. It holds at most one helper at a time. The start methods forward to
 * the matching helper and do nothing when that helper is not set, so setLemonAnimation must be
 * called first. draw gives the active helper the first chance to paint each frame. The view is its
 * own mesh callback and hides itself when a mesh hide animation ends.
 */
package com.lemon.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.lemon.android.animation.ViewAnimation;
import com.lemon.android.animation.ViewAnimation.AnimationCallback;
import com.lemon.android.animation.ViewMeshAnimation;
import com.lemon.android.animation.ViewMeshAnimation.MeshAnimationCallback;
import com.lemon.android.animation.internal.data.MeshData;

public class LemonImageView extends ImageView implements MeshAnimationCallback, AnimationCallback {
	private ViewAnimation mViewAnimation;
	private ViewMeshAnimation mViewMeshAnimation;

	public LemonImageView(Context context) {
		super(context);
	}

	public LemonImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LemonImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void draw(Canvas canvas) {
		// When the active helper's draw returns true, that helper has painted this frame and
		// super.draw is skipped. When it returns false, or no helper is set, the image draws
		// normally.
		if (mViewAnimation != null) {
			if (mViewAnimation.draw(canvas)) {
				return;
			} else {
				super.draw(canvas);
			}
		} else if (mViewMeshAnimation != null) {
			if (mViewMeshAnimation.draw(canvas)) {
				return;
			} else {
				super.draw(canvas);
			}
		} else {
			super.draw(canvas);
		}
	}

	/**
	 * Any existing helper is cleared and dropped before the new one is made, so draw never sees
	 * two helpers. Each call replaces the helper even if the type is unchanged. true selects the
	 * mesh helper and false the plain one.
	 */
	public void setLemonAnimation(boolean isViewMesh) {
		if (mViewAnimation != null) {
			mViewAnimation.clear();
			mViewAnimation = null;
		}
		if (mViewMeshAnimation != null) {
			mViewMeshAnimation.clear();
			mViewMeshAnimation = null;
		}
		if (isViewMesh) {
			mViewMeshAnimation = new ViewMeshAnimation(this);
		} else {
			mViewAnimation = new ViewAnimation(this);
		}
	}

	/**
	 * This view is passed as the callback, so onMeshShowAnimationEnd runs when the show ends. The
	 * call does nothing unless setLemonAnimation(true) was called.
	 */
	public void startViewMeshShowAnimation(String animName,
			MeshData meshData, long duration, Interpolator interpolator) {
		if (mViewMeshAnimation != null) {
			mViewMeshAnimation.startMeshShowAnimation(
					"MeshInhale", meshData, this, duration, interpolator);
		}
	}

	public void startViewMeshHideAnimation(String animName,
			MeshData meshData, long duration, Interpolator interpolator) {
		if (mViewMeshAnimation != null) {
			mViewMeshAnimation.startMeshHideAnimation(
					"MeshInhale", meshData, this, duration, interpolator);
		}
	}
	
	/**
	 * This only has an effect after setLemonAnimation(false). The caller's callback, not this
	 * view, receives the end notice.
	 */
	public void startViewShowAnimation(String animName, int floatType,
			boolean isClockWise, long duration, Interpolator interpolator,
			AnimationCallback callback) {
		if (mViewAnimation != null) {
			mViewAnimation.startShowAnimation(animName, floatType, isClockWise,
					duration, interpolator, callback);
		}
	}
	
	public void startViewHideAnimation() {
		
	}
	
	public void startViewUpdateAnimation(String animName, int floatType,
			boolean isClockWise, long duration, Interpolator interpolator,
			AnimationCallback callback) {
		if (mViewAnimation != null) {
			mViewAnimation.startUpdateAnimation(animName, floatType, isClockWise,
					duration, interpolator, callback);
		}
	}

	@Override
	public void onMeshShowAnimationEnd() {
	}
	
	/**
	 * INVISIBLE hides the view after a mesh hide but keeps its space in the layout.
	 */
	@Override
	public void onMeshHideAnimationEnd() {
		setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onShowAnimationEnd() {
	}
	
	@Override
	public void onHideAnimationEnd() {
	}
	
	@Override
	public void onUpdateAnimationEnd() {
	}
}
