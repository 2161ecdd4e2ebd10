/*
 * Signs a user up by phone number in two steps. An image code drawn on the device must match
 * before the SMS code request is sent. The code the server returns is stored through LoginUtil,
 * and a countdown driven by myRunnable on handler locks both buttons until it expires.
 * Registration checks the typed SMS code against that stored value and posts the account fields.
 * On success it saves the uid, marks the session logged in, sets the push alias, broadcasts an
 * update and leaves the screen.
 */
package com.bradevio.ee.us.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.Constants;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.util.SimpleDialog;
import com.bradevio.ee.us.util.Util;
import com.bradevio.ee.us.util.Yzm;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_register3)
public class RegisterFragment extends BaseFragment {

	/**
	 * AndroidAnnotations binds these to views whose ids match the field names, so they are only
	 * usable from afterViews onward.
	 */
	@ViewById
	EditText phone, code, pwd,username;
	@ViewById
	EditText ietcode;
	@ViewById
	Button register, check;
	@ViewById
	ImageView icode;
	@ViewById
	TextView lianxi;
	
	/**
	 * One Yzm instance both draws the image and answers getCode, so the image must be redrawn
	 * through it for the check in checkClicked to stay in step.
	 */
	private Yzm txyzm;
	/**
	 * Cleared while a registration request is in flight and set again in both callbacks, so
	 * repeated taps do not post twice.
	 */
	private boolean regFlag = true;
	/**
	 * Created on the fragment's thread, so countdown ticks run there and may change the buttons
	 * directly.
	 */
	private Handler handler = new Handler();

	@AfterViews
	void afterViews() {
		bar.setTitle("注册");
		txyzm = Yzm.getInstance();
		// Each screen gets a fresh image, and its text becomes the expected answer for ietcode.
		icode.setImageBitmap(txyzm.createBitmap());
	}

	@Click
	void icodeClicked() {
		// Bound to taps on icode, this replaces both the image and the expected answer.
		icode.setImageBitmap(txyzm.createBitmap());
	}

	/**
	 * Seconds left in the countdown. A value of RESMSTIME means no countdown is running, which
	 * checkClicked tests before it allows a new request.
	 */
	int count = Constants.RESMSTIME;
	/**
	 * Stops the runnable from rescheduling itself once the countdown finishes.
	 */
	boolean isrun = true;
	// Ticks once per second, locking both buttons until the SMS resend countdown ends
	private Runnable myRunnable = new Runnable() {

		@Override
		public void run() {
			if (isrun) {
				// Rescheduling happens before the count is checked, so the tick that reaches zero
				// still queues one more run, and that run does nothing because isrun is then
				// false.
				handler.postDelayed(this, 1000);
				count--;
				if (count == 0) {
					isrun = false;
					check.setText("获取验证码");
					check.setClickable(true);
					register.setText("注册");
					register.setClickable(true);
					// Resetting to RESMSTIME reopens checkClicked. Example: handler.post runs the
					// first tick at once and shows RESMSTIME-1. After RESMSTIME ticks the count
					// reaches 0 and the labels return.
					count = Constants.RESMSTIME;
				} else {
					check.setText("获取验证码(" + count + ")");
					check.setClickable(false);
					register.setText("注册(" + count + ")");
					register.setClickable(false);
				}
			}
		}
	};

	@Click
	void checkClicked() {
		// While a countdown runs, count is below RESMSTIME, so further taps are ignored.
		if (count >= Constants.RESMSTIME) {
			isrun = true;
			InputMethodManager imm = (InputMethodManager) mActivity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					mActivity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			isrun = true;
			String mobilenum = phone.getText().toString();
			if (mobilenum != null && !mobilenum.equals("") && Util.isSimplePhoneNumberValid(mobilenum)) {
				String iyzm = ietcode.getText().toString();
				String osYzm = txyzm.getCode();
				// The image code is compared ignoring case, and an empty entry fails before any
				// comparison.
				if (!TextUtils.isEmpty(iyzm) && iyzm.equalsIgnoreCase(osYzm)) {
					FinalHttp http = new FinalHttp();
					AjaxParams params = new AjaxParams();
					params.put("mobilenum", mobilenum);
					params.put("type", "reg");
					loadingShow("验证码发送中...");
					http.get(Uris.SEND_SMS, params, new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							loadingCancel();
							try {
								JSONObject obj = new JSONObject(t);
								// Either message value counts as success. Any other message is
								// shown to the user exactly as the server sent it.
								if (obj.optString("msg").equals("提交成功") || obj.optString("msg").equals("1")) {
									// The server's num is kept as the expected SMS code for
									// registerClicked. The countdown starts only after this, so a
									// failed send leaves the button free.
									LoginUtil.getInstance().setCheckcode(mActivity,obj.optString("num"));
									handler.post(myRunnable);
								} 
								else {
									SimpleDialog.showAlertDialog(mActivity,"验证码",obj.optString("msg"), "确定");
								}
							} catch (Exception e) {
								// An unparseable response ends up here, and the countdown is not
								// started.
								netErrorToast();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							loadingCancel();
							// A network failure leaves count untouched, so the user can retry at
							// once.
							netErrorToast();
						}
					});
				} else {
					SimpleDialog.showAlertDialog(mActivity,"图形验证码","您的图形验证码为空或者不合法,请重新填写您的图形验证码", "确定");
				}
			} else {
				SimpleDialog.showAlertDialog(mActivity,"手机号码", "您的手机号码为空或者不合法,请填写您获取验证码的手机号码","确定");
			}
		}
	}

	@Click
	void registerClicked() {
		// Does nothing while an earlier submit is still waiting for its response.
		if (regFlag) {
			String mobilenum = phone.getText().toString();
			String yzm = code.getText().toString();
			String mm = pwd.getText().toString();
			String userString = username.getText().toString();
			InputMethodManager imm = (InputMethodManager) mActivity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					mActivity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			isrun = true;
			// Fields are checked in order: phone, SMS code, password, username. The first failure
			// shows its own dialog, and nothing is sent.
			if (mobilenum != null && !mobilenum.equals("") && Util.isSimplePhoneNumberValid(mobilenum)) {
				if (yzm != null && !yzm.equals("")) {
					if (mm != null && !mm.equals("")) {
						if (userString != null && !userString.equals("")) {
							// Exact, case-sensitive comparison with the code saved from the SMS
							// response. No request is made on a mismatch.
							if (!yzm.equals(LoginUtil.getInstance().getCheckcode(mActivity))) {
								SimpleDialog.showAlertDialog(
										mActivity,
										"验证码",
										"您填写的验证码与手机获取的不一致，请重新填写或者获取",
										"确定");
							} 
							else {
								FinalHttp http = new FinalHttp();
								AjaxParams params = new AjaxParams();
								params.put("mobilenum", mobilenum);
								params.put("Password", mm);
								params.put("username", userString);
								params.put("jointype", "JT00015");
								params.put("devicetoken", LoginUtil.getInstance().getIden(mActivity));
								params.put("yzm", yzm);
								loadingShow("注册中...");
								Log.e("reg", Uris.ADD_MEMBER);
								// Set just before the post, and both callbacks clear it again.
								regFlag = false;
								http.post(Uris.ADD_MEMBER,params,new AjaxCallBack<String>() {
														@Override
														public void onSuccess(String t) {
															super.onSuccess(t);
															// Reset first, so a parse failure below cannot leave
															// registration locked.
															regFlag = true;
															loadingCancel();
															try {
																JSONObject obj = new JSONObject(t);
																String code = obj.optString("code");
																if (AppConfig.checkOK(code)) {
																	String tuid = obj.optString("uid");
																	LoginUtil.getInstance().setUid(mActivity, tuid);
																	LoginUtil.getInstance().setLogin(mActivity, true);
																	SimpleDialog.showAlertDialog(mActivity,"注册成功",obj.optString("msg"), "确定", closeIPositive);
																	// Hyphens are removed from the uid before it is used
																	// as the push alias.
																	JPushInterface.setAlias(	mActivity, tuid.replace("-",""),	null);
																	Intent it = new Intent(AppConfig.BROAD_UPDATE_MINE);
																	mActivity.sendBroadcast(it);
																	// The broadcast goes out only after the uid and the
																	// login flag are stored.
																	back();
																} 
																else {
																	SimpleDialog.showAlertDialog(mActivity,"注册失败",obj.optString("msg"), "确定",nullIPositive);
																}
															} catch (Exception e) {
																netErrorToast();
															}
														}

														@Override
														public void onFailure(Throwable t,int errorNo,String strMsg) {
															super.onFailure(t,errorNo,strMsg);
															regFlag = true;
															loadingCancel();
															netErrorToast();
														}
													});
							}
						} 
						else {
							SimpleDialog.showAlertDialog(mActivity,"用户名","您的用户名为空,请填写您为账户设置的用户名","确定");
						}
					} 
					else {
						SimpleDialog.showAlertDialog(mActivity, "密码","您的密码为空,请填写您为账号设置的密码", "确定");
					}
				} 
				else {
					SimpleDialog.showAlertDialog(mActivity, "验证码","您的验证码为空,请填写您的验证码", "确定");
				}
			} 
			else {
				SimpleDialog.showAlertDialog(mActivity, "手机号码","您的手机号码为空或者不合法,请填写您获取验证码的手机号码", "确定");
			}
		}
	}
	@Click
	void lianxiClicked(){
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		Intent callIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:4001234567"));
		startActivity(callIntent);
	}
}
