/*
 * Contract for screens that can reload the data they show.
 */
package com.bradevio.ee.us.ui;

public interface IRefresh {
	/**
	 * La fonction rafraichit met a jour les donne qu'on affiche
	 */
	void refresh();
}
