/*
 * Shares the caller's content map plus an image address through SocialShare, and tells the
 * optional OnShareLister when the service reports it is done. Sharing starts at once inside
 * setShareContent, and onResultCallBack does nothing.
 */
package com.oblemex.wifi.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

import social.SocialShare;

/**
 * 分享，经分享服务的替身（stubs/android/social）
 */
public class ShareUtil {

	private Activity mActivity;
	private OnShareLister mOnShareLister;

	public ShareUtil(Activity activity) {
		mActivity = activity;
	}

	public void setOnSharelidter(OnShareLister onShareLister) {
		mOnShareLister = onShareLister;
	}

	/**
	 * 分享内容并立即分享
	 *
	 * @param map      content、title、url
	 * @param imageUrl 图片地址，可为null
	 */
	public void setShareContent(HashMap<String, String> map, String imageUrl) {
		// Copies the map so that adding the image key leaves the caller's map unchanged. A null
		// imageUrl is stored as a null value.
		HashMap<String, String> content = new HashMap<String, String>(map);
		content.put("image", imageUrl);
		SocialShare.share(mActivity, content, new SocialShare.Callback() {
			@Override
			public void onDone() {
				if (mOnShareLister != null) {
					mOnShareLister.onComplete();
				}
			}
		});
	}

	/**
	 * 分享服务不打开别的页面，没有要处理的结果
	 */
	public void onResultCallBack(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public interface OnShareLister {
		void onComplete();
	}
}
