/*
 * The callback takes no arguments and returns nothing, so it must capture any state it needs.
 */
package com.bradevio.ee.us.util;

/**
 * Click callback of a SimpleDialog button.
 */
public interface IPositive {
	void onClicked();
}
