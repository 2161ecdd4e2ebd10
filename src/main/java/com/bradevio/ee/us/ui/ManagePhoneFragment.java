/*
 * Changes the account's phone number in two steps. First the user enters the current number and
 * the image captcha drawn by Yzm. If both are valid, getCode asks the SMS endpoint for a code,
 * stores the code returned in the reply through LoginUtil, and starts a one-second countdown on
 * get_code. Then bindClicked compares the typed SMS code with that stored one, and only on a match
 * does updatePhone send the new number, the code and the uid. count and isrun are shared between
 * the click handler and myRunnable and decide when another code may be requested.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_user_modify_phone_number2)
public class ManagePhoneFragment extends BaseFragment {

	@ViewById
	Button get_code,bind;
	
	@ViewById
	EditText old_mobile_phone,ietcode,code,new_mobile_phone;
	
	@ViewById
	ImageView icode;
	private String num = "";
	private Handler handler = new Handler();
	/**
	 * Seconds left in the countdown. When it equals Constants.RESMSTIME no countdown is running
	 * and get_code clicks are accepted.
	 */
	int count = Constants.RESMSTIME;
	boolean isrun = true;
	
	/**
	 * Assigned in onResume, so icodeClicked and get_codeClicked rely on onResume having run first.
	 */
	private Yzm txyzm;
	@Click
	void icodeClicked(){
		icode.setImageBitmap(txyzm.createBitmap());
	}
	@Click
	void get_codeClicked(){
		// While a countdown runs, count is below RESMSTIME, so the click is ignored here even
		// apart from the button's clickable state.
		if(count>=Constants.RESMSTIME){
			isrun = true;
			String curPhone = old_mobile_phone.getText().toString();
			if(curPhone!=null&&!curPhone.equals("")&&Util.isSimplePhoneNumberValid(curPhone)){
				String iyzm = ietcode.getText().toString();
				String osYzm = txyzm.getCode();
				// Case-insensitive comparison against the code behind the bitmap currently shown.
				if(!TextUtils.isEmpty(iyzm)&&iyzm.equalsIgnoreCase(osYzm)){
					getCode(curPhone);
				}else{
					SimpleDialog.showAlertDialog(mActivity,"图形验证码","您的图形验证码为空或者不合法,请重新填写您的图形验证码" , "确定");
				}
				
			}else{
				SimpleDialog.showAlertDialog(mActivity,"手机号码","您的手机号码为空或者不合法,请填写您获取验证码的手机号码" , "确定");
			}
		}
	}
	
	@Click
	void bindClicked(){
		String tempCode = code.getText().toString();
		// A code shorter than four characters, or one that differs from the code stored by
		// getCode, silently does nothing.
		if(tempCode!=null&&tempCode.length()>=4&&tempCode.equals(LoginUtil.getInstance().getCheckcode(mActivity))){
			String newPhone = new_mobile_phone.getText().toString();
			updatePhone(newPhone, tempCode);
		}
	}

	/**
	 * Each run reschedules itself one second ahead before decrementing. If RESMSTIME were 60, the
	 * label would read 59, 58 and so on down to 1. At 0 it restores the label, re-enables the
	 * button, resets count and clears isrun, so the already-queued next run stops without
	 * rescheduling.
	 */
	private Runnable myRunnable = new Runnable() {
		public void run() {
			if(isrun){
				handler.postDelayed(this, 1000);
				count--;
				if(count == 0)
				{
					get_code.setText("获取验证码");
					isrun = false;
					get_code.setClickable(true);
					count = Constants.RESMSTIME;
				}
				else
				{
					get_code.setText("获取验证码("+count+")");
					get_code.setClickable(false);
				}
	
			}
		}
	};

	private void getCode(String curPhone) {
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("mobilenum", curPhone);
		params.put("type", "yzm");
		
		loadingShow();
		http.get(Uris.SEND_SMS, params,new AjaxCallBack<String>() {
			
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loadingCancel();
				JSONObject obj;
				try {
					obj = new JSONObject(t);
					// Either of two message values counts as sent. The "num" field of the reply
					// becomes the code that bindClicked compares against.
					if(obj.optString("msg").equals("提交成功")||obj.optString("msg").equals("1")){
						
						LoginUtil.getInstance().setCheckcode(mActivity, obj.optString("num"));

						// Starts the countdown; isrun was set true in get_codeClicked, so the
						// first run proceeds.
						handler.post(myRunnable);
					}
					else
					{
						SimpleDialog.showAlertDialog(mActivity, "验证码", obj.optString("msg"), "确定");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					netErrorToast();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loadingCancel();
			}
		});
	}
	private void updatePhone(String newPhone, String yzm) {
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("mobile", newPhone);
		params.put("yzm", yzm);
		params.put("uid", LoginUtil.getInstance().getUid(mActivity));
		
		// No loading indicator is shown for this request, unlike getCode.
		http.get(Uris.UPDATE_PHONE, params,new AjaxCallBack<String>() {
			
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try{
					JSONObject obj = new JSONObject(t);
					String code = obj.optString("code");
					// On success the profile screen is told to refresh, and the fragment goes back
					// immediately after the dialog is shown.
					if(AppConfig.checkOK(code)){
						SimpleDialog.showAlertDialog(mActivity, "手机号码", "您的手机号码修改成功~~", "确定",closeIPositive);
						Intent it = new Intent(AppConfig.BROAD_UPDATE_MINE);
						mActivity.sendBroadcast(it);
						back();
					}
					else
					{
						SimpleDialog.showAlertDialog(mActivity,"手机号码修改失败", obj.optString("msg"), "确定",nullIPositive);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					netErrorToast();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		bar.setTitle("更改手机号码");
		
		// A fresh captcha is drawn on every resume, so a code typed before leaving the screen no
		// longer matches.
		txyzm = Yzm.getInstance();
		icode.setImageBitmap(txyzm.createBitmap());
	}

}
