/*
 * Callback through which an adapter hands a row position and its WComment to addgood.
 */
package com.bradevio.ee.us.adapter;

import com.bradevio.ee.us.beans.WComment;

public interface OnClickOnAdapterListener {
	 void addgood(int position,WComment comment);
}
