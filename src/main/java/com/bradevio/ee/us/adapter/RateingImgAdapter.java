/*
 * Maps a rating to a star drawable in half-point steps. The first threshold reached, counting down
 * from 5, wins: 4.7 gives ic_rating_45, 5 or more gives ic_rating_55, and anything below 0.5,
 * including negatives and NaN, gives ic_rating_0.
 */
package com.bradevio.ee.us.adapter;

import com.bradevio.ee.us.R;

public class RateingImgAdapter {

	public static int getRatingImg(double rating) {
		int img;
		if (rating >= 5) {
			img = R.drawable.ic_rating_55;
		} else if (rating >= 4.5) {
			img = R.drawable.ic_rating_45;
		} else if (rating >= 4.0) {
			img = R.drawable.ic_rating_4;
		} else if (rating >= 3.5) {
			img = R.drawable.ic_rating_35;
		} else if (rating >= 3.0) {
			img = R.drawable.ic_rating_3;
		} else if (rating >= 2.5) {
			img = R.drawable.ic_rating_25;
		} else if (rating >= 2.0) {
			img = R.drawable.ic_rating_2;
		} else if (rating >= 1.5) {
			img = R.drawable.ic_rating_15;
		} else if (rating >= 1.0) {
			img = R.drawable.ic_rating_1;
		} else if (rating >= 0.5) {
			img = R.drawable.ic_rating_05;
		} else {
			img = R.drawable.ic_rating_0;
		}

		return img;
	}
}
