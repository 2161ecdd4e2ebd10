/*
 * Lets the user rate an item, write a comment with a live count out of 100 characters, attach up
 * to six photos, and post it all as multipart form data. The item id and name come from the
 * launching intent. Each photo is taken with the camera or picked from the gallery, passed through
 * the system crop activity for a 132 by 132 square, and appended to files, after which setBitmap
 * redraws the six slots. A successful post opens CommentSuccessActivity for result, and this
 * screen finishes when that one returns.
 */
package com.bradevio.ee.us.ui;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.config.AppConfig;
import com.bradevio.ee.us.config.LoginUtil;
import com.bradevio.ee.us.config.Uris;
import com.bradevio.ee.us.util.SimpleDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加评论
 */
public class CommentAddActivity extends BaseActivity {
	
	private RatingBar ratingBar;
	private EditText contentTx;
	private TextView numTx;
	/**
	 * Six fixed photo slots; after setBitmap, slot i shows files.get(i) if it exists, and del[i]
	 * is visible only for filled slots.
	 */
	private ImageView[] img = new ImageView[6];
	private ImageView[] del = new ImageView[6];
	private Button addBtn;

	private int id;
	private String name;
	
	private Bitmap plusIcon;
	private Bitmap cameraIcon;
	/**
	 * Cropped photos in the order added; index i maps to slot i, and the list size decides how
	 * many slots show a photo.
	 */
	private ArrayList<Bitmap> files = new ArrayList<Bitmap>();
	
	private FinalHttp http ;
	/**
	 * Request codes for camera, gallery and crop; 999 is used separately for the success screen.
	 */
	public static final int SELECT_PIC_BY_TAKE_PHOTO = 1001;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 1002;
	public static final int CUT_PHOTO_REQUEST_CODE = 1003;
	/**
	 * Where the camera writes its photo; kept in a field because the camera result does not read
	 * the returned intent.
	 */
	private Uri photoUri;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle args = intent.getExtras();
		// getExtras must not be null, so the launcher has to pass extras; a missing id falls back
		// to 0.
		id = args.getInt("id", 0);
		name = args.getString("name");
		http = new FinalHttp();
		onCreateView();
		bar.setHomeButtonEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);
	}

	public void onCreateView() {
		setContentView(R.layout.fragment_comment_add);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		contentTx = (EditText) findViewById(R.id.editText1);
		numTx = (TextView) findViewById(R.id.textView1);
		
		img[0] = (ImageView) findViewById(R.id.imageView1);
		img[1] = (ImageView) findViewById(R.id.imageView2);
		img[2] = (ImageView) findViewById(R.id.imageView3);
		img[3] = (ImageView) findViewById(R.id.imageView4);
		img[4] = (ImageView) findViewById(R.id.imageView5);
		img[5] = (ImageView) findViewById(R.id.imageView6);
		
		del[0] = (ImageView) findViewById(R.id.del1);
		del[1] = (ImageView) findViewById(R.id.del2);
		del[2] = (ImageView) findViewById(R.id.del3);
		del[3] = (ImageView) findViewById(R.id.del4);
		del[4] = (ImageView) findViewById(R.id.del5);
		del[5] = (ImageView) findViewById(R.id.del6);
		
		numTx.setText("您还可以输入100字");
		
		ViewGroup.LayoutParams para = img[0].getLayoutParams();
		// Height is copied from width so the slots are square, and this one params object is then
		// shared by all six images.
		para.height = para.width;
		
		for(int i=0;i<6;i++){
			img[i].setLayoutParams(para);
		}

		addBtn = (Button) findViewById(R.id.add);
		
		plusIcon = BitmapFactory.decodeResource(getResources()
				, R.drawable.ic_comment_add_p);
		cameraIcon = BitmapFactory.decodeResource(getResources()
				, R.drawable.ic_comment_add_c);
		
		setOnClickListener();
		
		contentTx.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				int length = s.length();
				// Example: 37 characters shows 63 remaining; the watcher only warns at 100, so
				// longer text shows a negative count.
				numTx.setText("您还可以输入" + (100-length) +"字");
				if(length>=100){
					Toast.makeText(CommentAddActivity.this, "评论限100文字~",
							Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

	}
	
	@Override
	public void onResume() {
		super.onResume();
		bar.setTitle("评价");
	}
	
	
	/**
	 * 添加图片
	 */
	private void addPic(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(CommentAddActivity.this)
				.setTitle(null)
				.setItems(
						new String[] { "拍照上传", "从相册中选取" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
									case 0:
										// Camera capture is offered only with mounted external
										// storage, since the photo goes to a new external media
										// store row.
										if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {						
											Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
											ContentValues values = new ContentValues();
											// Inserting an empty row yields a content URI for the
											// camera to fill through EXTRA_OUTPUT;
											// onActivityResult later crops photoUri.
											photoUri = getContentResolver().insert(
													MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
											intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
											intent.putExtra("return-data", true);
											startActivityForResult(intent, SELECT_PIC_BY_TAKE_PHOTO);
										} else {
											Toast.makeText(CommentAddActivity.this, "内存卡不存在",
													Toast.LENGTH_LONG).show();
										}
										break;
									case 1:
										// The gallery path returns the chosen image URI in the
										// result intent, which onActivityResult reads.
										Intent intent1 = new Intent();
										intent1.setType("image/*");// 相片类型
										intent1.setAction(Intent.ACTION_GET_CONTENT);
										startActivityForResult(intent1, SELECT_PIC_BY_PICK_PHOTO);
										break;
			
								}
							}
						});
		builder.show();
	}
	
	/**
	 * 添加评论
	 */

	private void addComment(){
		String content = contentTx.getText().toString();
		// Empty text blocks the post, while rating and photos are optional.
		if(content == null ||content.equals("")){
			Toast.makeText(this, "您需要添加评论文字后才能提交评论~", Toast.LENGTH_SHORT).show();
			
		}else{
			AjaxParams params = new AjaxParams();
			params.put("id", ""+id);
			params.put("uid", LoginUtil.getInstance().getUid(this));
			params.put("content", ""+content);
			// The rating goes out as a float string, for example "3.5".
			params.put("Rating", ""+ratingBar.getRating());
			int len = files.size();
			// Each bitmap is re-encoded in memory as JPEG at quality 100 and attached as a file
			// part named image0, image1 and so on, in files order.
			for(int i=0;i<len;i++){
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				files.get(i).compress(Bitmap.CompressFormat.JPEG, 100, baos);  
				InputStream is = new ByteArrayInputStream(baos.toByteArray());
				params.put("image"+i,is,"image"+i,"image/jpeg");
			}
			
			loadingShow("评论提交中，请稍后~");
			http.post(Uris.COMMENTS_ADD, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					loadingCancel();
					try{
						JSONObject obj = new JSONObject(t);
						String code = obj.optString("code");
						// On a success code, the info object supplies the stored rating and num
						// that are forwarded to the success screen.
						if(AppConfig.checkOK(code)){
							double rating = obj.optJSONObject("info").optDouble("Rating");
							Intent intent = new Intent(CommentAddActivity.this
									, CommentSuccessActivity.class);
							intent.putExtra("id",id);
							intent.putExtra("num", obj.optJSONObject("info").optInt("num"));
							intent.putExtra("name", name);
							intent.putExtra("rating", rating);
							// Request code 999 lets onActivityResult close this screen once the
							// success screen returns.
							startActivityForResult(intent, 999);
						}else{
							SimpleDialog.showAlertDialog(CommentAddActivity.this,
									"评价失败", obj.optString("msg"), "确定");
						}
						
					}catch(JSONException e){
						e.printStackTrace();
						SimpleDialog.showAlertDialog(CommentAddActivity.this,
								"评价失败", "", "确定");
					}
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// A network failure only hides the loader, so the form keeps its text and
					// photos for another try.
					super.onFailure(t, errorNo, strMsg);
					loadingCancel();
				}
			});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Code 999 finishes whatever the result code, so any return from the success screen also
		// closes this one.
		if(requestCode == 999){
			finish();
		}else{
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
					case SELECT_PIC_BY_TAKE_PHOTO:// 拍照获取
						Uri mImageCaptureUri = photoUri;
						/** 裁剪图片 **/
						cutPhoto(mImageCaptureUri);
			
						break;
					case SELECT_PIC_BY_PICK_PHOTO:// 相册选择
						mImageCaptureUri = data.getData();
						/** 裁剪图片 **/
						cutPhoto(mImageCaptureUri);
						break;
					case CommentAddActivity.CUT_PHOTO_REQUEST_CODE:
						// The crop activity returns the bitmap inline in the data extra because
						// cutPhoto sets return-data.
						Bitmap bm = data.getParcelableExtra("data");
						// Appending puts the new photo in the first empty slot when setBitmap
						// redraws.
						files.add(bm);
						setBitmap();
						break;
				}
			}
		}
		
	}
	
	/**
	 * Redraws all six slots from files. Filled slots show their photo with a delete icon, and
	 * empty slots hide the icon. Slot 0 shows the camera icon only when files is empty; other
	 * empty slots show the plus icon. Example: two photos fill slots 0 and 1, and slots 2 to 5
	 * show plus.
	 */
	private void setBitmap(){
		int len = files.size();
		for(int i=0;i<len;i++){
			img[i].setImageBitmap(files.get(i));
			del[i].setVisibility(View.VISIBLE);
		}
		int i;
		for(i = files.size();i<6;i++){
			if(i==0){
				img[0].setImageBitmap(cameraIcon);
			}else{
				img[i].setImageBitmap(plusIcon);
			}
			del[i].setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A null URI is ignored. Otherwise a 1:1 crop is requested, scaled to 132 by 132 and returned
	 * inline under request CUT_PHOTO_REQUEST_CODE.
	 */
	private void cutPhoto(Uri uri){
		if (uri != null) {
			Intent intent1 = new Intent("com.android.camera.action.CROP");
			intent1.setDataAndType(uri, "image/*");
			intent1.putExtra("crop", "true");
			intent1.putExtra("aspectX", 1);
			intent1.putExtra("aspectY", 1);
			intent1.putExtra("outputX", 132);
			intent1.putExtra("outputY", 132);
			intent1.putExtra("return-data", true);
			startActivityForResult(intent1, CUT_PHOTO_REQUEST_CODE);
		
		}
	}
	
	
	private void setOnClickListener(){
		
		addBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addComment();
			}
		});
		
		// An empty slot (hidden delete icon) opens the picker, but the photo is always appended to
		// the end of files, not placed at this slot.
		img[0].setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				if(!(del[0].getVisibility()==View.VISIBLE)){
					addPic();
				}
			}
			
		});
		
		// Removing index 0 shifts every later photo down one slot when setBitmap redraws; the
		// visibility check keeps empty slots from removing anything.
		del[0].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v.getVisibility() == View.VISIBLE){
					files.remove(0);
					setBitmap();
				}
			}
		});
		
		// Slots 1 to 5 repeat slot 0's pattern with their own index.
		img[1].setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				if(!(del[1].getVisibility()==View.VISIBLE)){
					addPic();
				}
			}
			
		});
		
		del[1].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v.getVisibility() == View.VISIBLE){
					files.remove(1);
					setBitmap();
				}
			}
		});
		
		img[2].setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				if(!(del[2].getVisibility()==View.VISIBLE)){
					addPic();
				}
			}
			
		});
		
		del[2].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v.getVisibility() == View.VISIBLE){
					files.remove(2);
					setBitmap();
				}
			}
		});
		
		img[3].setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				if(!(del[3].getVisibility()==View.VISIBLE)){
					addPic();
				}
			}
			
		});
		
		del[3].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v.getVisibility() == View.VISIBLE){
					files.remove(3);
					setBitmap();
				}
			}
		});
		
		img[4].setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				if(!(del[4].getVisibility()==View.VISIBLE)){
					addPic();
				}
			}
			
		});
		
		del[4].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v.getVisibility() == View.VISIBLE){
					files.remove(4);
					setBitmap();
				}
			}
		});
		
		img[5].setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				if(!(del[5].getVisibility()==View.VISIBLE)){
					addPic();
				}
			}
			
		});
		
		// With six photos every delete icon is visible, so no slot opens the picker until one is
		// removed.
		del[5].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v.getVisibility() == View.VISIBLE){
					files.remove(5);
					setBitmap();
				}
			}
		});
		
	}
	
}
