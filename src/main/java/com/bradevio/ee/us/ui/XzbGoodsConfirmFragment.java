/*
 * Confirms exchanging one store item for points. getInstance passes the item's JSON as an
 * argument, and onCreate parses it into xzbxq, the per-order limit oneNum and the deliverType
 * capability string. afterViews runs from onActivityCreated once onCreateView has bound the views;
 * it fills the labels, disables delivery methods the item lacks and wires the listeners. The
 * quantity buttons and delivery checkboxes share num and myDeliverType and rewrite the total as
 * price times quantity, adding 20 when express (myDeliverType 1) is chosen. The address picker
 * result and the phone dialog fill sfAddressString, deliver and phone, which the buy handler
 * validates before sending the exchange request.
 */
package com.bradevio.ee.us.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.beans.Address;
import com.bradevio.ee.us.beans.XzbStoreGoodsDetail;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.config.Params;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.model.XzbGoodsDetailModel;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class XzbGoodsConfirmFragment extends BaseFragment {

	private TextView title;
  private TextView price;
  private TextView num;
  private TextView most;
  private TextView total;
  private TextView sfaddress;
  private TextView dxhm;

	private TextView edit;
  private TextView edit2;

	private Button cut;
	private Button plus;

	private CheckBox c1;
  private CheckBox c3;

	private Button submit;
	
	/**
	 * Upper bound for the quantity, enforced by plusListener. It stays 1 unless onCreate parses a
	 * value.
	 */
	int oneNum = 1;   // 最大允许购买数量
	
	/**
	 * The selected delivery method, where -1 means none. It drives the surcharge, the checkbox
	 * state in afterViews and the parameters sent on buy.
	 */
	int myDeliverType = -1;      //1快递，3短信领取

  /**
   * Set from the address picker result; the buy handler reads its name for Sname.
   */
  Address deliver = null;
  
  /**
   * Phone number as typed in the dialog. It is checked only when buying.
   */
  String phone = null;
  /**
   * Stays null until an address is picked, and an express purchase is refused while it is null.
   */
  String sfAddressString = null;
	
	private XzbStoreGoodsDetail xzbxq;

  /**
   * Stores the JSON in the fragment arguments, which onCreate reads back.
   */
  public static XzbGoodsConfirmFragment getInstance(String json) {
    XzbGoodsConfirmFragment myFragment = new XzbGoodsConfirmFragment();
    Bundle bundle = new Bundle();
    bundle.putString("json", json);
    myFragment.setArguments(bundle);
    return myFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String recv = getArguments().getString("json");
    // If parsing fails, the stack trace is printed and the fields keep their defaults.
    try {
      JSONObject obj = new JSONObject(recv);
      xzbxq = new XzbGoodsDetailModel().getPictops(obj);
      oneNum = xzbxq.getOnenum();
      deliverType = xzbxq.getDeliveType();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

	/**
	 * Checked with contains, so a value holding both "1" and "3" enables both express and SMS
	 * pickup.
	 */
	String deliverType;//含"1"支持快递，含"3"支持短信领取

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_xzbgoods_confirm2,
				container, false);

		title = (TextView) v.findViewById(R.id.title);
    price = (TextView) v.findViewById(R.id.price);
    // The text of this view is the only record of the quantity. The handlers parse it with
    // Integer.parseInt, so it must hold digits from the layout onward.
    num = (TextView) v.findViewById(R.id.number);
    most = (TextView) v.findViewById(R.id.most);
    total = (TextView) v.findViewById(R.id.total);
    sfaddress = (TextView) v.findViewById(R.id.sfaddress);
    dxhm = (TextView) v.findViewById(R.id.dxhm);
		edit = (TextView) v.findViewById(R.id.edit);
    edit2 = (TextView) v.findViewById(R.id.edit2);
		cut = (Button) v.findViewById(R.id.button1);
		plus = (Button) v.findViewById(R.id.button2);
		submit = (Button) v.findViewById(R.id.buy);
    c1 = (CheckBox) v.findViewById(R.id.checkBox1);
    c3 = (CheckBox) v.findViewById(R.id.checkBox3);
		return v;
	}

	/**
	 * Requires both the views from onCreateView and the item parsed in onCreate.
	 */
	private void afterViews() {
		title.setText(xzbxq.getTitle());
		price.setText(xzbxq.getPrice() + "");
    most.setText("(" + "最多" + oneNum + ")");
    cut.setOnClickListener(cutListener);
    plus.setOnClickListener(plusListener);
    submit.setOnClickListener(buyListener);
    c1.setOnClickListener(c1Listener);
    c3.setOnClickListener(c3Listener);
		edit.setOnClickListener(editListener);
    edit2.setOnClickListener(edit2Listener);
		// An unsupported method has its checkbox unchecked and made unclickable, so it cannot be
		// selected.
		if (deliverType.contains("1")) {
      sfaddress
          .setText("选择您的收货地址");
		} else {
      sfaddress.setText("抱歉，该商品不支持快递");
      c1.setChecked(false);
      c1.setClickable(false);
		}
		if (deliverType.contains("3")) {
		  dxhm
          .setText("填写您领取的手机号码");
		} else {
      dxhm.setText("抱歉，该商品不支持短信领取");
      c3.setChecked(false);
      c3.setClickable(false);
		}
		// Brings the checkboxes in line with myDeliverType, which is -1 on first display and
		// therefore clears both.
		if (myDeliverType == 1) {
      c1.setChecked(true);
      c3.setChecked(false);
		} else if (myDeliverType == 2) {
      c1.setChecked(false);
      c3.setChecked(false);
		} else if (myDeliverType == 3) {
      c3.setChecked(true);
      c1.setChecked(false);
		}else{
      c1.setChecked(false);
      c3.setChecked(false);
    }
 
    int inum = Integer.parseInt(num.getText().toString());
 
    // The total is price times quantity plus a fixed 20 for express. For example, price 100 and
    // quantity 2 give 220 with express and 200 otherwise.
    if (myDeliverType == 1) {
      total.setText("" + (xzbxq.getPrice() * inum + 20));
    } else {
      total.setText("" + (xzbxq.getPrice() * inum));
    }

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		afterViews();
	}

	@Override
	public void back() {
		popback();
	}

	View.OnClickListener cutListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
      int inum = Integer.parseInt(num.getText().toString());
			// The quantity never drops below 1, and the total changes only when the quantity does.
			if (inum > 1) {
				inum--;
        num.setText(inum + "");
				if (myDeliverType == 1) {
          total.setText("" + (xzbxq.getPrice() * inum + 20));
				} else {
          total.setText("" + (xzbxq.getPrice() * inum));
				}
			}
		}
	};

	View.OnClickListener plusListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
      int inum = Integer.parseInt(num.getText().toString());
			// The quantity is capped at oneNum, but the total is rewritten even at the cap. With
			// oneNum 3 and quantity 3, a tap leaves both unchanged.
			if (inum < oneNum) {
				inum++;
        num.setText(inum + "");
			}
			if (myDeliverType == 1) {
        total.setText("" + (xzbxq.getPrice() * inum + 20));
			} else {
        total.setText("" + (xzbxq.getPrice() * inum));
			}
		}
	};

	View.OnClickListener buyListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

      // The c1 and c3 listeners keep the two boxes mutually exclusive, so at most one method is
      // checked here.
      if (c1.isChecked() || c3.isChecked()) {

        FinalHttp http = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("uid", LoginUtil.getInstance().getUid(mActivity));
        params.put("Goodsid", xzbxq.getId() + "");
        params.put("SType", myDeliverType + "");
        // Quantity and score are sent exactly as displayed, so the score includes the express
        // surcharge when it applies.
        params.put("PayNum", num.getText().toString());
        params.put("PayScore", total.getText().toString());

        // Express needs a picked address and sends the logged-in user's phone as Stel.
        if (myDeliverType == 1) {
          if (sfAddressString == null) {
            Toast.makeText(mActivity, "您需要选择收货地址",
                Toast.LENGTH_LONG).show();
            return;
          } else {
            params.put("Saddress", sfAddressString);
            params.put("Sname", deliver.getFname());
            params.put("Stel", LoginUtil.getInstance().getPhone(mActivity));
          }
        } else if (myDeliverType == 2) {
          params.put("Laddress", xzbxq.getDeliverAddress());
        } else if (myDeliverType == 3) {
          // SMS pickup needs an 11-character number beginning with "1". A 5-character entry is
          // rejected, and the request is not sent.
          if (phone != null && phone.length() == 11
              && phone.startsWith("1")) {
            params.put("Stel", phone);
          } else {
            Toast.makeText(mActivity, "您需要填写有效的手机号码",
                Toast.LENGTH_LONG).show();
            return;
          }
        }
        // The loading indicator is shown only once validation has passed, and both callbacks
        // dismiss it.
        loadingShow();
        http.get(Uris.XZBSTORE_GOODS_EXCHANGE, params,
            new AjaxCallBack<String>() {
              @Override
              public void onSuccess(String t) {
                super.onSuccess(t);
                loadingCancel();
                try {
                  JSONObject obj = new JSONObject(t);
                  final String code = obj.optString("code");
                  // AppConfig.checkOK decides success. The toast shows "msg" on success and
                  // "value" on failure, and only success leaves the screen.
                  if (AppConfig.checkOK(code)) {
                    Toast.makeText(mActivity, obj.optString("msg"),
                        Toast.LENGTH_LONG).show();
                    back();
                  } else {
                    Toast.makeText(mActivity,
                        "兑换失败：" + obj.optString("value"),
                        Toast.LENGTH_LONG).show();
                  }
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }

              @Override
              public void onFailure(Throwable t, int errorNo,
                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network failure only dismisses the loading indicator, with no message.
                loadingCancel();
              }
            });
      } else {
        Toast.makeText(mActivity, "请选择取货方式",
            Toast.LENGTH_LONG).show();
      }
		}
	};
	

	/**
	 * 选择快递
	 */
	View.OnClickListener c1Listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
      int inum = Integer.parseInt(num.getText().toString());
			// isChecked already holds the state after the click. Checking adds the surcharge and
			// unchecks c3, while unchecking drops the surcharge and clears the method.
			if (c1.isChecked()) {
				myDeliverType = 1;
        total.setText("" + (xzbxq.getPrice() * inum + 20));
        c3.setChecked(false);
			} else {
				myDeliverType = -1;
        total.setText("" + (xzbxq.getPrice() * inum));
			}
		}
	};

	/**
	 * 选择短信领取
	 */
	View.OnClickListener c3Listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (c3.isChecked()) {
				myDeliverType = 3;
        int inum = Integer.parseInt(num.getText().toString());
        // The total is shown without the surcharge. Unchecking leaves it alone, because while c3
        // was checked the total already excluded the surcharge.
        total.setText("" + (xzbxq.getPrice() * inum));
        c1.setChecked(false);
			} else {
				myDeliverType = -1;
			}
		}
	};

	View.OnClickListener editListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The address picker opens only for items that support express.
			if (deliverType.contains("1")) {
				Intent intent = new Intent(mActivity, AddressSelectActivity.class);
				// The request code must match the check in onActivityResult.
				startActivityForResult(intent, Params.FOR_ADDRESS);
			}
		}
	};
	
	View.OnClickListener edit2Listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (deliverType.contains("3")) {
        View layout = mActivity.getLayoutInflater().inflate(
            R.layout.dialog_inputphone, null);

        final EditText phoneEt = (EditText) layout.findViewById(R.id.etname);

        new AlertDialog.Builder(mActivity)
            .setTitle("手机号码").setView(layout)
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // The number is stored and shown as entered; it is validated only when buying.
                phone = phoneEt.getText().toString();
                dxhm.setText(phone);
              }
            }).setNegativeButton("取消", null).show();
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the address picker is handled, so cancelling keeps any earlier
		// address.
		if (requestCode == Params.FOR_ADDRESS
				&& resultCode == Activity.RESULT_OK) {
      deliver = (Address) data
          .getSerializableExtra("deliver");
			// The address is the province, city, district and street joined with no separators. It
			// is both shown and sent as Saddress.
			sfAddressString = deliver.getPro() + deliver.getCity() + deliver.getDis() + deliver.getAddress();
      sfaddress.setText(sfAddressString);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		bar.setTitle("商品确认");
	}

}
