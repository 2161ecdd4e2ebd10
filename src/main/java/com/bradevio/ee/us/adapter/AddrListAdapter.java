/*
 * Binds a list of Address objects to listitem_addr rows showing the name, the joined address and
 * the postcode. Each row's three TextViews are cached in a ViewHolder kept as the row's tag, so
 * recycled rows skip findViewById.
 */
package com.bradevio.ee.us.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.beans.Address;

import java.util.List;

public class AddrListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private List<Address> groups;

	public AddrListAdapter(Context context, List<Address> groups) {
		super();
		this.context = context;
		this.groups = groups;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The list is read as given; a null list throws here, and an empty one shows no rows.
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Address group = (Address) getItem(position);
		ViewHolder holder;
		// A new row is inflated only when there is no view to reuse; a reused row already carries
		// its holder in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_addr, parent,false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.delivery_name);
			holder.addr = (TextView) convertView.findViewById(R.id.delivery_address);
			holder.zip = (TextView) convertView.findViewById(R.id.delivery_postcode);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(group.getFname());
		// Province, city, district and street are joined with no separator between them.
		holder.addr.setText(group.getPro()+""+group.getCity()+""+group.getDis()+""+group.getAddress());
		holder.zip.setText(group.getZip());
		return convertView;
	}
}
