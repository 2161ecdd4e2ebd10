/*
 * Backs a month grid of yyyy-MM-dd strings whose rows each start on a Saturday. refreshDays builds
 * the days array from the month calendar. getView shows each cell's day number: days outside the
 * month are hidden, and days listed in selects get the signed-in background.
 */
package com.bradevio.ee.us.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradevio.ee.us.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {

	static final int FIRST_DAY_OF_WEEK = 0;

	private static final String TAG = "CalendarAdapter";
	private Resources res;
	private Calendar month;
	/**
	 * Holds day-of-month numbers without a leading zero, such as "7", because getView strips the
	 * zero before calling contains.
	 */
	public List<String> selects;

	public String day;
	public String[] days;
	public Calendar today;

	private Context mContext;
	private String monthStr;
	SimpleDateFormat format ;
	private String todayFormat;

	public CalendarAdapter(Context c, Calendar month,List<String> selectedDays) {
		mContext = c;
		this.month = month;
		selects = selectedDays;
		res = c.getResources();
		today = Calendar.getInstance();
		// monthStr is fixed at construction, so getView keeps comparing cells against this month.
		monthStr = new SimpleDateFormat("yyyy-MM").format(month.getTimeInMillis());
		format = new SimpleDateFormat("yyyy-MM-dd");
		todayFormat = format.format(today.getTimeInMillis());
		refreshDays();
	}

	@Override
	public int getCount() {
		return days.length;
	}

	@Override
	public String getItem(int position) {
		return days[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String dayStr = getItem(position);
		View v =convertView;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.calendar_item, null);

		}

		TextView dayView = (TextView) v.findViewById(R.id.date);
		// Characters 8 and 9 of yyyy-MM-dd are the day; "07" becomes "7".
		String textNum = dayStr.substring(8, 10);
		if(textNum.startsWith("0")){
			textNum = textNum.substring(1);
		}
		dayView.setText(textNum);
		// Cells from the previous or next month stay INVISIBLE, so they still fill their grid
		// slot.
		if(!dayStr.substring(0, 7).equals(monthStr)){
			dayView.setTextColor(res.getColor(R.color.contents_text_gray));
			dayView.setVisibility(View.INVISIBLE);
			dayView.setBackgroundResource(R.drawable.ic_unsignin);
		}else if(selects.contains(textNum)){
			dayView.setTextColor(res.getColor(R.color.contents_text_dark));
			dayView.setVisibility(View.VISIBLE);
			dayView.setBackgroundResource(R.drawable.ic_signin);
		}else{
			dayView.setTextColor(res.getColor(R.color.contents_text_dark));
			dayView.setVisibility(View.VISIBLE);
			dayView.setBackgroundResource(R.drawable.ic_unsignin);
		}
		return v;
	}

	public void refreshDays()
	{
		int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		// DAY_OF_WEEK runs from 1 to 7, and %7 turns 7 into 0. It is taken from the 1st of the month.
		Calendar first = (Calendar) month.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		int firstDay = first.get(Calendar.DAY_OF_WEEK)%7;

		// number of week rows needed to show the whole month
		int x = (lastDay + firstDay) / 7;
		// A remainder adds one partial row. For example, 31 days with firstDay 2 gives 33 cells: 4
		// full rows plus a remainder of 5, so 5 rows and 35 cells.
		int y = (lastDay + firstDay) % 7 ;
		if(y>0){
			x +=1;
		}
		days = new String[x * 7];

		Calendar temp = Calendar.getInstance();
		temp.set(Calendar.YEAR,month.get(Calendar.YEAR));
		temp.set(Calendar.MONTH,month.get(Calendar.MONTH));
		temp.set(Calendar.DAY_OF_MONTH,1);
		// The walk backs up one day more than firstDay because the loop adds a day before writing
		// each cell. Day 0 is therefore firstDay days before the 1st, which is always a Saturday.
		temp.add(Calendar.DAY_OF_MONTH, -1-firstDay);
		for(int i = 0 ;i<days.length;i++){
			temp.add(Calendar.DAY_OF_MONTH,1);
			days[i] = format.format(new Date(temp.getTimeInMillis()));
		}

	}

}
