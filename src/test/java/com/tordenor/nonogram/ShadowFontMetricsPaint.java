package com.tordenor.nonogram;

import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowPaint;

/**
 * Robolectric stand-in for the renderer's font metrics: its LEGACY graphics returns 0 for them,
 * which would never end the app's text-fitting loops. Ascent and descent follow the text size.
 */
@Implements(Paint.class)
public class ShadowFontMetricsPaint extends ShadowPaint {
	@RealObject Paint real;

	@Implementation
	protected float getFontMetrics(Paint.FontMetrics metrics) {
		float size = real.getTextSize();
		if (metrics != null) {
			metrics.top = -1.06f * size;
			metrics.ascent = -0.93f * size;
			metrics.descent = 0.24f * size;
			metrics.bottom = 0.27f * size;
			metrics.leading = 0;
		}
		return 1.17f * size;
	}
}
