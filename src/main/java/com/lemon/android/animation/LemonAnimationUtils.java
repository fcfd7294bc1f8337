/*
 * Builds Android view animations: a layout animation controller that fades and slides children in,
 * a press effect that shrinks a view and restores it, and show and hide effects that grow or
 * shrink a view's layout height. Each method makes new Animation objects and starts them on the
 * given view. The caller learns of completion through the nested DoingAnimationListener, which the
 * last animation's end callback invokes. Any duration of zero or less falls back to a 200 ms
 * constant.
 */
package com.lemon.android.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public abstract class LemonAnimationUtils {

	/**
	 * Default durations in milliseconds. The show and hide methods both fall back to
	 * DELETE_ANIMTION_DURATION, and the click effect always uses CLIK_ANIMATION_DURATION for each
	 * of its two phases.
	 */
	private final static long LAYOUT_ANIMATION_DURATION = 200;
	private final static long CLIK_ANIMATION_DURATION = 200;
	private final static long DELETE_ANIMTION_DURATION = 200;

	public enum ViewOrientation {
		LEFT, RIGHT, TOP, BOTTOM
	}

	public enum ViewOrder {
		ORDER_NORMAL, ORDER_REVERSE, ORDER_RANDOM
	}

	public static LayoutAnimationController getAnimationController() {
		return getAnimationController(ViewOrder.ORDER_NORMAL, ViewOrientation.TOP, LAYOUT_ANIMATION_DURATION);
	}

	/**
	 * Builds a layout animation that fades children in while sliding them in from the given side.
	 */
	public static LayoutAnimationController getAnimationController(ViewOrder order, ViewOrientation orientation, long duration) {
		if (duration <= 0) {
			duration = LAYOUT_ANIMATION_DURATION;
		}
		// Passing true makes the alpha and translate children share the set's interpolator, so the
		// fade and the slide move in step.
		AnimationSet rotateAnimationSet = new AnimationSet(true);
		Animation rotateAlpha = new AlphaAnimation(0.0f, 1.0f);
		rotateAlpha.setDuration(duration);
		rotateAnimationSet.addAnimation(rotateAlpha);
		Animation rotateTranslate = null;
		// Start offsets are fractions of the child's own size. BOTTOM starts one height below,
		// LEFT one width to the left, and RIGHT one width to the right; each then moves to its
		// laid-out position.
		if (orientation == ViewOrientation.BOTTOM) {
			rotateTranslate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f,
					Animation.RELATIVE_TO_SELF, 0.0f);
		} else if (orientation == ViewOrientation.LEFT) {
			rotateTranslate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0.0f);
		} else if (orientation == ViewOrientation.RIGHT) {
			rotateTranslate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0.0f);
		} else {
			// This branch covers TOP and also a null orientation, so children start one height
			// above.
			rotateTranslate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1f,
					Animation.RELATIVE_TO_SELF, 0.0f);
		}
		rotateTranslate.setDuration(duration);
		rotateAnimationSet.addAnimation(rotateTranslate);

		// A delay of 0.5 staggers each child by half the animation duration. With 200 ms, children
		// start at 0, 100 and 200 ms.
		LayoutAnimationController rotateLayoutAnimationController = new LayoutAnimationController(rotateAnimationSet, 0.5f);
		// A null order falls through to ORDER_NORMAL.
		if (order == ViewOrder.ORDER_REVERSE) {
			// 控件反序出现
			rotateLayoutAnimationController.setOrder(LayoutAnimationController.ORDER_REVERSE);
		} else if (order == ViewOrder.ORDER_RANDOM) {
			rotateLayoutAnimationController.setOrder(LayoutAnimationController.ORDER_RANDOM);
		} else {
			rotateLayoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);

		}
		return rotateLayoutAnimationController;
	}

	public static void doingClickAnimation(final View view, final DoingAnimationListener listener) {
		if (view == null) {
			return;
		}
		// The view shrinks to 90% around its centre. Fill-after holds it at 90% until the
		// restoring scale replaces it.
		Animation scale_reverse = new ScaleAnimation(1f, 0.90f, 1f, 0.90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale_reverse.setDuration(CLIK_ANIMATION_DURATION);
		scale_reverse.setFillAfter(true);
		scale_reverse.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The restore starts only from the first scale's end callback. The whole press
				// therefore takes two durations, 400 ms, before the listener fires.
				Animation scale = new ScaleAnimation(0.90f, 1f, 0.90f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scale.setDuration(CLIK_ANIMATION_DURATION);
				scale.setFillAfter(true);
				scale.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (listener != null) {
							listener.onDoingAnimationEnd();
						}

					}
				});
				view.startAnimation(scale);

			}
		});
		view.startAnimation(scale_reverse);
	}

	/**
	 * The view's layout params must be non-null, because every frame writes their height. The view
	 * becomes VISIBLE only when the animation actually starts.
	 */
	public static void doingShowAnimation(final View view, long duration, final int height, final DoingAnimationListener listener) {
		if (view == null) {
			return;
		}
		if (duration <= 0) {
			duration = DELETE_ANIMTION_DURATION;
		}

		Animation.AnimationListener l = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (listener != null) {
					listener.onDoingAnimationEnd();
				}
			}
		};

		Animation a = new Animation() {
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// On the last frame the exact target height is set, because the int cast can
				// truncate. For example, height 150 at time 0.5 gives 75.
				if (interpolatedTime == 1) {
					view.getLayoutParams().height = height;
					view.requestLayout();
					return;
				} else {
					view.getLayoutParams().height = (int) (height * interpolatedTime);
					view.requestLayout();
				}
			}

			// Returning true tells the framework that this animation changes the view's bounds,
			// not just how it is drawn.
			public boolean willChangeBounds() {
				return true;
			}
		};

		a.setAnimationListener(l);
		a.setDuration(duration);
		view.startAnimation(a);
	}

	public static void doingHideAnimation(final View view, long duration, final DoingAnimationListener listener) {
		if (view == null) {
			return;
		}
		if (duration <= 0) {
			duration = DELETE_ANIMTION_DURATION;
		}
		Animation.AnimationListener l = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (listener != null) {
					listener.onDoingAnimationEnd();
				}

			}
		};
		// The height is read once, before the animation starts. A view that has not been measured
		// yet gives 0, and nothing then visibly collapses.
		final int height = view.getMeasuredHeight();

		Animation a = new Animation() {
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// The last frame hides the view but leaves its layout height at the final shrunken
				// value. Showing it again therefore needs doingShowAnimation, which rewrites the
				// height. As an example, height 200 at time 0.25 gives 200 - 50 = 150.
				if (interpolatedTime == 1) {
					view.setVisibility(View.GONE);
					return;
				} else {
					view.getLayoutParams().height = height - (int) (height * interpolatedTime);
					view.requestLayout();
				}
			}

			public boolean willChangeBounds() {
				return true;
			}
		};

		a.setAnimationListener(l);
		a.setDuration(duration);
		view.startAnimation(a);
	}

	/**
	 * Each animation method invokes this at most once, from the end callback of its final
	 * animation, and only when the listener is non-null.
	 */
	public interface DoingAnimationListener {
		public void onDoingAnimationEnd();
	}
}
