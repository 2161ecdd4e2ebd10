/*
 * Opens the comment-success screen by reading the id, num, name and rating extras sent by
 * CommentAddActivity and showing them in a CommentSuccessFragment.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.os.Bundle;

public class CommentSuccessActivity extends BaseActivity{

	private int id;
	private String name;
	private int num;
	private double rating;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle args = intent.getExtras();
		id = args.getInt("id", 0);
		// A missing id or num defaults to 0, and a missing rating defaults to 0.0.
		num = args.getInt("num", 0);
		name = args.getString("name");
		rating = args.getDouble("rating");
		BaseFragment f = CommentSuccessFragment.getInstance(id, name, num,rating);
		setContent(f);
	}
}
