/*
 * Monthly sign-in calendar. The grid shows the signed days of the month held in month, while today
 * stays fixed for comparisons. getSigninList fetches the signed days and totals for the displayed
 * month and rebuilds the adapter; the arrow listeners shift month and call refreshCalendar, which
 * redraws and fetches again. The sign button sends today's sign-in and, on success, updates the
 * totals, marks today if its month is shown and disables itself. Views are bound in onCreateView;
 * all other setup waits for onActivityCreated.
 */
package com.bradevio.ee.us.ui;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.adapter.CalendarAdapter;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.util.SimpleDialog;
import com.bradevio.ee.us.views.MyGridView;

import java.util.ArrayList;
import java.util.Calendar;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SigninFragment extends BaseFragment {

    private ImageView before, next;
    private TextView moon, daysCount, jfCount;
    private Button signBtn;
    private MyGridView gridview;
    /**
     * Separate instances: month moves with the arrows, and today is never changed after setup.
     */
    private Calendar month, today;
    private CalendarAdapter adapter;
    /**
     * Day-of-month strings from reg_date. A list response replaces the whole list, and a
     * successful sign-in appends to it.
     */
    private ArrayList<String> items;
    private FinalHttp http;

    /**
     * Totals shown in daysCount and jfCount, overwritten by whichever response arrived last.
     */
    private int days, jf;//签到信息


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_signin, container, false);

        before = (ImageView) v.findViewById(R.id.before);
        next = (ImageView) v.findViewById(R.id.next);
        moon = (TextView) v.findViewById(R.id.moon);
        daysCount = (TextView) v.findViewById(R.id.daysCount);
        jfCount = (TextView) v.findViewById(R.id.jfCount);
        signBtn = (Button) v.findViewById(R.id.signBtn);
        gridview = (MyGridView) v.findViewById(R.id.gridview);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bar.setTitle("签到");

        http = new FinalHttp();
        month = Calendar.getInstance();//当前选中月份
        today = Calendar.getInstance();//当前天
        // The pattern gives the four-digit year, the literal 年 and the full month name.
        moon.setText(DateFormat.format("yyyy年 MMMM", month));

        items = new ArrayList<String>();
        adapter = new CalendarAdapter(getActivity(), month, items);
        gridview.setAdapter(adapter);
        before.setOnClickListener(beforeListener);
        next.setOnClickListener(nextListener);
        signBtn.setOnClickListener(signinListener);

        // Loads the current month's signed days once the adapter and listeners are in place.
        getSigninList();
    }

    private View.OnClickListener beforeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Calendar.add rolls the year as needed, so January minus one month gives December of
            // the previous year.
            month.add(Calendar.MONTH, -1);
            refreshCalendar();
        }
    };
    private View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            month.add(Calendar.MONTH, 1);
            refreshCalendar();
        }
    };
    private View.OnClickListener signinListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AjaxParams params = new AjaxParams();
            // The request carries only uid; no date is sent.
            params.put("uid", LoginUtil.getInstance().getUid(mActivity));
            loadingShow("今日签到中，请稍后~~~");
            http.get(Uris.SIGN_ADD, params, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    loadingCancel();
                    try {
                        // A body that is not JSON is caught below and only printed, leaving the
                        // screen unchanged.
                        JSONObject obj = new JSONObject(t);
                        String code = obj.optString("code");
                        if (AppConfig.checkOK(code)) {

                            // Here the totals come from the nested info object, unlike the list
                            // response, which reads them at top level.
                            days = obj.optJSONObject("info").optInt("grandtotal");
                            jf = obj.optJSONObject("info").optInt("totalpoints");

                            daysCount.setText("" + days);
                            jfCount.setText("" + jf);

                            // Today is added as an unpadded number string, and only while its month
                            // is on display. This is the same form that items.contains checks in
                            // getSigninList, so the server's reg_date values must use it too.
                            if (month.get(Calendar.YEAR) == today.get(Calendar.YEAR) && month.get(Calendar.MONTH) == today.get(Calendar.MONTH))
                                items.add("" + today.get(Calendar.DATE));
                            // A new adapter is set rather than notifying the old one, so the grid
                            // redraws with the appended day.
                            adapter = new CalendarAdapter(getActivity(), month, items);
                            gridview.setAdapter(adapter);
                            SimpleDialog.showAlertDialog(mActivity, "签到成功", "今日签到成功~", "确定");
                            // Nothing in this class makes the button clickable again, so it stays
                            // disabled even after switching months.
                            signBtn.setClickable(false);
                            signBtn.setText("今日已签到");
                        } else {
                            // The server's msg text becomes the dialog body, and the button stays
                            // enabled.
                            SimpleDialog.showAlertDialog(mActivity, "签到失败", obj.optString("msg"), "确定");
                        }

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


    private void refreshCalendar() {
        // The grid redraws at once with the current items, then again when the list response
        // replaces them.
        adapter = new CalendarAdapter(getActivity(), month, items);
        gridview.setAdapter(adapter);
        moon.setText(DateFormat.format("yyyy年 MMMM", month));

        getSigninList();
    }

    private void getSigninList() {
        AjaxParams params = new AjaxParams();
        params.put("uid", LoginUtil.getInstance().getUid(mActivity));
        params.put("year", "" + month.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so one is added: March is 2 and is sent as "3".
        params.put("Month", "" + (month.get(Calendar.MONTH) + 1));

        loadingShow("签到信息获取中，请稍后~~~");
        http.get(Uris.SIGN_LIST, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Loading is cancelled first in both callbacks, so the dialog closes whatever the
                // outcome.
                loadingCancel();
                try {
                    JSONObject obj = new JSONObject(t);
                    String code = obj.optString("code");
                    if (AppConfig.checkOK(code)) {

                        days = obj.optInt("grandtotal");
                        jf = obj.optInt("totalpoints");
                        JSONArray ja = obj.optJSONArray("info");
                        // A fresh list replaces the old one, so days from a previously shown month
                        // do not carry over.
                        items = new ArrayList<String>();
                        int len = ja.length();
                        for (int i = 0; i < len; i++) {
                            items.add(ja.optJSONObject(i).optString("reg_date"));
                        }

                        daysCount.setText("" + days);
                        jfCount.setText("" + jf);

                        adapter = new CalendarAdapter(getActivity(), month, items);
                        gridview.setAdapter(adapter);

                        // The button is disabled only while the current month is on display and
                        // today is among the signed days.
                        if (month.get(Calendar.YEAR) == today.get(Calendar.YEAR) && month.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
                            if (items.contains("" + today.get(Calendar.DATE))) {
                                signBtn.setClickable(false);
                                signBtn.setText("今日已签到");
                            }
                        }

                    } else {
                        SimpleDialog.showAlertDialog(mActivity, "获取签到失败", obj.optString("msg"), "确定");
                    }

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

}
