/*
 * Holds integer settings for a mesh animation: mesh width and height, plus the end vertex
 * coordinates. The fields are set only by the constructors. Each constructor overrides just the
 * values it is given and keeps the defaults 20, 30, 13 and 28 for the rest.
 */
package com.lemon.android.animation.internal.data;

public class MeshData {

	private int mMeshWidth = 20;
	private int mMeshHeight = 30;
	private int mEndVertexX = 13;
	private int mEndVertexY = 28;
	
	public MeshData(){
		
	}
	
	public MeshData(int endVertexX, int endVertexY){
		mEndVertexX = endVertexX;
		mEndVertexY = endVertexY;
	}
	
	public MeshData(int meshWidth, int meshHeight, int endVertexX, int endVertexY){
		mMeshWidth = meshWidth;
		mMeshHeight = meshHeight;
		mEndVertexX = endVertexX;
		mEndVertexY = endVertexY;
	}

	public int getMeshWidth() {
		return mMeshWidth;
	}

	public int getMeshHeight() {
		return mMeshHeight;
	}

	public int getEndVertexX() {
		return mEndVertexX;
	}

	public int getEndVertexY() {
		return mEndVertexY;
	}
	
}
