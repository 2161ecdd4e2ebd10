/*
 * Resets a forgotten password in two stages driven by button clicks. A drawn captcha from Yzm must
 * match ietcode before an SMS code is requested. A successful send stores the server's "num"
 * through LoginUtil and starts a one-second countdown on the handler that blocks resending.
 * registerClicked then checks the fields, compares the typed SMS code with the stored one, and
 * posts the new password, returning to a new LoginFragment_ on success. The count, isrun and
 * handler fields are shared between the countdown runnable and checkClicked.
 */
package com.bradevio.ee.us.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.Constants;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.util.IPositive;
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

@EFragment(R.layout.fragment_findpwd2)
public class FindbackpwdFragment extends BaseFragment {
	@ViewById
	Button check;
	@ViewById
	EditText phone, code, pwd, repwd, ietcode;
	@ViewById
	Button register;
	@ViewById
	ImageView icode;

	private Yzm txyzm;
	
	/**
	 * Runs after the annotated views are bound, so icode exists here; the first captcha is drawn
	 * now, and its code is later read with getCode.
	 */
	@AfterViews
	void afterViews() {
		bar.setTitle("重置密码");
		txyzm = Yzm.getInstance();
		icode.setImageBitmap(txyzm.createBitmap());

	}

	@Click
	void icodeClicked() {
		// Draws a new captcha on tap; checkClicked compares the typed text against
		// txyzm.getCode().
		icode.setImageBitmap(txyzm.createBitmap());
	}

	private Handler handler = new Handler();
	/**
	 * Seconds left in the resend countdown; it equals Constants.RESMSTIME whenever no countdown is
	 * running, which is what checkClicked tests.
	 */
	int count = Constants.RESMSTIME;
	boolean isrun = true;
	/**
	 * Ticks once a second and reschedules itself before decrementing, so when count reaches 0 one
	 * more run is already queued, and that run stops because isrun is now false. Starting at
	 * RESMSTIME = N, the first run shows N-1, and on the Nth run the label returns to its plain
	 * text and count is reset to N.
	 */
	private Runnable myRunnable = new Runnable() {
		@Override
		public void run() {
			if (isrun) {
				handler.postDelayed(this, 1000);
				count--; 
				if (count == 0) {
					check.setText("获取验证码");
					isrun = false;
					check.setClickable(true);
					count = Constants.RESMSTIME;

				} else {
					check.setText("获取验证码(" + count + ")");
					check.setClickable(false);
				}
			}
		}

	};

	@Click
	void checkClicked() {
		// Taps are ignored while a countdown runs, since count is below RESMSTIME then; count only
		// drops after a confirmed send, so taps before that are still accepted.
		if (count >= Constants.RESMSTIME) {

			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) mActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mActivity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			isrun = true;
			isrun = true;

			String mobilenum = phone.getText().toString();
			if (mobilenum == null || mobilenum.equals("")
					|| !Util.isSimplePhoneNumberValid(mobilenum)) {
				SimpleDialog
						.showAlertDialog(
								mActivity,
								"手机号码",
								"您的手机号码为空或者不合法,请填写您获取验证码的手机号码",
								"确定");
			} else {
				// 图形验证码
				String iyzm = ietcode.getText().toString();
				String osYzm = txyzm.getCode();
				// The captcha comparison ignores letter case, so "aB3" matches "Ab3".
				if (TextUtils.isEmpty(iyzm)
						|| !iyzm.equalsIgnoreCase(osYzm)) {
					SimpleDialog.showAlertDialog(
							mActivity,
							"图形验证码",
							"您的图形验证码为空或者不合法,请重新填写您的图形验证码",
							"确定");
					return;
				}
				FinalHttp http = new FinalHttp();
				AjaxParams params = new AjaxParams();
				params.put("mobilenum", mobilenum);
				params.put("type", "yzm");
				loadingShow("验证码发送中...");
				// 一旦建立完成，就可以使用get或者post方法来发送AjaxParams参数到远程地址
				http.get(Uris.SEND_SMS, params, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						loadingCancel();
						
						try {
							JSONObject obj = new JSONObject(t);
							// Either of two msg values counts as success; only then does the
							// countdown start and the returned "num" become the code that
							// registerClicked checks against.
							if (obj.optString("msg").equals("提交成功")
									|| obj.optString("msg").equals("1")) {
								handler.post(myRunnable);
								LoginUtil.getInstance().setCheckcode(mActivity, obj.optString("num"));
							} else {
								SimpleDialog.showAlertDialog(mActivity,
										"验证码", obj.optString("msg"), "确定");
							}
						} catch (Exception e) {
							// A response body that is not valid JSON lands here and shows the
							// generic network toast.
							netErrorToast();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						loadingCancel();
						netErrorToast();
					}
				});
			}
		}
	}

	@Click
	void registerClicked() {
		String mobilenum = phone.getText().toString();
		String yzm = code.getText().toString();
		String mm = pwd.getText().toString();
		String rmm = repwd.getText().toString();

		// The checks run in order and only the first failing one is reported: phone, SMS code,
		// password, repeated password, equality of the two passwords, then the stored SMS code.
		// The request is sent only when all of them pass.
		if (mobilenum == null || mobilenum.equals("")
				|| !Util.isSimplePhoneNumberValid(mobilenum)) {
			SimpleDialog.showAlertDialog(
					mActivity,
					"手机号码",
					"您的手机号码为空,请填写您获取验证码的手机号码",
					"确定");
		} else if (yzm == null || yzm.equals("")) {
			SimpleDialog.showAlertDialog(
					mActivity,
					"验证码",
					"您的验证码为空,请填写您的验证码",
					"确定");
		} else if (mm == null || mm.equals("")) {
			SimpleDialog.showAlertDialog(
					mActivity,
					"密码",
					"您的密码为空,请填写您为账号设置的密码",
					"确定");
		} else if (rmm == null || rmm.equals("")) {
			SimpleDialog.showAlertDialog(
					mActivity,
					"密码确认",
					"您的重复密码为空,请再填写一次您的密码",
					"确定");
		}

		else if (!mm.equals(rmm)) {
			SimpleDialog.showAlertDialog(
					mActivity,
					"密码确认",
					"您两次填写的密码不一致,请再填写一次您的密码",
					"确定");
		}

		else if (!yzm.equals(LoginUtil.getInstance().getCheckcode(mActivity))) {
			SimpleDialog.showAlertDialog(
					mActivity,
					"验证码",
					"您填写的验证码与手机获取的不一致，请重新填写或者获取",
					"确定");
			return;
		}

		else {
			FinalHttp http = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("Mobile", mobilenum);
			params.put("Password", mm);
			params.put("yzm", yzm);
				
			loadingShow("重置密码中...");
			http.post(Uris.SET_PWD, params, new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					loadingCancel();
					try {
						JSONObject obj = new JSONObject(t);
						String code = obj.optString("code");
						// AppConfig.checkOK decides success from the "code" field; on failure the
						// server's msg is shown.
						if (AppConfig.checkOK(code)) {
							SimpleDialog.showAlertDialog(mActivity,
									"重置密码", "重置密码成功，请您重新登录", "确定",
									new IPositive() {
										@Override
										public void onClicked() {
											// Confirming the success dialog replaces this screen
											// with a new LoginFragment_ through pop.
											BaseFragment fragment = new LoginFragment_();
											pop(fragment);
										}
									});
						} else {
							SimpleDialog.showAlertDialog(mActivity,
									"重置密码失败", obj.optString("msg"), "确定",
									nullIPositive);
						}
					} catch (Exception e) {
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
	}

}
