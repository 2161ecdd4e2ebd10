/*
 * Shows one page of up to four shop tags. getInstance stores the page index and the raw tag JSON
 * as arguments. onCreate parses the JSON into the full tag list and copies this page's slice into
 * tags, and onCreateView fills one image, title and click target per tag. A tapped cell opens
 * HdlistActivity with that tag's title and id. Every cell uses one loading bitmap and one failure
 * bitmap, both decoded from default_hdtag.
 */
package com.bradevio.ee.us.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bradevio.ee.us.R;
import com.bradevio.ee.us.beans.Shoptag;
import com.bradevio.ee.us.model.ShoptagListModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoptagFragment extends Fragment implements View.OnClickListener {

    private SherlockFragmentActivity mActivity;
    private FinalBitmap fb;
    private Bitmap loadingBitmap;
    private Bitmap failedBitmap;
    /**
     * Holds only this page's tags, in the same order as in the full list; index i feeds cell i+1.
     */
    private List<Shoptag> tags = new ArrayList<Shoptag>();


    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private LinearLayout layout4;

    /**
     * The framework keeps arguments when it re-creates the fragment, so onCreate reads page and
     * JSON from them rather than from constructor state.
     */
    public static ShoptagFragment getInstance(int position, String tags) {
        ShoptagFragment fragment = new ShoptagFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("tags", tags);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be a SherlockFragmentActivity or this cast throws.
        mActivity = (SherlockFragmentActivity) getActivity();
        // pos is zero-based: page pos covers indexes pos*4 to pos*4+3 of the full list.
        int pos = getArguments().getInt("position");
        String tagString = getArguments().getString("tags");
        try {
            // A parse failure leaves tags empty, so no cell is filled or made clickable.
            JSONObject obj = new JSONObject(tagString);
            ShoptagListModel tagModel = new ShoptagListModel();
            List<Shoptag> allTags=tagModel.getPictops(obj);
            // fullPages is the number of full pages of four. For example, 10 tags give
            // fullPages = 2: page 0 takes indexes 0-3, page 1 takes 4-7, and page 2 takes the
            // remaining 8 and 9.
            int fullPages=allTags.size()/4;
            if(pos<fullPages)  {
                // Each add inserts at index 0, so adding from the highest index down leaves the
                // four in ascending order.
                tags.add(0, allTags.get(pos*4+3));
                tags.add(0, allTags.get(pos*4+2));
                tags.add(0, allTags.get(pos*4+1));
                tags.add(0, allTags.get(pos*4));
            }else {
                // The last, partial page falls through from larger remainders to smaller ones.
                // With 10 tags and pos 2 the remainder is 2, so case 2 inserts index 9 and then
                // index 8 at the front, giving [8, 9]; remainder 1 adds only index pos*4.
                switch(allTags.size()%4) {
                    case 0:
                        tags.add(0, allTags.get(pos*4+3));
                    case 3:
                        tags.add(0, allTags.get(pos*4+2));
                    case 2:
                        tags.add(0, allTags.get(pos*4+1));
                        tags.add(0, allTags.get(pos*4));
                        break;
                    case 1:
                        tags.add(0, allTags.get(pos*4));
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Both placeholder bitmaps are decoded once here and reused for every cell.
        fb = FinalBitmap.create(mActivity);
        loadingBitmap = BitmapFactory.decodeResource(mActivity.getResources(),
                R.drawable.default_hdtag);
        failedBitmap = BitmapFactory.decodeResource(mActivity.getResources(),
                R.drawable.default_hdtag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.listitem_shoptag, container, false);

        imageView1= (ImageView)v.findViewById(R.id.imageView1);
        imageView2= (ImageView)v.findViewById(R.id.imageView2);
        imageView3= (ImageView)v.findViewById(R.id.imageView3);
        imageView4= (ImageView)v.findViewById(R.id.imageView4);
        textView1= (TextView)v.findViewById(R.id.textView1);
        textView2= (TextView)v.findViewById(R.id.textView2);
        textView3= (TextView)v.findViewById(R.id.textView3);
        textView4= (TextView)v.findViewById(R.id.textView4);
        layout1= (LinearLayout)v.findViewById(R.id.layout1);
        layout2= (LinearLayout)v.findViewById(R.id.layout2);
        layout3= (LinearLayout)v.findViewById(R.id.layout3);
        layout4= (LinearLayout)v.findViewById(R.id.layout4);
        // Cases fall through, so a page of n tags fills cells n down to 1. Cells past n keep their
        // layout defaults and get no click listener, and an empty list fills nothing.
        switch(tags.size()) {
            case 4:
                fb.display(imageView4,tags.get(3).getIcon(), loadingBitmap,
                        failedBitmap);
                textView4.setText(tags.get(3).getTitle());
                layout4.setOnClickListener(this);
            case 3:
                fb.display(imageView3,tags.get(2).getIcon(), loadingBitmap,
                        failedBitmap);
                textView3.setText(tags.get(2).getTitle());
                layout3.setOnClickListener(this);
            case 2:
                fb.display(imageView2,tags.get(1).getIcon(), loadingBitmap,
                        failedBitmap);
                textView2.setText(tags.get(1).getTitle());
                layout2.setOnClickListener(this);
            case 1:
                fb.display(imageView1,tags.get(0).getIcon(), loadingBitmap,
                        failedBitmap);
                textView1.setText(tags.get(0).getTitle());
                layout1.setOnClickListener(this);
                break;
        }

        return v;
    }
    @Override
    public void onClick(View v) {
        try{
            Shoptag tag = null;
            // Cell ids map to tag positions; only cells that received a tag have this listener.
            switch(v.getId()) {
                case R.id.layout1:
                    tag=tags.get(0);
                    break;
                case R.id.layout2:
                    tag=tags.get(1);
                    break;
                case R.id.layout3:
                    tag=tags.get(2);
                    break;
                case R.id.layout4:
                    tag=tags.get(3);
                    break;
            }
            // Any exception while picking the tag or starting the activity is caught and dropped,
            // and the tap then does nothing.
            Intent intent=new Intent(mActivity,HdlistActivity.class);
            intent.putExtra("title", tag.getTitle());
            intent.putExtra("shoptag", tag.getId());
            startActivity(intent);
        }catch(Exception e){}

    }
}
