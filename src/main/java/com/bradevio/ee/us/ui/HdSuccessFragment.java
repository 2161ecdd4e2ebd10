/*
 * Shows the result screen after a lottery draw or an activity entry, built from a type code, a
 * title and a JSON response passed as fragment arguments. getInstance packs these into a Bundle,
 * onCreate unpacks them into fields, onCreateView inflates the layout and sets the title, and
 * onActivityCreated parses the JSON into the codes array, fills the texts and the code list, and
 * wires the button. The button opens a different activity for type 0, type 4 and any other type.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.views.ListViewInScrowview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HdSuccessFragment extends BaseFragment {

	private int type;
	private String json;
	private String title;

	private TextView titleTx;
	private TextView tips;
	private TextView codetips;
	private ListViewInScrowview lv;
	private LinearLayout codeLayout;
	private Button button;
	private String[] codes;

	/**
	 * The values go into the arguments Bundle rather than a constructor, so onCreate can read them
	 * back through getArguments even when the system recreates the fragment.
	 */
	public static HdSuccessFragment getInstance(int type, String title, String json) {
		HdSuccessFragment fragment = new HdSuccessFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putString("title", title);
		bundle.putString("json", json);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle recv = getArguments();
		type = recv.getInt("type");
		json = recv.getString("json");
		title = recv.getString("title");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_hdsuccess, container, false);
		codeLayout = (LinearLayout) v.findViewById(R.id.codeLayout);
		titleTx = (TextView) v.findViewById(R.id.title);
		tips = (TextView) v.findViewById(R.id.tips);
		codetips = (TextView) v.findViewById(R.id.codetips);
		lv = (ListViewInScrowview) v.findViewById(R.id.codes);
		button = (Button) v.findViewById(R.id.button);

		titleTx.setText(title);
		return v;
	}

	/**
	 * Runs after onCreateView, so the view fields used below are already bound.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// Every type except 4 reads each entry's "lotnum" from the "lottery" array, in array
			// order; type 0 gets the draw wording and every other non-4 type gets the activity
			// wording.
			if (type != 4) {
				JSONArray ja = new JSONObject(json).optJSONArray("lottery");
				codes = new String[ja.length()];
				if (type == 0) {
					tips.setText("恭喜您，抽奖成功！");
					bar.setTitle("抽奖成功");
					button.setText("查看抽奖单");
				} else {
					tips.setText("恭喜您，活动参与成功！");
					bar.setTitle("活动参与成功");
					button.setText("查看兑换码");
				}
				for (int i = 0, len = ja.length(); i < len; i++) {
					JSONObject json = ja.optJSONObject(i);
					codes[i] = json.optString("lotnum");
				}

				// An empty array hides the whole code section instead of showing an empty list;
				// for example "lottery": [] gives codes a length of 0, so codeLayout becomes GONE.
				if (codes == null || codes.length == 0) {
					codeLayout.setVisibility(View.GONE);
				} else {
					if (type == 0) {
						codetips.setText("抽奖单券号列表：");
					}else{
						codetips.setText("活动兑换码列表：");
					}
					lv.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, codes));
				}
			} else {
				// 只有一个兑换码
				codes = new String[] { new JSONObject(json).optString("code") };
				// Type 4 reads a single "code" value, leaves the bar title unchanged and always
				// shows the list, holding that one entry.
				tips.setText("恭喜您，活动参与成功！");
				button.setText("查看兑换码");
				codetips.setText("活动兑换码列表：");
				lv.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, codes));
			}
			// The listener is attached only after parsing succeeds; a JSONException jumps past
			// this line and leaves the button without a handler.
			button.setOnClickListener(buttonListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the type field at click time: 0 opens LotteryActivity, 4 opens YxmActivity_, and any
	 * other value opens Hd2Activity.
	 */
	View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			if (type == 0) {
				intent = new Intent(mActivity, LotteryActivity.class);
			} else if (type == 4) {
				intent = new Intent(mActivity, YxmActivity_.class);
			} else {
				intent = new Intent(mActivity, Hd2Activity.class);
			}
			startActivity(intent);
		}
	};
}
