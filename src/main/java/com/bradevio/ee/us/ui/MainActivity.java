/*
 * Shows the main screen, where four bottom tab labels switch one content frame between four
 * fragments and restyle themselves to mark the chosen tab. A click stores the label's view id in
 * currentId. trans(int) then uses that id as the pager-adapter position to find or create the
 * fragment and make it primary, and transTextview highlights the label. onResume replays both
 * calls, so the chosen tab comes back after a pause. Back on a non-home tab returns to home; back
 * on home asks before logging out and finishing.
 */
package com.bradevio.ee.us.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bradevio.ee.us.MyApplication;
import com.bradevio.ee.us.R;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.util.IPositive;
import com.bradevio.ee.us.util.SimpleDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends SherlockFragmentActivity implements View.OnClickListener {
	
	TextView home;
	TextView xinbai;
	TextView store;
	TextView mine;
	FrameLayout content;
	MyApplication application;
	/**
	 * View id of the selected tab label, which trans(int) also uses as the adapter position;
	 * initViews sets it to the home label's id.
	 */
	private int currentId;
	
	private BaseMainFragment fragment;
	/**
	 * Confirm action of the exit dialog: marks the user logged out through LoginUtil, then closes
	 * the activity.
	 */
	private IPositive exitIPositive = new IPositive() {
		@Override
		public void onClicked() {
			LoginUtil.getInstance().setLogin(MainActivity.this, false);
			finish();
		}
	};
	/**
	 * Cancel action of the exit dialog; it does nothing, so the dialog closes and the current tab
	 * stays.
	 */
	private IPositive cancelIPositive = new IPositive() {
		@Override
		public void onClicked() {
		}
	};
	
	/**
	 * Runs once from onCreate after the labels are found, before the first onResume reads
	 * currentId to show the home tab.
	 */
	void initViews(){
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.sync();
		home.setOnClickListener(this);
		xinbai.setOnClickListener(this);
		store.setOnClickListener(this);
		mine.setOnClickListener(this);
		currentId=home.getId();
	}
	
	
	@Override
	public void onClick(View v) {
		currentId = v.getId();
		trans(currentId);
		transTextview(currentId);
	}
	
	/**
	 * Handles only the first event of a back press, where the repeat count is 0, and consumes it
	 * by returning true; held-down repeats and other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// On the home tab, back asks for confirmation. On any other tab it simulates a click
			// on the home label, which switches both the fragment and the styling, so a second
			// back reaches the dialog.
			if (currentId==home.getId()) {
				SimpleDialog.showAlertDialog(this, "退出", "确定要退出优享团？", "确定", exitIPositive, "取消", cancelIPositive);
			}else {
				home.performClick();
				currentId=home.getId();
			}
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	
	  /**
     * 更改fragment依附的容器
     */
    public void trans(Fragment mFragment, String tab) {
        // Puts the given fragment in the content frame under the given tag and records the step on
        // the back stack; commitAllowingStateLoss lets the commit run without throwing even after
        // the activity state has been saved.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.content, mFragment,tab);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }
	
	/**
	 * Clears the application flag set in onCreate, so the flag is true only while this activity
	 * exists.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		application.setHasMain(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_main);
		application = (MyApplication) getApplication();
		application.setHasMain(true);
		home = (TextView) findViewById(R.id.home);
		xinbai = (TextView) findViewById(R.id.xinbai);
		store = (TextView) findViewById(R.id.store);
		mine = (TextView) findViewById(R.id.mine);
		content = (FrameLayout) findViewById(R.id.content);
		initViews();
	}

	/**
	 * Each resume re-shows the tab in currentId: home on first start, the last chosen tab
	 * afterwards.
	 */
	@Override
    public void onResume() {
		super.onResume();
		  MobclickAgent.onPageStart("MainActivity"); //统计页面
		  MobclickAgent.onResume(this);
			trans(currentId);
			transTextview(currentId);
		// Allows update checks on any network, not only Wi-Fi, then starts the silent and the
		// forced update checks.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.silentUpdate(this);
        UmengUpdateAgent.forceUpdate(this);
    }

	 @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainActivity");
											MobclickAgent.onPause(this);
    }
	 
  
	

    /**
     * FragmentPagerAdapter.instantiateItem reuses the fragment already tagged for this position,
     * or else calls getItem and adds it to content. setPrimaryItem turns the previous primary
     * fragment's menu visibility off and this one's on, and XinbaiFragment shows or hides its view
     * to match. finishUpdate commits the pending transaction. For example, each click on store
     * passes R.id.store, so the same store fragment is reused on every later visit.
     */
    public void trans(int id){
        fragment=(BaseMainFragment) mFragmentPagerAdapter.instantiateItem(content, id);
        mFragmentPagerAdapter.setPrimaryItem(content, 0, fragment);
        mFragmentPagerAdapter.finishUpdate(content);
    }
    
  //重载FragmentPagerAdapter
    private FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        // Positions here are the labels' view ids, not 0 to 3, so getItem maps each of the four
        // ids to a new fragment and returns null for any other id; XinbaiFragment_ is the subclass
        // AndroidAnnotations generates for XinbaiFragment.
        @Override
        public Fragment getItem(int position) {
        	BaseMainFragment fragment=null;
            switch (position) {
            case R.id.home:
            	fragment=new HomeFragment();
            	break;
            case R.id.xinbai:
            	fragment=new XinbaiFragment_();
            	break;
            case R.id.store:
            	fragment=new XzbStoreFragment_();
            	break;
            case R.id.mine: 
            	fragment=new UserAccountFragment_();
            	break;
			default:
				break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }

    };
    
    
    /**
     * Gives the label matching id its pressed icon and black text, and every other label its off
     * icon and white text; an id outside the four leaves all labels unchanged.
     */
    private void transTextview(int id){
    	 switch (id) {
         case R.id.home:
        	home.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_home_white_pressed, 0, 0);
        	xinbai.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_menu_mall_off, 0, 0);
        	store.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_menu_store_off, 0, 0);
        	mine.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_menu_user_off, 0, 0);
        	home.setTextColor(Color.parseColor("#000000"));
        	xinbai.setTextColor(Color.parseColor("#ffffff"));
        	store.setTextColor(Color.parseColor("#ffffff"));
        	mine.setTextColor(Color.parseColor("#ffffff"));
        	break;
        case R.id.xinbai:
        	home.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_menu_home_off, 0, 0);
        	xinbai.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_xinbai_white_pressed, 0, 0);
        	store.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_menu_store_off, 0, 0);
        	mine.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_menu_user_off, 0, 0);
        	home.setTextColor(Color.parseColor("#ffffff"));
        	xinbai.setTextColor(Color.parseColor("#000000"));
        	store.setTextColor(Color.parseColor("#ffffff"));
        	mine.setTextColor(Color.parseColor("#ffffff"));
        	break;
        case R.id.store: 
        	home.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_menu_home_off, 0, 0);
        	xinbai.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_menu_mall_off, 0, 0);
        	store.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_buy_white_pressed, 0, 0);
        	mine.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_menu_user_off, 0, 0);
        	home.setTextColor(Color.parseColor("#ffffff"));
        	xinbai.setTextColor(Color.parseColor("#ffffff"));
        	store.setTextColor(Color.parseColor("#000000"));
        	mine.setTextColor(Color.parseColor("#ffffff"));
        	break;
        case R.id.mine:
        	home.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_menu_home_off, 0, 0);
        	xinbai.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_menu_mall_off, 0, 0);
        	store.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_menu_store_off, 0, 0);
        	mine.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_user_white_pressed, 0, 0);
        	home.setTextColor(Color.parseColor("#ffffff"));
        	xinbai.setTextColor(Color.parseColor("#ffffff"));
        	store.setTextColor(Color.parseColor("#ffffff"));
        	mine.setTextColor(Color.parseColor("#000000"));
        	break;
		default:
			break;
         }
    }
}
