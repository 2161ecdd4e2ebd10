/*
 * Changes the account password. submitClicked checks that both new-password fields match, and
 * updatePwd then posts the uid, the old password and the new password. On an OK code the new
 * password is stored through LoginUtil. Either way the server's message is toasted and the
 * fragment goes back, while network or parse errors show the generic error toast.
 */
package com.bradevio.ee.us.ui;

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

@EFragment(R.layout.fragment_user_modify_password)
public class ManagePwdFragment extends BaseFragment {

	@ViewById
	EditText current_password;
	
	@ViewById
	EditText new_password;
	
	@ViewById
	EditText again_new_password;
	
	@ViewById
	Button submit;
	
	@Click
	void submitClicked(){
		String cPwd = current_password.getText().toString();
		String nPwd = new_password.getText().toString();
		String aPwd = again_new_password.getText().toString();
		// Only equality is checked here. Empty fields and short passwords are sent as typed, and
		// no length check happens in this fragment.
		if(nPwd.equals(aPwd)){
			//可以更新密码
			updatePwd(cPwd,nPwd);
		}else{
			//两次输入的密码不一样
			Toast.makeText(mActivity, "两次输入的新密码不一致!", Toast.LENGTH_LONG).show();
		}
	}

	private void updatePwd(final String cPwd, final String nPwd) {
		loadingShow();
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uid", LoginUtil.getInstance().getUid(mActivity));
		params.put("oldpwd", cPwd);
		params.put("newpwd", nPwd);
		// Sent as POST, unlike the GET requests used by the name and phone screens.
		http.post(Uris.UPDATE_PWD, params, new AjaxCallBack<String>() {
			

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

						// The stored password changes only after the server reports success, so a
						// rejected old password leaves it as it was.
						LoginUtil.getInstance().updatePwd(mActivity, nPwd);
						back();
					}else{
						Toast.makeText(mActivity, obj.optString("msg"), Toast.LENGTH_LONG).show();
						back();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					netErrorToast();
				}
				
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		bar.setTitle("更改密码");
	}
	

}
