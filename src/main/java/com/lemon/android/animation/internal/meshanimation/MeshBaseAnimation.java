/*
 * Base for mesh animations: subclasses choose each vertex's stop location, while the start
 * location defaults to the mesh size scaled by the two spread values.
 */
package com.lemon.android.animation.internal.meshanimation;

import com.lemon.android.animation.internal.controller.MeshInfoController;

public abstract class MeshBaseAnimation {
	
	public abstract void setVertexStopLocation(MeshInfoController.Vertex v, int meshWidth, int meshHeight, 
												int index, int size, float spreadStartX, float spreadWidth, 
												int endVertexX, int endVertexY);
	
	public void setVertexStartLocation(MeshInfoController.Vertex v, int meshWidth, int meshHeight, 
												int index, int size, float spreadStartX, float spreadWidth) {
		// For example, meshWidth 20, meshHeight 30, spreadStartX 0.5 and spreadWidth 0.2 give a
		// start of (10, 6).
		v.setStartLocation(meshWidth * spreadStartX, meshHeight * spreadWidth);
	}

}
