/*
 * Login screen. The click handler checks that both fields are filled, saves a temporary account
 * and posts the name and password to Uris.LOGIN. A result code accepted by AppConfig.checkOK
 * stores the uid, sets the push alias and chains to getProfile, which saves the member fields in
 * LoginUtil, shows a success dialog and sends BROAD_UPDATE_MINE. loginFlag stops a second
 * submission while a login request is pending.
 */
package com.bradevio.ee.us.ui;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.beans.Member;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.model.MemberModel;
import com.bradevio.ee.us.util.SimpleDialog;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_login)
public class LoginFragment extends BaseFragment {

	@ViewById
	Button btn_login;
	@ViewById
	EditText edit_username;
	@ViewById
	EditText edit_password;
	@ViewById
	TextView register;
	@ViewById
	TextView findpwd;

	@AfterViews
	void afterViews() {

	}

	/**
	 * Cleared when a login post starts and set again in both onSuccess and onFailure of that post;
	 * while false, clicks are ignored.
	 */
	private boolean loginFlag = true;

	@Click
	void btn_loginClicked() {
		String user;
		String pwd;
		if (loginFlag) {
			user = edit_username.getText().toString();
			pwd = edit_password.getText().toString();
			// An empty username or password returns silently, with no message and no request.
			if (user.equals("") || pwd.equals("")) {
				return;
			}
			InputMethodManager imm = (InputMethodManager) mActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mActivity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// Saved before the request is sent, so it is stored whether or not the login succeeds.
			LoginUtil.getInstance().setTempAccount(mActivity, user, pwd);
			FinalHttp http = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("name", user);
			params.put("password", pwd);
			loadingShow("正在登陆中,请稍候~");
			loginFlag = false;
			http.post(Uris.LOGIN, params, new AjaxCallBack<String>() {

				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					loginFlag = true;
					try {
						JSONObject obj = new JSONObject(t);

						String code = obj.optString("code");
						// On success the loader stays open because getProfile closes it; on
						// rejection the server's "msg" is shown in a dialog.
						if (AppConfig.checkOK(code)) {
							String tuid = obj.optString("uid");
							LoginUtil.getInstance().setUid(mActivity, tuid);
							// The alias is the uid with hyphens removed, e.g. "ab-12-cd" becomes
							// "ab12cd".
							JPushInterface.setAlias(mActivity,tuid.replace("-", ""), null);// 激活推送功能
							getProfile();
						} else {

							loadingCancel();
							SimpleDialog.showAlertDialog(mActivity, "登录失败",
									obj.optString("msg"), "确定",
									nullIPositive);

						}
					} catch (Exception e) {
						loadingCancel();
						netErrorToast();
					}

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					loadingCancel();
					netErrorToast();
					loginFlag = true;
				}

			});

		}
	}

	/**
	 * Reads back the uid that btn_loginClicked just stored and adds it directly to the query
	 * string.
	 */
	private void getProfile() {
		FinalHttp http = new FinalHttp();
		String uid = LoginUtil.getInstance().getUid(mActivity);
		String url = "http://app.example/datapi/user/Yxmemberinfo?uid=" + uid;
		http.get(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loadingCancel();
				try {
					JSONObject obj = new JSONObject(t);
					MemberModel model = new MemberModel();
					Member member = model.getPictops(obj.optJSONObject("info"));
					// The login flag is set only after the "info" object has been parsed into a
					// Member, and is set before the individual fields are saved.
					LoginUtil.getInstance().setLogin(mActivity, true);
					LoginUtil.getInstance().setRealname(mActivity,
							member.getRealname());
					LoginUtil.getInstance().setIdn(mActivity,
							member.getIdnumber());
					LoginUtil.getInstance().setPhone(mActivity,
							member.getMobile());
					LoginUtil.getInstance().setMail(mActivity,
							member.getEmail());
					LoginUtil.getInstance().setUser(mActivity,
							member.getUsername());
					LoginUtil.getInstance().setMType(mActivity,
							member.getType());
					LoginUtil.getInstance().setMType(mActivity,
							member.getType());
					SimpleDialog.showAlertDialog(mActivity, "登录成功",
							"亲，享受精彩应用吧~~", "确定", closeIPositive);
					// Broadcasts BROAD_UPDATE_MINE so receivers registered for that action can
					// refresh their member data.
					Intent it = new Intent(AppConfig.BROAD_UPDATE_MINE);
					mActivity.sendBroadcast(it);
					
				} catch (JSONException e) {
					e.printStackTrace();
					netErrorToast();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loadingCancel();
				netErrorToast();
			}
		});

	}

	@Click
	void registerClicked() {
		Intent intent = new Intent(mActivity, RegisterActivity.class);
		startActivity(intent);
	}

	@Click
	void findpwdClicked() {
		// Opens the password-recovery fragment through pop instead of starting a new activity.
		BaseFragment baseFragment = new FindbackpwdFragment_();
		pop(baseFragment);
	}

}
