package com.tordenor.nonogram;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Robolectric stand-in for a device surface: its own holder hands out no canvas, this one hands
 * out a canvas on a bitmap of the fixed size, so a SurfaceView's drawing thread runs.
 */
@Implements(SurfaceView.class)
public class ShadowBitmapSurfaceView extends ShadowSurfaceView {
	private final BitmapSurfaceHolder holder = new BitmapSurfaceHolder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	static class BitmapSurfaceHolder extends FakeSurfaceHolder {
		private int width = 1, height = 1;

		@Override
		public void setFixedSize(int w, int h) {
			width = Math.max(w, 1);
			height = Math.max(h, 1);
		}

		@Override
		public Canvas lockCanvas() {
			return new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		}
	}
}
