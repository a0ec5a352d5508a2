// Stand-in for the audio visualizer's line renderer: it keeps its two paints and its flag; nothing
// is drawn.
package unnamed;

import android.graphics.Paint;

public class LinePainter {

	private final Paint backgroundPaint;
	private final Paint linePaint;
	private final boolean cycleColor;

	public LinePainter(Paint backgroundPaint, Paint linePaint, boolean cycleColor) {
		this.backgroundPaint = backgroundPaint;
		this.linePaint = linePaint;
		this.cycleColor = cycleColor;
	}
}
