/*
 * A ListView whose height is measured against a very large AT_MOST limit, so it sizes itself to
 * fit all its rows rather than scrolling.
 */
package com.lemon.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class LemonCustomedListView extends ListView {
	public LemonCustomedListView(Context context) {
		super(context);
	}
	
	public LemonCustomedListView(Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

	public LemonCustomedListView(Context context,  AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	@Override  
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // A MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two:
        // Integer.MAX_VALUE >> 2 is 536870911, which fits in the size bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  
                MeasureSpec.AT_MOST);  
        super.onMeasure(widthMeasureSpec, expandSpec);  
    }
}
