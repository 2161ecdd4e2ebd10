/* Stand-in for the Umeng update SDK: the listener of UmengUpdateAgent.update. */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
