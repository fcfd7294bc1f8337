/*
 * Inhale animation whose stop location scales the end vertex by the spread values; for example,
 * end (13, 28) with spreads 0.5 and 0.25 gives (6.5, 7).
 */
package com.lemon.android.animation.internal.meshanimation;

import com.lemon.android.animation.internal.controller.MeshInfoController;

public class MeshInhaleAnimation extends MeshBaseAnimation {
	
	@Override
	public void setVertexStopLocation(MeshInfoController.Vertex v, int meshWidth,
			int meshHeight, int index, int size, float spreadStartX,
			float spreadWidth, int endVertexX, int endVertexY) {
		v.setStopLocation(spreadStartX * endVertexX, spreadWidth * endVertexY);
	}

}
