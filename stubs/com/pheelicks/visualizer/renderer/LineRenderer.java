// Stand-in for the audio visualizer's line renderer: it keeps its line and flash paints and its
// flag; nothing is drawn.
package com.pheelicks.visualizer.renderer;

import android.graphics.Paint;

public class LineRenderer {

	private final Paint paint;
	private final Paint flashPaint;
	private final boolean cycleColor;

	public LineRenderer(Paint paint, Paint flashPaint, boolean cycleColor) {
		this.paint = paint;
		this.flashPaint = flashPaint;
		this.cycleColor = cycleColor;
	}
}
