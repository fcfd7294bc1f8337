package com.lemon.android.animation.internal.controller;

import android.graphics.Rect;
import android.util.FloatMath;

import com.lemon.android.animation.internal.meshanimation.MeshBaseAnimation;

import java.util.ArrayList;

/**
 * Builds vertex grids for drawBitmapMesh. Every MeshInfo added here shares the same cell counts
 * and end point.
 */
public class MeshInfoController {
	// Number of cells along a row and along a column of the mesh; each row holds one more vertex than cells
	private int mMeshWidth, mMeshHeight;
	private int mVertexEndX, mVertexEndY;

	private ArrayList<MeshInfo> mMeshInfosContainer = new ArrayList<MeshInfo>();

	public MeshInfoController(int width, int height, int endX, int endY) {
		mMeshWidth = width;
		mMeshHeight = height;
		mVertexEndX = endX;
		mVertexEndY = endY;
	}

	public void addMeshInfo(MeshBaseAnimation mba, Rect rect) {
		// Create a MeshInfo record that holds the vertices displaced by the animation
		MeshInfo mi = new MeshInfo(mba, rect);
		// Add the MeshInfo record to a container, which will then be iterated on in each frame to update the displacement of the vertices and enable animation
		mMeshInfosContainer.add(mi);
	}

	public ArrayList<MeshInfo> getMeshInfosContainer() {
		return mMeshInfosContainer;
	}

	public int getMeshWidth() {
		return mMeshWidth;
	}

	public int getMeshHeight() {
		return mMeshHeight;
	}

	public void clear() {
		if (mMeshInfosContainer.size() != 0) {
			for (MeshInfo mi : mMeshInfosContainer) {
				mi.clear();
			}
			mMeshInfosContainer.clear();
			mMeshInfosContainer = new ArrayList<MeshInfo>();
			return;
		}
	}

	public class MeshInfo {
		private int mMeshVertexCount; // Represents the total number of vertices in the mesh, which is determined by the mesh's width and height
		private float mMeshDx, mMeshDy; // Represent the width and height of rectangular small cells
		private Vertex[] mVertexsContainer; // All the vertices involved in the animation
		private float[] mVerts; // An 1D array filled with the vertices to be used with drawBitmapMesh	

		public MeshInfo(MeshBaseAnimation mba, Rect rect) {
			int w = mMeshWidth;
			int h = mMeshHeight;
			// We have (w+ 1) vertices in a row and (h + 1) vertices in a column
			mMeshVertexCount = (w + 1) * (h + 1);
			mVertexsContainer = new Vertex[mMeshVertexCount];
			mVerts = new float[mMeshVertexCount * 2]; // times 2 because we need for each vertex an x-coordinate and a y-coordinate 
			// Order matters: the cell size must be set before the animation places vertices, and
			// velocities need both start and stop locations in place.
			this.initMeshDxy(rect, w, h);
			this.initVertexs(mba, w, h);
			this.initAllVertexVelocity(w, h);
		}

		private void initVertexs(MeshBaseAnimation mba, int w, int h) {
			// Fill the vertices array row by row; the animation sets each vertex's start and stop location
			for (int y = 0; y < h + 1; y++) {
			    for (int x = 0; x < w + 1; x++) {
					Vertex vc = new Vertex();
					// Row-major layout: vertex (x, y) sits at (w + 1) * y + x. With w = 10, vertex
					// (3, 2) is at index 25.
					mVertexsContainer[(w + 1) * y + x] = vc;
					mba.setVertexStartLocation(vc, x, y, w, h, mMeshDx, mMeshDy);
		            mba.setVertexStopLocation(vc, x, y, w, h, mMeshDx, mMeshDy, mVertexEndX, mVertexEndY);
				}
			}
		}

		/**
		 * Update the vertices' position
		 * @param time
		 */
		public void update(float time) {
			for (int y = 0; y < mMeshHeight + 1; y++) {
			    for (int x = 0; x < mMeshWidth + 1; x++) {
					mVertexsContainer[(mMeshWidth + 1) * y + x].update(time);					
					// x and y are interleaved, so vertex i occupies slots 2i and 2i + 1, the
					// layout drawBitmapMesh reads.
					mVerts[((mMeshWidth + 1) * y + x) * 2 + 0] = mVertexsContainer[(mMeshWidth + 1) * y + x].getCurrentLocationX();
					mVerts[((mMeshWidth + 1) * y + x) * 2 + 1] = mVertexsContainer[(mMeshWidth + 1) * y + x].getCurrentLocationY();
				}
			}
		}

		public float[] getVertexs() {
			return mVerts;
		}

		private void initAllVertexVelocity(int w, int h) {
			// All vertices move at one speed, the largest start-to-stop distance among the four
			// corners, so that corner reaches its stop at time 1. With dt = 300, a vertex 150 away
			// arrives at 0.5 and is then held there.
			float dt = getMaxDistance(w, h);

			for (int y = 0; y < h + 1; ++y) {
			    for (int x = 0; x < w + 1; ++x) {
					mVertexsContainer[(w + 1) * y + x].setVelocityXY(dt);
				}
			}
		}

		private float getMaxDistance(int w, int h) {
			float firstPointDistance = getDistanceBasedOnEndPoint(0, 0, w, h);
			float secondPointDistance = getDistanceBasedOnEndPoint(w, 0, w, h);
			float maxDistance = (secondPointDistance > firstPointDistance) ? secondPointDistance : firstPointDistance;

			firstPointDistance = getDistanceBasedOnEndPoint(0, h, w, h);
			maxDistance = (firstPointDistance > maxDistance) ? firstPointDistance : maxDistance;

			secondPointDistance = getDistanceBasedOnEndPoint(w, h, w, h);
			maxDistance = (secondPointDistance > maxDistance) ? secondPointDistance : maxDistance;
			return maxDistance;
		}

		private float getDistanceBasedOnEndPoint(int x, int y, int w, int h) {
			Vertex vx = mVertexsContainer[(w + 1) * y + x];
			float dx = vx.getStartLocationX() - vx.getStopLocationX();
			float dy = vx.getStartLocationY() - vx.getStopLocationY();
			float dis = FloatMath.sqrt(dx * dx + dy * dy);
			return dis;
		}

		private void initMeshDxy(Rect rect, int w, int h) {
		   // Cell size: the rect's width and height divided by the number of cells along each side
		   mMeshDx = (float) rect.width() / (float) w;
		   mMeshDy = (float) rect.height() / (float) h;
		}

		public void clear() {
			mVertexsContainer = null;
			mVerts = null;
		}
	}

	public static class Vertex {
		private float mVelocityX, mVelocityY; // The velocity of the vertex
		private float mStartLocationX, mStartLocationY; // The start position of the vertex
		private float mStopLocationX, mStopLocationY; // The desired position of the vertex; determines the endpoint of the animation for the specific vertex
		private float mCurrentLocationX, mCurrentLocationY; // The actual position of the vertex

		/**
		 * Calculate the next position
		 * @param time
		 */
		public void update(float time) {			
			float tx = mStartLocationX + mVelocityX * time;
			float ty = mStartLocationY + mVelocityY * time;
			// A negative product means the position has passed the stop on that axis. Start 0,
			// stop 100 and tx 120 give 20 * -100 < 0, so the vertex is pinned to its stop.
			if (((tx - mStopLocationX) * (mStartLocationX - mStopLocationX) < 0)
					|| ((ty - mStopLocationY) * (mStartLocationY - mStopLocationY) < 0)) {
				mCurrentLocationX = mStopLocationX;
				mCurrentLocationY = mStopLocationY;
			} else {
				mCurrentLocationX = tx;
				mCurrentLocationY = ty;
			}
		}

		public float getCurrentLocationX() {
			return mCurrentLocationX;
		}

		public float getCurrentLocationY() {
			return mCurrentLocationY;
		}

		public void setStartLocation(float x, float y) {
			mStartLocationX = x;
			mStartLocationY = y;
			// The current location begins at the start location so the getters are valid before
			// the first update.
			mCurrentLocationX = mStartLocationX;
			mCurrentLocationY = mStartLocationY;
		}

		public float getStartLocationX() {
			return mStartLocationX;
		}

		public float getStartLocationY() {
			return mStartLocationY;
		}

		public void setStopLocation(float x, float y) {
			mStopLocationX = x;
			mStopLocationY = y;
		}

		public float getStopLocationX() {
			return mStopLocationX;
		}

		public float getStopLocationY() {
			return mStopLocationY;
		}

		public void setVelocityXY(float dt) {
			float tx = mStopLocationX - mStartLocationX;
			float ty = mStopLocationY - mStartLocationY;
			float distance = FloatMath.sqrt(tx * tx + ty * ty);	
			// A vertex whose stop equals its start stays still instead of dividing by zero.
			if (distance == 0) {
				mVelocityX = 0;
				mVelocityY = 0;
			} else {
				// Unit direction times dt: offset (30, 40) has length 50, so dt = 100 gives
				// velocity (60, 80).
				mVelocityX = dt * tx / distance;
				mVelocityY = dt * ty / distance;
			}
		}
	}

}
