/*
 * Shows a full-screen ad image and then leaves for another screen. A delayed handler message opens
 * the main screen after three seconds. Tapping the image cancels that timer and opens the ad's
 * target instead. A network reply fills the image and the adstype, hdid and url fields that
 * redirect reads. At start-up a saved uid also sets a push alias and starts a background login
 * whose result is stored through LoginUtil.
 */
package com.bradevio.ee.us;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.ui.HdxqActivity;
import com.bradevio.ee.us.ui.MainActivity2;
import com.bradevio.ee.us.ui.WebActivity;
import com.bradevio.ee.us.ui.ZhuantiActivity;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.json.JSONObject;

@EActivity(R.layout.fragment_ad2)
@Fullscreen
@WindowFeature({ Window.FEATURE_NO_TITLE,Window.FEATURE_INDETERMINATE_PROGRESS })
public class AdsinActivity extends Activity {
	// Ad target fields written by the ad reply; -1 and null mean no target, and redirect then
	// opens the main screen.
	private  int adstype = -1;
	private  int hdid = -1;
	private String url;
	@ViewById
	ImageView imgs;

	// Any message leads to the main screen, whatever its what value; init only ever sends message
	// 1000.
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			redirect(0);
		}
	};

	@Click
	void imgsClicked(){
		// The pending timeout is removed first, so the timer cannot start a second screen after
		// the tap has already opened one.
		handler.removeMessages(1000);
		redirect(1);
	};

	@AfterInject
	void init(){
		handler.sendEmptyMessageDelayed(1000, 3000);

		FinalHttp http = new FinalHttp();
		http.post(Uris.HOMAPAGE_ADS, new AjaxCallBack<String>(){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject ob = new JSONObject(t);
					String thumb = ob.optString("thumb");
					// With no thumb, the bundled picture is shown and the target fields stay
					// unset, so a tap leads to the main screen.
					if(thumb==null||thumb.equals("")){
						imgs.setBackgroundResource(R.drawable.wel00);
					}else{
						FinalBitmap fb = FinalBitmap.create(AdsinActivity.this);
						fb.display(imgs, thumb);
						// A missing adstype or hdid keeps -1, so a tap falls back to the main screen.
						adstype = ob.optInt("adstype", -1);
						url = ob.optString("url");
						hdid = ob.optInt("hdid", -1);
					}
				} catch (Exception e) {
				}
			}
		});



		LoginUtil util = LoginUtil.getInstance();
		String uid = util.getUid(this);
		// Only runs with a saved uid. The uid, minus its dashes, becomes the push alias, and the
		// stored temporary name and password are posted again. The login flag is then set from the
		// reply's code; a reply that fails to parse leaves the flag as it was.
		if(!uid.equals("")){
			JPushInterface.setAlias(this,uid.replace("-", ""), null);
			String[] user = util.getTempAccount(this);
			AjaxParams params = new AjaxParams();
			params.put("name", user[0]);
			params.put("password", user[1]);
			http.post(Uris.LOGIN, params, new AjaxCallBack<String>(){
				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONObject ob = new JSONObject(t);
						String code = ob.optString("code");
						if(AppConfig.checkOK(code)){
							LoginUtil.getInstance().setLogin(AdsinActivity.this,true);
						}else{
							LoginUtil.getInstance().setLogin(AdsinActivity.this,false);
						}
					} catch (Exception e) {
					}
				}	
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
			});
		}
	}

	private void redirect(int id){
		Intent intent = new Intent();
		// Id 0 is the timeout path and always opens the main screen. Other ids choose by adstype:
		// 0 with an hdid opens HdxqActivity, 1 with a non-empty url opens WebActivity, 2 with an
		// hdid opens ZhuantiActivity. For example, adstype 1 with an empty url falls through to
		// the main screen.
		if(id==0){
			intent.setClass(this, MainActivity2.class);
		}else{
			if(adstype == 0 && hdid != -1){
				intent.setClass(this, HdxqActivity.class);
				intent.putExtra("id", hdid);
				intent.putExtra("type",adstype);
			}else if(adstype == 1 && url != null && !url.equals("")){
				intent.setClass(this, WebActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", "活动详情");
			}else if(adstype == 2 && hdid != -1){
				intent.setClass (this, ZhuantiActivity.class);
				intent.putExtra("id", hdid);
			}else{
				intent.setClass(this, MainActivity2.class);
			}
		}
		startActivity(intent);
		// The ad screen finishes on every path, so Back from the next screen does not return to
		// it.
		finish();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart("AdsinActivity");
	    MobclickAgent.onResume(this);	
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("AdsinActivity");
	    MobclickAgent.onPause(this);
	}

	// Leaving the ad screen (e.g. by Back) drops the pending timer, so it cannot start the main
	// screen from the finished activity.
	@Override
	protected void onDestroy() {
	    handler.removeMessages(1000);
	    super.onDestroy();
	}
}
