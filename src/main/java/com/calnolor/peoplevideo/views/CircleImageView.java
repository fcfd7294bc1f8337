package com.calnolor.peoplevideo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is cut to the largest circle centred in the view (the user's avatar).
 */
public class CircleImageView extends ImageView {
	private final Path mClip = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		mClip.reset();
		mClip.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
