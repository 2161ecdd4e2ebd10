/*
 * Chooses one list fragment from whichever extra the launching intent carries and shows it as the
 * screen content.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.os.Bundle;

public class HdlistActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		BaseFragment fragment = null;
		// The checks run in a fixed order, so "keywords" wins over "hdtag", "hdtag" over
		// "shoptag", and "shoptag" over "brand_id" when several are present.
		if (intent.hasExtra("keywords")) { // 全屏搜索活动
			fragment = HdListFragment.getInstance(intent.getStringExtra("keywords"));
		} else if (intent.hasExtra("hdtag")) {// 首页分类活动
			// The leading 1, 2 or 3 tells HdListFragment what kind of id the int extra holds; a
			// missing int falls back to 0.
			fragment = HdListFragment.getInstance(1, intent.getStringExtra("title"), intent.getIntExtra("hdtag", 0));
		} else if (intent.hasExtra("shoptag")) {// 商圈列表
			fragment = HdListFragment.getInstance(2, intent.getStringExtra("title"), intent.getIntExtra("shoptag", 0));
		} else if (intent.hasExtra("brand_id")) {// 商家列表
			fragment = HdListFragment.getInstance(3, intent.getStringExtra("title"), intent.getIntExtra("brand_id", 0));
		}
		setContent(fragment);
	}

}
