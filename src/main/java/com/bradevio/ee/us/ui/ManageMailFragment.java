/*
 * Lets the user change their bound email: bindClicked sends the typed text with the user id to
 * UPDATE_MAIL. If the code is accepted, the new address is saved through LoginUtil and
 * BROAD_UPDATE_MINE is broadcast so that listening screens can refresh. Either way the server's
 * msg is shown and the fragment goes back.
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

@EFragment(R.layout.fragment_user_modify_user_mail)
public class ManageMailFragment extends BaseFragment {

	@ViewById
	EditText user_mail;

	@ViewById
	Button bind;

	@Click
	void bindClicked() {
		String mail = user_mail.getText().toString();
		updateMail(mail);
	}

	private void updateMail(final String mail) {
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("Email", mail);
		params.put("uid", LoginUtil.getInstance().getUid(mActivity));
		loadingShow();
		http.get(Uris.UPDATE_MAIL, params, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loadingCancel();
				try {
					JSONObject obj = new JSONObject(t);
					if (AppConfig.checkOK(obj.optString("code"))) {
						// The address is stored locally only after the server accepts the change,
						// so a rejected address never reaches LoginUtil.
						LoginUtil.getInstance().setMail(mActivity, mail);
						mActivity.sendBroadcast(new Intent(AppConfig.BROAD_UPDATE_MINE));
					}
					Toast.makeText(mActivity, obj.optString("msg"),
							Toast.LENGTH_LONG).show();
					back();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A network failure only closes the loading dialog; the fragment stays open with
				// the typed text in place.
				super.onFailure(t, errorNo, strMsg);
				loadingCancel();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		bar.setTitle("更改邮件地址");
	}
}
