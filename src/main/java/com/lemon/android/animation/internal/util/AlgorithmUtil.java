/*
 * Maps points in a view's unscaled local coordinates to where View scaling around the pivot places
 * them. It then applies this to the view's edges to get its scaled bounds. Rotation and
 * translation are not taken into account.
 */
package com.lemon.android.animation.internal.util;

import android.graphics.Rect;
import android.view.View;

public class AlgorithmUtil {

    /**
     * Example: pivotX 50 and scaleX 0.5 map x 0 to 50 + (-50 × 0.5) = 25.
     */
    public static float algorithmModifyPivotX(View view, float x) {
        // for View.scaleX, use Pivot point to reduce calculate
        float pivotX = view.getPivotX();
        float scaleX = view.getScaleX();
        float diff = x - pivotX;
        return pivotX + diff * scaleX;
    }
    
    public static float algorithmModifyPivotY(View view, float y) {
        // for View.scaleY, use Pivot point to reduce calculate
        float pivotY = view.getPivotY();
        float scaleY = view.getScaleY();
        float diff = y - pivotY;
        return pivotY + diff * scaleY;
    }
    
    /**
     * The int casts truncate toward zero. With width 100, pivotX 50 and scaleX 0.5, left is 25 and
     * right is 75.
     */
    public static void algorithmModifyViewRect(View view, Rect outRect) {
        int left = (int) algorithmModifyPivotX(view, 0);
        int right = (int) algorithmModifyPivotX(view, view.getWidth());
        int top = (int) algorithmModifyPivotY(view, 0);
        int bottom = (int) algorithmModifyPivotY(view, view.getHeight());
        outRect.set(left, top, right, bottom);        
    }
	
}
