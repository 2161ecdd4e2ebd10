/*
 * A form that submits the user's real name, phone number and ID number. getInstance puts the thumb
 * URL in the fragment arguments, and onCreate reads it and creates the FinalHttp and FinalBitmap
 * instances. onCreateView then inflates the layout, wires the add button and loads the image, so
 * it depends on onCreate having created fb. The click listener validates the fields in order and
 * stops at the first problem. It then sends them with the uid, saves them locally on an OK code,
 * and shows the server message in a dialog for every parsed reply.
 */
package com.bradevio.ee.us.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.util.SimpleDialog;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberinfoAddFragment extends BaseFragment {

	private ImageView thumb;
	private EditText nameEt;
	private EditText phoneEt;
	private EditText idenEt;
	private Button add;

	/**
	 * Read from the arguments in onCreate. getArguments() is null if the fragment is built without
	 * getInstance, and onCreate would then throw.
	 */
	private String thumbUrl;

	private FinalHttp http;
	private FinalBitmap fb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thumbUrl = getArguments().getString("thumb");

		http = new FinalHttp();
		fb = FinalBitmap.create(mActivity);
	}

	/**
	 * Factory used by MemberinfoAddActivity. Values kept in the arguments Bundle are restored when
	 * Android re-creates the fragment, unlike constructor fields.
	 */
	public static MemberinfoAddFragment getInstance(String thumb) {
		MemberinfoAddFragment fragment = new MemberinfoAddFragment();
		
		Bundle args = new Bundle();
		args.putString("thumb", thumb);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.fragment_memberinfo_add, container, false);
		
		thumb = (ImageView) v.findViewById(R.id.imageView1);
		
		nameEt = (EditText) v.findViewById(R.id.nameEt);
		phoneEt = (EditText) v.findViewById(R.id.phoneEt);
		idenEt = (EditText) v.findViewById(R.id.idenEt);
		
		add = (Button) v.findViewById(R.id.add);
		add.setOnClickListener(commitListener);
		fb.display(thumb, thumbUrl);
		return v;
	}

	/**
	 * Created at construction, before onCreateView attaches it to the add button.
	 */
	private View.OnClickListener commitListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final String name = nameEt.getText().toString();
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(mActivity, "请填写您的真实姓名，以便工作人员与您联系。",
						Toast.LENGTH_SHORT).show();
				return;
			}
			final String phone = phoneEt.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(mActivity, "请填写您的真实电话，以便工作人员与您联系。",
						Toast.LENGTH_SHORT).show();
				return;
			}

			final String iden = idenEt.getText().toString();
			if (TextUtils.isEmpty(iden)) {
				Toast.makeText(mActivity, "请填写您的真实身份证号码，以便工作人员与您联系。",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Only lengths 15 or 18 pass, and the characters themselves are not checked, so
			// "123456789012345" is accepted.
			if (iden.length() != 15 && iden.length() != 18) {
				Toast.makeText(mActivity, "您的身份证号码长度不对~", Toast.LENGTH_SHORT).show();
				return;
			}
			AjaxParams params = new AjaxParams();
			params.put("realname", name);
			
			params.put("mobilenum", phone);
			
			params.put("idnumber", iden);
			params.put("uid", LoginUtil.getInstance().getUid(mActivity));

			 
			loadingShow();
			http.get(Uris.MEMBERINFO_ADD, params, new AjaxCallBack<String>(){
				

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					loadingCancel();
					try {
						JSONObject obj = new JSONObject(t);
						// The local profile values change only on an OK code. The dialog shows msg
						// in both cases, and the screen stays open.
						if (AppConfig.checkOK(obj.optString("code"))) {
							LoginUtil.getInstance().setRealname(mActivity, name);
							LoginUtil.getInstance().setPhone(mActivity, phone);
							LoginUtil.getInstance().setIdn(mActivity, iden);
						}
						String msg = obj.optString("msg");
						SimpleDialog.showAlertDialog(mActivity, null, msg, "确定");
					} catch (JSONException e) {
						e.printStackTrace();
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
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The title is set here rather than in onResume, so it is applied when the fragment is
		// attached and created, not on every return to it.
		bar.setTitle("资料填写");
	}
}
