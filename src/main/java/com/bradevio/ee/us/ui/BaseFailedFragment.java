/*
 * Failure screen for HdxqActivity. AndroidAnnotations inflates fragment_basefailed, injects the
 * views by field name and then runs afterViews, which plays the failure GIF and makes a pull-down
 * on the scroll view ask the host activity to refresh.
 */
package com.bradevio.ee.us.ui;

import android.widget.ScrollView;

import com.bradevio.ee.us.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.torbedex.gifview.GifView;

@EFragment(R.layout.fragment_basefailed)
public class BaseFailedFragment extends BaseFragment{
    @ViewById
    PullToRefreshScrollView pullScrollview;
    @ViewById
    GifView gif;
    private HdxqActivity activity;
    @AfterViews
    void afterViews(){
        // The cast requires HdxqActivity as the host; any other host throws ClassCastException
        // here.
        activity = (HdxqActivity)getActivity();
        pullScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                activity.refresh();
            }
        });
        gif.setMovieResource(R.drawable.gif_failed);
    }
}
