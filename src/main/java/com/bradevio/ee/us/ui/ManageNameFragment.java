/*
 * Lets the signed-in user change their user name. The submit click sends the uid and the typed
 * name to the rename endpoint. On an OK code it stores the name locally, broadcasts that the
 * profile screen should refresh, and leaves the screen. Any other parsed reply shows the server's
 * message and also leaves. onResume sets the bar title and the loading mode each time the fragment
 * becomes visible.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.config.Uris;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_user_modify_user_name)
public class ManageNameFragment extends BaseFragment {
	
	@ViewById Button submit;
	@ViewById
	EditText user_name;
	
	@Click
	void submitClicked(){
		final String newName = user_name.getText().toString();
		// An empty field sends nothing and gives the user no feedback.
		if(newName!=null&&!newName.equals("")){
			loadingShow();
			FinalHttp http = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("uid", LoginUtil.getInstance().getUid(mActivity));
			params.put("newusername", newName);
			// newName is final so the callback can save it later, and the name travels as a GET
			// query parameter.
			http.get(Uris.MODIFY_USERNAME, params, new AjaxCallBack<String>() {
				

				@Override
				public void onFailure(Throwable t, int errorNo,
						String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					loadingCancel();
					netErrorToast();
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					loadingCancel();
					JSONObject obj;
					try {
						obj = new JSONObject(t);
						String code = obj.optString("code");
						if(AppConfig.checkOK(code)){
							Toast.makeText(mActivity, obj.optString("msg"), Toast.LENGTH_LONG).show();

							// The local copy changes only after the server accepts the new name,
							// so a rejected or failed request leaves the stored name untouched.
							LoginUtil.getInstance().setUser(mActivity, newName);
							Intent uiupdate = new Intent(AppConfig.BROAD_UPDATE_MINE);
							mActivity.sendBroadcast(uiupdate);
							back();
						}else{
							Toast.makeText(mActivity, obj.optString("msg"), Toast.LENGTH_LONG).show();
							back();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		bar.setTitle("更改用户名");
		setLoadingPost();
	}

	
}
