/*
 * Lists the user's delivery addresses and lets them add, edit, copy or delete one.
 * AndroidAnnotations builds the layout from @EFragment, binds the @ViewById fields and routes the
 * create button to createClicked. onStart fetches the list from DELIVERY_LIST, so coming back from
 * the add screen reloads it. The long-press menu then calls edit, copy or del with the row
 * position, which indexes addrList from the last successful load. edit, copy and create open
 * ManageAddressAddFrgment in the matching mode through pop, while del asks the server to delete
 * the address and reloads on success.
 */
package com.bradevio.ee.us.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.adapter.AddrListAdapter;
import com.bradevio.ee.us.beans.Address;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.model.AddressModel;
import com.bradevio.ee.us.util.SimpleDialog;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_user_manager_address2)
public class ManageAddressFrgment extends BaseFragment {

	protected static final String TAG = "UserAccountModifyAddressFragment";

	@ViewById
	Button create;

	/**
	 * Replaced on each successful load and indexed by list position in edit, copy and del, so it
	 * must match the adapter's rows.
	 */
	private List<Address> addrList;

	@ViewById
	ListView listView;

	private AddrListAdapter adapter;

	AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle("操作选择");
			final String[] actions = { "编辑", "删除", "复制并新建", "取消" };
			DialogInterface.OnClickListener oc = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which follows the order of actions: 0 edits, 1 deletes, 2 copies, and 3
					// (cancel) falls to default and does nothing.
					switch (which) {
					case 0:
						edit(position);
						break;
					case 1:
						del(position);
						break;
					case 2:
						copy(position);
						break;
					default:
						break;
					}
				}
			};
			builder.setItems(actions, oc);
			builder.show();
			return false;
		}
	};

	/**
	 * Shows a loading dialog until the request ends. If checkOK accepts the code, the adapter is
	 * rebuilt from the info array; otherwise the server's msg is shown in a dialog.
	 */
	private void getAddrList() {
		loadingShow("正在获取收货地址...");
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uid", LoginUtil.getInstance().getUid(mActivity));
		http.get(Uris.DELIVERY_LIST, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loadingCancel();
				netErrorToast();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loadingCancel();
				try {
					JSONObject obj = new JSONObject(t);
					String code = obj.optString("code");
					if (AppConfig.checkOK(code)) {
						JSONArray ja = obj.optJSONArray("info");
						addrList = new AddressModel().getAddresslist(ja);
						adapter = new AddrListAdapter(mActivity, addrList);
						listView.setAdapter(adapter);
						// The long-press listener is attached only after a successful load, so no
						// row can be acted on before addrList exists.
						listView.setOnItemLongClickListener(longClickListener);
					} else {
						SimpleDialog.showAlertDialog(mActivity, "收货地址列表",
								obj.optString("msg"), "确定", nullIPositive);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Click
	void createClicked() {
		ManageAddressAddFrgment fragment = ManageAddressAddFrgment
				.getInstance(AppConfig.DELIVER_ADD);
		pop(fragment);
	}

	@Override
	public void onStart() {
		super.onStart();
		getAddrList();
	}

	/**
	 * Sends the row's address id along with the user id. On success it shows the server message
	 * and calls getAddrList so the list reflects the deletion. A rejected code shows the message
	 * with a prefix, and a network failure shows only the generic error.
	 */
	private void del(int position) {
		loadingShow("正在删除收货地址...");
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uid", LoginUtil.getInstance().getUid(mActivity));
		params.put("id", "" + addrList.get(position).getId());
		http.get(Uris.DEL_DELIVERY, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loadingCancel();
				netErrorToast();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loadingCancel();
				try {
					JSONObject obj = new JSONObject(t);
					String code = obj.optString("code");
					if (AppConfig.checkOK(code)) {
						Toast.makeText(mActivity, obj.optString("msg"),
								Toast.LENGTH_LONG).show();
						getAddrList();
					} else {
						Toast.makeText(mActivity,
								"删除收货地址失败：" + obj.optString("msg"),
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Opens the add screen in copy mode, filled with this address; edit below passes the same
	 * address in edit mode.
	 */
	private void copy(int position) {
		ManageAddressAddFrgment fragment = ManageAddressAddFrgment
				.getInstance(AppConfig.DELIVER_COPY, addrList.get(position));
		pop(fragment);
	}

	private void edit(int position) {
		ManageAddressAddFrgment fragment = ManageAddressAddFrgment
				.getInstance(AppConfig.DELIVER_EDIT, addrList.get(position));
		pop(fragment);
	}

	@Override
	public void onResume() {
		super.onResume();
		bar.setTitle("收货地址管理");
	}
}
