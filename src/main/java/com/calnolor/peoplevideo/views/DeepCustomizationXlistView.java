package com.calnolor.peoplevideo.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The XListView nested in a row of another list (layout home_type). Its height is set by the outer
 * adapter to fit its items.
 */
public class DeepCustomizationXlistView extends XListView {

	public DeepCustomizationXlistView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
