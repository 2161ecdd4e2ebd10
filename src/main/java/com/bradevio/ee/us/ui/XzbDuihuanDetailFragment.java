/*
 * Shows one exchange order: it fetches the order with the user's uid and order id, fills the
 * title, price, picture, pickup type and address, and for courier orders loads a shipment trace
 * list. getInstance must be used to create it, because onCreate reads the order id from the
 * arguments. Views are bound in onCreateView, and the request starts in onActivityCreated, so each
 * view exists before a response can fill it. The detail field links the order response to the
 * follow-up trace request.
 */
package com.bradevio.ee.us.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.adapter.TraceListAdapter;
import com.bradevio.ee.us.beans.Trace;
import com.bradevio.ee.us.beans.XzbDuihuanDetail;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.model.TraceListModel;
import com.bradevio.ee.us.model.XzbDuihuanDetailModel;
import com.bradevio.ee.us.views.ListViewInScrowview;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class XzbDuihuanDetailFragment extends BaseFragment {

	/**
	 * Stores the id in the fragment arguments under "orderId" so it is still there when the
	 * fragment is re-created.
	 */
	public static XzbDuihuanDetailFragment getInstance(int orderId) {
		XzbDuihuanDetailFragment f = new XzbDuihuanDetailFragment() ;
		Bundle args = new Bundle() ;
		args.putInt("orderId", orderId) ;
		f.setArguments(args) ;
		return f ;
	}
	
	private int orderId ;
	
	private ImageView iv  ; 
	private TextView title, price,address,type ;
	private RelativeLayout addLayout ;
	private FinalBitmap fb ;
	private Bitmap loadingBitmap;
	private Bitmap failedBitmap;
	private FinalHttp http ;
	private LinearLayout wuliuLayout ;
	private ListViewInScrowview lv ;
	private XzbDuihuanDetail detail ;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to 0 if the arguments lack the key.
		orderId = getArguments().getInt("orderId",0);
		bar.setTitle("兑换详情") ;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Binds every view the response handlers write to, including the address and trace
		// sections they may hide.
		View v = inflater.inflate(R.layout.fragment_dhorderdetail, container,false) ;
		iv = (ImageView) v.findViewById(R.id.imageView1) ;
		title = (TextView) v.findViewById(R.id.title) ;
		price = (TextView) v.findViewById(R.id.price) ;
		address = (TextView) v.findViewById(R.id.address) ;
		type = (TextView) v.findViewById(R.id.type) ;

		lv = (ListViewInScrowview) v.findViewById(R.id.wuliu) ;
		addLayout = (RelativeLayout) v.findViewById(R.id.addressLayout);
		wuliuLayout = (LinearLayout) v.findViewById(R.id.wuliuLayout) ;
		
		return v ;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fb = FinalBitmap.create(mActivity);
		// Placeholder bitmaps FinalBitmap shows while the thumbnail loads and when loading fails.
		loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.thumb_loading);
		failedBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.thumb_failed);

		http  = new FinalHttp() ;
		
		AjaxParams params = new AjaxParams() ;
		// The request sends the logged-in uid together with the order id.
		params.put("uid", LoginUtil.getInstance().getUid(mActivity)) ;
		params.put("orderid", ""+orderId) ;
		
		loadingShowFullScreen() ;
		
		http.get(Uris.XSORDER_DETAIL, params, new AjaxCallBack<String>(){

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loadingCancel() ;
				netErrorToast() ;
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loadingCancel() ;
				try {
					JSONObject obj = new JSONObject(t) ;
					
					// Kept in a field because getWuliuInfo reads the shipment number from it after
					// this handler returns.
					detail = new XzbDuihuanDetailModel().getPictops(obj) ;
					
					title.setText(detail.getTitle()) ;
					price.setText(""+detail.getPrice()) ;
					
					fb.display(iv, detail.getThumb(), loadingBitmap, failedBitmap) ;
					
					// The type is matched with contains, so the checks run in order: "1" means
					// courier pickup with an address and a trace, "2" means self-pickup with an
					// address only, and anything else means SMS pickup with both sections hidden.
					if(detail.getdType().contains("1")){
						type.setText("快递领取") ;
						address.setText(detail.getAddres()) ;
						// Only courier orders make the second request for the trace.
						getWuliuInfo();
					}else if(detail.getdType().contains("2")){
						type.setText("自行领取") ;
						address.setText(detail.getAddres()) ;
						
						wuliuLayout.setVisibility(View.GONE) ;
					}else{
						type.setText("短信领取") ;
						addLayout.setVisibility(View.GONE) ;
						wuliuLayout.setVisibility(View.GONE) ;
					}
							
					
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}) ;
		
	}

	/**
	 * Fetches the shipment trace for the order's mail number and lists it.
	 */
	private void getWuliuInfo() {
		// Appends the order's shipment number to the trace service query and shows the "traces"
		// array in the list through TraceListAdapter.
		http.get("http://tb.apex100.com/TransEvent.aspx?mailno="+detail.getSno(), new AjaxCallBack<String>(){

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Calls loadingCancel again because this second request completes after the first
				// one has already closed the loader.
				loadingCancel();
				try {
					JSONObject obj = new JSONObject(t) ;
					List<Trace> trace = new TraceListModel().getPictops(obj.optJSONArray("traces")) ;

					TraceListAdapter adapter = new TraceListAdapter(mActivity, trace) ;
					lv.setAdapter(adapter) ;
				} catch (JSONException e) {
					e.printStackTrace();
				}	
				
			
			
			}
			
		});
	}
	/**
	 * Back navigation pops this fragment off the back stack.
	 */
	@Override
	public void back() {
		popback() ;
	}
}
