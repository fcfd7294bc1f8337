/*
 * A RelativeLayout that routes its drawing through either a ViewAnimation or a ViewMeshAnimation,
 * holding one helper at a time as chosen by setLemonAnimation. The show, hide and update methods
 * forward to the plain helper with this layout as the callback. They do nothing unless
 * setLemonAnimation(false) was called. When a hide finishes, onHideAnimationEnd makes the layout
 * invisible. clear drops both helpers so drawing returns to normal.
 */
package com.lemon.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.lemon.android.animation.ViewAnimation;
import com.lemon.android.animation.ViewAnimation.AnimationCallback;
import com.lemon.android.animation.ViewMeshAnimation;
import com.lemon.android.animation.ViewMeshAnimation.MeshAnimationCallback;

public class LemonRelativeLayout extends RelativeLayout implements MeshAnimationCallback, AnimationCallback {
	private ViewAnimation mViewAnimation;
	private ViewMeshAnimation mViewMeshAnimation;

	public LemonRelativeLayout(Context context) {
		super(context);
	}

	public LemonRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LemonRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Both helpers are cleared and nulled before the chosen one is created, so draw never sees
	 * two.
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

	@Override
	public void draw(Canvas canvas) {
		// A true return from the helper means it painted this frame and super.draw is skipped. A
		// false return, or no helper, draws the layout normally.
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
	 * The direction flag is fixed to true here and to false in startHideAnimation; only
	 * startUpdateAnimation takes it from the caller.
	 */
	public void startShowAnimation(String animName, int floatType,
			long duration, Interpolator interpolator) {
		if (mViewAnimation != null) {
			mViewAnimation.startShowAnimation(animName, floatType, true, 
					duration, interpolator, this);
		}
	}
	
	public void startHideAnimation(String animName, int floatType,
			long duration, Interpolator interpolator) {
		if (mViewAnimation != null) {
			mViewAnimation.startHideAnimation(animName, floatType, false, 
					duration, interpolator, this);
		}
	}
	
	public void startUpdateAnimation(String animName, int floatType,
			boolean isClockWise, long duration, Interpolator interpolator) {
		if (mViewAnimation != null) {
			mViewAnimation.startUpdateAnimation(animName, floatType, isClockWise,
					duration, interpolator, this);
		}
	}
	
	public void clear() {
		if (mViewAnimation != null) {
			mViewAnimation.clear();
			mViewAnimation = null;
		}
		if (mViewMeshAnimation != null) {
			mViewMeshAnimation.clear();
			mViewMeshAnimation = null;
		}
	}

	@Override
	public void onMeshShowAnimationEnd() {
	}

	@Override
	public void onMeshHideAnimationEnd() {
	}

	@Override
	public void onShowAnimationEnd() {
	}
	
	@Override
	public void onHideAnimationEnd() {
		// INVISIBLE hides the layout but keeps its space in the parent.
		setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onUpdateAnimationEnd() {
	}
}
