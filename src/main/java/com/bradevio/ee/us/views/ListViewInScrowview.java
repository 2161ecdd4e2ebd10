/*
 * Measures with an AT_MOST height and a huge limit, so the list measures every row and reports
 * their full height instead of scrolling inside its parent.
 */
package com.bradevio.ee.us.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView as tall as all its rows, for use inside a ScrollView.
 */
public class ListViewInScrowview extends ListView {

	public ListViewInScrowview(Context context) {
		super(context);
	}

	public ListViewInScrowview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewInScrowview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec holds its size in 30 bits; shifting MAX_VALUE right by two keeps the limit
		// within them without touching the two mode bits.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
