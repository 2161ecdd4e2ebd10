/* Stand-in for the Umeng feedback SDK: sync() does nothing; startFeedbackActivity() shows a plain
 * feedback dialog whose text goes nowhere. */
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
	}

	/**
	 * A plain dialog, where Umeng opens its own feedback conversation activity.
	 */
	public void startFeedbackActivity() {
		EditText text = new EditText(context);
		text.setHint("请输入您的意见");
		new AlertDialog.Builder(context).setTitle("意见反馈").setView(text)
				.setPositiveButton("提交", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(context, "感谢您的反馈", Toast.LENGTH_SHORT).show();
					}
				}).setNegativeButton("取消", null).show();
	}
}
