/*
 * Builds a recharge form prefilled with a code passed in through getInstance and with the stored
 * user name and phone. Submitting checks that all three fields are filled and that a uid is
 * stored, then sends them to Uris.CHARGE and shows the server's "value" text in a success or
 * failure dialog. Without a uid the user is sent to LoginActivity instead. A menu item opens the
 * scanner and finishes the host activity.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.bradevio.ee.us.R;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.util.SimpleDialog;
import com.bradevio.ee.zxing.decoding.CaptureActivity;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class QcodeChargeFragment extends BaseFragment {
	
	
	private EditText userEt;
	private EditText qcodeEt;
	private EditText phoneEt;
	private Button submit;
	/**
	 * Holds the code from the arguments; onCreate fills it and onCreateView, which runs later,
	 * copies it into qcodeEt.
	 */
	private String gCode=new String(); 
	/**
	 * Stores the code under the "code" argument key so onCreate can read it back.
	 */
	public static QcodeChargeFragment getInstance(String code)
	{
		QcodeChargeFragment fragment=new QcodeChargeFragment();
		Bundle args=new Bundle();
		args.putString("code", code);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gCode=getArguments().getString("code");
		bar.setTitle("新中币充值");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.activity_qcodecharge, container, false);
		userEt=(EditText)v.findViewById(R.id.nameEt);
		qcodeEt=(EditText)v.findViewById(R.id.qcodeEt);
		phoneEt=(EditText)v.findViewById(R.id.phoneEt);
		submit=(Button)v.findViewById(R.id.submit);
		qcodeEt.setText(gCode);
		// Any exception while reading the stored user name or phone is swallowed, leaving those
		// fields empty for the user to fill in.
		try{

			userEt.setText(LoginUtil.getInstance().getUser(mActivity));
			phoneEt.setText(LoginUtil.getInstance().getPhone(mActivity));
		}catch(Exception e){}
		submit.setOnClickListener(onClickListener );
		return v;
	}

	View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each field is checked in order, and the first empty one ends the click silently with
			// no message.
			String qcode=qcodeEt.getText().toString();
			if(qcode==null||qcode.equals(""))
			{
				return;
			}
			String user=userEt.getText().toString();
			if(user==null||user.equals(""))
			{
				return;
			}
			String phone=phoneEt.getText().toString();
			if(phone==null||phone.equals(""))
			{
				return;
			}
			
			String uid=LoginUtil.getInstance().getUid(mActivity);
			// An empty or missing uid skips the request and opens LoginActivity, leaving the form
			// as typed.
			if(uid!=null&&!uid.equals(""))
			{
			FinalHttp http=new FinalHttp();
			AjaxParams params=new AjaxParams();
			params.put("Uid", uid);
			params.put("Cardno", qcode);
			params.put("Username", user);
			params.put("Tel", phone);
			// The loading indicator is shown before the request, and each callback cancels it.
			loadingShow();
			http.get(Uris.CHARGE,params,new AjaxCallBack<String>(){

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					loadingCancel();
					try {
						JSONObject obj=new JSONObject(t);
						String code=obj.optString("code");
						// AppConfig.checkOK decides from "code" which dialog appears; both show
						// the server's "value" text and differ in the confirm-button handler.
						if(AppConfig.checkOK(code))
						{
							SimpleDialog.showAlertDialog(mActivity, "充值成功", obj.optString("value"),"确定", closeIPositive);
						}else{
							SimpleDialog.showAlertDialog(mActivity, "充值失败", obj.optString("value"), "确定",nullIPositive);	
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// A network failure only removes the loading indicator; no message is shown.
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					loadingCancel();
				}
				
			});
			}else{
				Intent intent=new Intent(mActivity,LoginActivity.class);
				startActivity(intent);
			}
		}
	};
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The item reuses the R.id.share id, which onOptionsItemSelected checks to start the
		// scanner.
		menu.add(Menu.NONE, R.id.share, 1, "扫一扫").setIcon(
				R.drawable.ar_home_header_code).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_IF_ROOM);


	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		if (item.getItemId() == R.id.share) {
			// 打开扫描界面扫描条形码或二维码
			Intent intentsao = new Intent(mActivity, CaptureActivity.class);
			startActivity(intentsao);
			// The host activity is finished after CaptureActivity starts, so this screen is not
			// left behind the scanner.
			mActivity.finish();
			ret = true;
		}else{
	     ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
}
