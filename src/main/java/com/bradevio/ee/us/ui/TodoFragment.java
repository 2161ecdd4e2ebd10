package com.bradevio.ee.us.ui;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * 敬请期待
 * 
 */
public class TodoFragment extends SherlockFragment {
}
