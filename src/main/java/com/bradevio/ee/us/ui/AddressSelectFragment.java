/*
 * Lets the user pick a delivery address for the hosting activity. The list is fetched from the
 * server on each start into addrList, which backs the adapter. A tap returns the chosen Address as
 * the "deliver" extra with RESULT_OK and finishes the activity. A long press offers edit, delete
 * or copy: edit and copy open ManageAddressAddFrgment in a matching mode, and delete calls the
 * server endpoint and then reloads.
 */
package com.bradevio.ee.us.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
public class AddressSelectFragment extends BaseFragment {
	protected static final String TAG = "UserAccountModifyAddressFragment";

	@ViewById
	Button create;
	@ViewById
	ListView listView;

	/**
	 * Null until the first successful load, then replaced whole on every reload; all position
	 * lookups read from it.
	 */
	private List<Address> addrList;
	private AddrListAdapter adapter;
	
	/**
	 * The position indexes addrList, which also backs the adapter, so list positions and entries match.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent=new Intent();
			Address address = addrList.get(position);
			// This putExtra overload accepts the Address only because it is Serializable or
			// Parcelable.
			intent.putExtra("deliver", address);
			mActivity.setResult(Activity.RESULT_OK, intent);
			mActivity.finish();			
		}
	};

	/**
	 * Fetches the addresses for the stored uid. Both callbacks cancel the loading dialog, and a
	 * network failure or an unparsable reply shows the network error toast.
	 */
	private void getAddrList() {
		loadingShow("正在获取收货地址...");
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uid", LoginUtil.getInstance().getUid(mActivity));
		http.get(Uris.DELIVERY_LIST,params, new AjaxCallBack<String>() {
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
					JSONArray ja = obj.optJSONArray("info");
					AddressModel m = new AddressModel();
					addrList = m.getAddresslist(ja);
					// A fresh adapter is built on each load instead of updating the old one, which
					// keeps the adapter and addrList on the same list object.
					adapter = new AddrListAdapter(mActivity, addrList);
					listView.setAdapter(adapter);
					// The long-press listener is attached only after data arrives, and the tap
					// listener set in onResume has no rows to hit before then either.
					listView.setOnItemLongClickListener(longClickListener);
				} catch (JSONException e) {
					e.printStackTrace();
					netErrorToast();
				}

			}
		});
	}

	AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle("操作选择");
			// Indexes 0 to 2 map to the switch below; choosing the last entry matches no case, so
			// the dialog simply closes.
			String[] actions = { "编辑", "删除", "复制并新建", "取消" };
			builder.setItems(actions, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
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
					}
				}
			});
			builder.show();
			// Returning true consumes the long press, so the tap listener does not also select the
			// address.
			return true;
		}
	};

	@Click
	void createClicked() {
		ManageAddressAddFrgment fragment = ManageAddressAddFrgment.getInstance(AppConfig.DELIVER_ADD);
		pop(fragment);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloading on every start refreshes the list after the form pushed by pop has closed and
		// this fragment starts again.
		getAddrList();
	}

	private void del(int position) {
		loadingShow("正在删除收货地址...");
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("uid", LoginUtil.getInstance().getUid(mActivity));
		params.put("id", "" + addrList.get(position).getId());
		http.get(Uris.DEL_DELIVERY,params, new AjaxCallBack<String>() {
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
						Toast.makeText(mActivity, obj.optString("msg"), Toast.LENGTH_LONG).show();
						// The list is fetched again instead of removing the row locally, so
						// positions keep matching the server's order.
						getAddrList();
					} else {
						Toast.makeText(mActivity, "删除收货地址失败：" + obj.optString("msg"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					// A malformed reply is only logged here, while a malformed reply to the list
					// load also shows a toast.
					e.printStackTrace();
				}

			}
		});

	}

	private void copy(int position) {
		ManageAddressAddFrgment fragment = ManageAddressAddFrgment.getInstance(AppConfig.DELIVER_COPY, addrList.get(position));
		pop(fragment);
	}

	private void edit(int position) {
		ManageAddressAddFrgment fragment = ManageAddressAddFrgment.getInstance(AppConfig.DELIVER_EDIT, addrList.get(position));
		pop(fragment);
	}

	@Override
	public void onResume() {
		super.onResume();
		bar.setTitle("选择收货地址");
		listView.setOnItemClickListener(onItemClickListener);
	}
}
