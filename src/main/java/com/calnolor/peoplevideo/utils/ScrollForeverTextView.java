package com.calnolor.peoplevideo.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line TextView whose text, when too long, scrolls round without end (marquee). A marquee runs
 * only in a focused view, so this one always reports itself focused.
 */
public class ScrollForeverTextView extends TextView {

	public ScrollForeverTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
