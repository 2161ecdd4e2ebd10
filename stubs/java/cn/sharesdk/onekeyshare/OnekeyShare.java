/* Stand-in for ShareSDK's OnekeyShare: show() lists the platforms in a plain dialog; picking one calls the
 * callback set at that moment. Nothing is sent anywhere. */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {
	private static final String[] PLATFORMS = { "新浪微博", "腾讯微博", "QQ空间", "微信好友" };
	private String title, text, imageUrl, url;
	private ShareContentCustomizeCallback callback;

	/**
	 * Ignored; OnekeyShare shows a notification while sharing.
	 */
	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Ignored; in OnekeyShare, silent mode shares without the edit page.
	 */
	public void setSilent(boolean silent) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		new AlertDialog.Builder(context).setTitle("分享到")
				.setItems(PLATFORMS, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (callback != null)
							callback.onShare(new Platform(PLATFORMS[which]),
									new Platform.ShareParams(title, text, imageUrl, url));
					}
				}).show();
	}
}
