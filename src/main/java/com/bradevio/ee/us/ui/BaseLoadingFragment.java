/*
 * Loading screen: AndroidAnnotations inflates fragment_baseloading, injects the GifView by field
 * name, and afterViews starts the loading animation.
 */
package com.bradevio.ee.us.ui;

import com.bradevio.ee.us.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.torbedex.gifview.GifView;

@EFragment(R.layout.fragment_baseloading)
public class BaseLoadingFragment extends BaseFragment{
    @ViewById
    GifView gif;
    @AfterViews
    void afterViews(){

        gif.setMovieResource(R.drawable.loading);
    }
}
