/*
 * Collects a delivery address and sends it to the server. The form is filled from addr unless the
 * mode is add, and chained dialogs over DBManager fill the three region fields. submit sends the
 * fields to the add or update URL and closes the screen on a success code. State lives in the
 * arguments (type and addr) and in the view fields, which onCreateView must set before pick or
 * submit runs.
 */
package com.bradevio.ee.us.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.adapter.AddressItemAdapter;
import com.bradevio.ee.us.beans.Address;
import com.bradevio.ee.us.beans.AddressItem;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.config.Params;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.db.DBManager;
import com.bradevio.ee.us.util.SimpleDialog;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The delivery address form: add (mode 1), copy of an address (2) or edit (3). Province, city and
 * area are picked one after the other from the region database.
 */
public class ManageAddressAddFrgment extends BaseFragment {

	/**
	 * Indexed by picking level: 0 for province, 1 for city and 2 for area, in the same order as
	 * regions.
	 */
	private static final String[] PICK_TITLES = { "选择省份", "选择城市", "选择区县" };

	private int type;
	private Address addr;
	private EditText name, address, postcode;
	/**
	 * Province, city and area fields, in that order; the index is the picking level.
	 */
	private TextView[] regions;

	public static ManageAddressAddFrgment getInstance(int type) {
		return getInstance(type, null);
	}

	public static ManageAddressAddFrgment getInstance(int type, Address addr) {
		ManageAddressAddFrgment fragment = new ManageAddressAddFrgment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		// addr may be null, as in the one-argument factory; onCreate reads it back with a cast.
		bundle.putSerializable("addr", addr);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getInt("type");
		addr = (Address) getArguments().getSerializable("addr");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_address_add, container, false);
		name = (EditText) v.findViewById(R.id.name);
		address = (EditText) v.findViewById(R.id.address);
		postcode = (EditText) v.findViewById(R.id.postcode);
		regions = new TextView[] { (TextView) v.findViewById(R.id.province),
				(TextView) v.findViewById(R.id.city), (TextView) v.findViewById(R.id.area) };

		// In edit and copy modes the form starts from the existing address. In add mode it starts
		// empty, even when an addr is given.
		if (addr != null && type != AppConfig.DELIVER_ADD) {
			name.setText(addr.getFname());
			regions[0].setText(addr.getPro());
			regions[1].setText(addr.getCity());
			regions[2].setText(addr.getDis());
			address.setText(addr.getAddress());
			postcode.setText(addr.getZip());
		}

		// Any of the three fields starts the picking again from the province.
		View.OnClickListener pickRegion = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pick(0, DBManager.TOP_CODE);
			}
		};
		for (TextView region : regions) {
			region.setOnClickListener(pickRegion);
		}
		v.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submit();
			}
		});
		return v;
	}

	/**
	 * Lists the regions under parentCode; a pick fills field `level` and goes on to its children.
	 */
	private void pick(final int level, String parentCode) {
		// Each call opens the database anew. An empty result, such as a region with no children,
		// ends the chain without a dialog.
		final List<AddressItem> items = new DBManager(mActivity).getItems(parentCode);
		if (items.isEmpty()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(PICK_TITLES[level]);
		builder.setAdapter(new AddressItemAdapter(mActivity, items), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AddressItem item = items.get(which);
				regions[level].setText(item.getName());
				// Clearing the lower levels keeps an old city or area from staying under a newly
				// picked province.
				for (int i = level + 1; i < regions.length; i++) {
					regions[i].setText("");
				}
				// No dialog follows the area at level 2. For example, picking a province at level
				// 0 opens level 1 with that province's code.
				if (level + 1 < regions.length) {
					pick(level + 1, item.getPcode());
				}
			}
		});
		builder.show();
	}

	private void submit() {
		AjaxParams params = new AjaxParams();
		params.put("uid", LoginUtil.getInstance().getUid(mActivity));
		// Edit mode sends addr's id, so that mode must be started with an address.
		if (type == AppConfig.DELIVER_EDIT) {
			params.put("id", "" + addr.getId());
		}
		params.put(Params.DELIVER_NAME, name.getText().toString());
		params.put(Params.DELIVER_PROVINCE, regions[0].getText().toString());
		params.put(Params.DELIVER_CITY_ID, regions[1].getText().toString());
		params.put(Params.DELIVER_AREA_ID, regions[2].getText().toString());
		params.put(Params.DELIVER_ADDRESS, address.getText().toString());
		params.put(Params.DELIVER_ZIP, postcode.getText().toString());
		String url = type == AppConfig.DELIVER_EDIT ? Uris.UPDATE_DELIVERY : Uris.ADD_DELIVERY;
		// Both callbacks close this dialog, so every request path ends it.
		loadingShow("正在保存收货地址...");
		new FinalHttp().get(url, params, new AjaxCallBack<String>() {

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
					// On success the server's msg is shown and the form is popped. Any other code
					// keeps the form open behind an alert, so the user can correct it and send
					// again.
					if (AppConfig.checkOK(obj.optString("code"))) {
						Toast.makeText(mActivity, obj.optString("msg"), Toast.LENGTH_LONG).show();
						popback();
					} else {
						SimpleDialog.showAlertDialog(mActivity, "保存收货地址失败", obj.optString("msg"), "确定");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void back() {
		popback();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Copy and add modes share the new-address title; only edit mode has its own.
		bar.setTitle(type == AppConfig.DELIVER_EDIT ? "编辑收货地址" : "新增收货地址");
	}
}
