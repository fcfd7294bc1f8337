/*
 * Computes a page's scroll progress, clamped to [-1, 1], for paged transitions. It works either
 * from the widths of earlier children plus offsets, or from a screen centre, and it also offers an
 * epsilon zero test.
 */
package com.lemon.android.animation.internal.util;

import android.view.View;
import android.view.ViewGroup;

public class TransitionUtil {
	
    private static final float ZERO_EPSILON = 0.001f;
    
	/**
	 * Example: gap 300, position 1, first child 400 wide, offset 100 give numerator 300 - 500 =
	 * -200. A 400-wide page gives denominator 500, so the progress is -0.4.
	 */
	public static float getScrollProgress(ViewGroup container, View page, int position, int gap, int pageOffsetWidth){
		float denominator = (float) page.getWidth() + pageOffsetWidth;
		float numerator = (gap - getChildOffset(container, position, pageOffsetWidth));
		float progress = numerator / denominator;
		progress = Math.max(Math.min(progress,1.0f),-1.0f);
		return progress;
	}
	
	/**
	 * Example: pagerWidth 1000, screenCenter 700 and childWidth 400 give (700 - 500) / 400 = 0.5;
	 * results beyond ±1 are clamped.
	 */
	public static float getScrollProgress(int pagerWidth, int screenCenter, int childWidth){
		float progress = (screenCenter - pagerWidth / 2.0f) / childWidth;
		progress = Math.max(Math.min(progress, 1.0f),-1.0f);
		return progress;
	}
    
    /**
     * Sums the width plus offset of each child before index item, reading children in order from
     * index 0.
     */
    private static float getChildOffset(ViewGroup parent, int item, int pageOffsetWidth) {
        float offset = 0.0f;
        for (int i = 0; i < item; i++) {
            offset += (parent.getChildAt(i).getWidth() + pageOffsetWidth);
        }
        return offset;
    }
    
    public static boolean isZero(float value) {
        return value > -ZERO_EPSILON && value < ZERO_EPSILON;
    }  

}
