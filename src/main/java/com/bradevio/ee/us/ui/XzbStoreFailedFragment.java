/*
 * Declares a BaseFragment subclass with no members of its own.
 */
package com.bradevio.ee.us.ui;

public class XzbStoreFailedFragment extends BaseFragment {

}
