package com.ixvevik.player.view;

import android.view.SurfaceHolder;
import android.view.View;

/**
 * A surface a render view draws on: the view it belongs to and the holder a player is given.
 */
public interface RenderSurface {
	View getRenderView();

	SurfaceHolder getSurfaceHolder();
}
