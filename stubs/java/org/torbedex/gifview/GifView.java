/* Replacement for the GifView library view (org.torbedex.gifview), written from its callers:
 * a View that plays a GIF resource with android.graphics.Movie. Reads no attributes. */
package org.torbedex.gifview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {
	private Movie movie;
	private long start;

	public GifView(Context context) {
		this(context, null);
	}

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setMovieResource(int id) {
		InputStream in = getResources().openRawResource(id);
		movie = Movie.decodeStream(in);
		try {
			in.close();
		} catch (IOException e) {
		}
		start = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(movie == null ? 0 : movie.width(), movie == null ? 0 : movie.height());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null)
			return;
		long now = SystemClock.uptimeMillis();
		if (start == 0)
			start = now;
		int duration = movie.duration();
		movie.setTime(duration > 0 ? (int) ((now - start) % duration) : 0);
		movie.draw(canvas, 0, 0);
		invalidate();
	}
}
