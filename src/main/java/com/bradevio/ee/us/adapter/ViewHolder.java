/*
 * Caches the child views of one list row; each adapter in this package fills only the fields its
 * layout needs, and the rest stay null.
 */
package com.bradevio.ee.us.adapter;

import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder {
	TextView name;
	TextView addr;
	TextView zip;
	TextView cell;
	GridView grid;
	RelativeLayout rl1;
	TextView tv1;
	TextView tv2;
	TextView tv3;
	TextView tv4;
	TextView tv5;
	TextView tv6;
	TextView tv7;
	TextView tv8;
	ImageView iv1;
	ImageView iv2;
	CheckBox cheBox;
}
