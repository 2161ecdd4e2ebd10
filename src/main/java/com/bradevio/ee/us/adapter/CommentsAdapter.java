/*
 * Binds Comment items to listitem_comments rows showing the user, the content, a rating image and
 * a nested GridView of the comment's pictures filled by CPAdapter. Tapping a picture starts
 * CPicViewpagerActivity with the URLs of all that comment's thumbs and the tapped index, under the
 * extras pics and current.
 */
package com.bradevio.ee.us.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.beans.CPic;
import com.bradevio.ee.us.beans.Comment;
import com.bradevio.ee.us.ui.CPicViewpagerActivity;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends BaseHelperAdapter<Comment> {

	public CommentsAdapter(Context context, List<Comment> groups) {
		super(context, groups);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Comment entity = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_comments, parent, false);
			holder = new ViewHolder();
			holder.tv1 = (TextView) convertView.findViewById(R.id.name);
			holder.iv1 = (ImageView) convertView.findViewById(R.id.property);
			holder.iv2 = (ImageView) convertView.findViewById(R.id.rating);
			holder.tv2 = (TextView) convertView.findViewById(R.id.commentsContent);
			holder.grid = (GridView) convertView.findViewById(R.id.commentsPicGrid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Concatenating with an empty string gives setText the user value as text.
		holder.tv1.setText(""+entity.getUser());
		holder.tv2.setText(entity.getContent());
		// The rating value is mapped to a drawable by RateingImgAdapter.getRatingImg and set as
		// the background.
		holder.iv2.setBackgroundResource(RateingImgAdapter.getRatingImg(entity.getRate()));
		// A new CPAdapter is built on every bind, so a reused row's grid shows this comment's
		// pictures and not the earlier row's.
		holder.grid.setAdapter(new CPAdapter(context, entity.getPics()));
		// The listener is replaced on every bind and captures the final entity, so a tap always
		// refers to this row's comment.
		holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// URLs are collected in the same order as the grid's items, so the tapped position
				// indexes the matching picture.
				ArrayList<String> urls = new ArrayList<String>();
				for(CPic cPic:entity.getPics()){
					urls.add(cPic.getThumb());
				}
				Intent intent = new Intent(context,CPicViewpagerActivity.class);
				intent.putStringArrayListExtra("pics",urls);
				// This position is the inner grid position, which shadows the outer list position.
				intent.putExtra("current", position);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
};
