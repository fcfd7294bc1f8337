/*
 * GridView that measures its height against a very large AT_MOST limit instead of the parent's
 * constraint. It therefore takes the full height its rows need rather than being limited by the
 * parent.
 */
package com.lemon.android.customedview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class LemonCustomedGridView extends GridView{

	public LemonCustomedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LemonCustomedGridView(Context context) {
		super(context);
	}
	
	public LemonCustomedGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The right shift keeps the value inside the size bits of a MeasureSpec, since the top two
		// bits hold the mode.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
