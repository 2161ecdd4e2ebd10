/*
 * Full-screen pager over a list of picture strings passed in the intent as pics, opened at the
 * index passed as current (0 if absent). Each page is a CPicFeagment built from its position, the
 * total count and its string.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bradevio.ee.us.R;

import java.util.ArrayList;
import java.util.List;

public class CPicViewpagerActivity extends SherlockFragmentActivity {
    private MyViewFragmentAdapter adapter;
    private ViewPager pager;
    private int current;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firstin);
        pager = (ViewPager) findViewById(R.id.pager);
        Intent intent = getIntent();
        current = intent.getIntExtra("current",0);
        ArrayList<String> pics = intent.getStringArrayListExtra("pics");
        adapter = new MyViewFragmentAdapter(getSupportFragmentManager(),pics);
        pager.setAdapter(adapter);
        pager.setCurrentItem(current);
    }
    /**
     * FragmentStatePagerAdapter destroys fragments for pages out of reach and keeps only their
     * saved state.
     */
    class MyViewFragmentAdapter extends FragmentStatePagerAdapter {
        List<String> pics;
        public MyViewFragmentAdapter(FragmentManager fm,List<String> pics) {
            super(fm);
            this.pics=pics;
        }

        @Override
        public Fragment getItem(int position) {
            return CPicFeagment.getInstance(position, getCount(),pics.get(position));
        }

        @Override
        public int getCount() {
            return pics.size();
        }
    }
}
