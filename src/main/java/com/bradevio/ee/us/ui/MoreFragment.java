/*
 * An empty SherlockFragment that adds no layout or behaviour of its own.
 */
package com.bradevio.ee.us.ui;

import com.actionbarsherlock.app.SherlockFragment;

public class MoreFragment extends SherlockFragment {
}
