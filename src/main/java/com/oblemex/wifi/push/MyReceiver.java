/*
 * Receives JPush broadcasts and branches on the intent action. Registration ids, rich push
 * callbacks and connection changes are only logged, while received custom messages and
 * notifications also send a fixed app broadcast action through IntentUtils. When a notification is
 * opened, the app is launched if it is not running. printBundle then pulls the push's JSON extra,
 * and its open_type and open_content fields go to tiaozhuang, which chooses the screen to start.
 * Every screen started from here is given FLAG_ACTIVITY_NEW_TASK, except the browser case, which
 * goes through WebActivity.startWebActivity.
 */
package com.oblemex.wifi.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.oblemex.wifi.common.web.WebActivity;
import com.oblemex.wifi.coupon.detail.CouponDetailActivity;
import com.oblemex.wifi.merchant.MerchantListActivity;
import com.oblemex.wifi.merchant.detail.MerchantDetailActivity;
import com.oblemex.wifi.merchant.detail.food.FoodActivity;
import com.oblemex.wifi.utils.IntentUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// printBundle returns early once it reaches EXTRA_EXTRA, so this log may show only that
		// raw JSON instead of every extra.
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			processCustomMessage(context, bundle);
			// Receiving a custom message and receiving a notification both send this same action,
			// so one listener covers both.
			IntentUtils.sendBrocastAction(context, "api.4wifi.79.suncco.com.jpush");

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			IntentUtils.sendBrocastAction(context, "api.4wifi.79.suncco.com.jpush");

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// 判断当前程序是否在运行
			if (!IntentUtils.checkAppRunning(context, true)) {
				// Launches the app from its own package name before the code below routes to the
				// target screen.
				IntentUtils.openAppByPacagename(context, context.getPackageName());
			}
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			Log.e("bundle", "bundle == " + printBundle(bundle));
			// When the push carries EXTRA_EXTRA this is its raw JSON string; without it the result
			// is the "\nkey…" listing, which fails to parse, leaving type and content empty so
			// tiaozhuang matches no branch.
			String extras = printBundle(bundle);
			String type = "";
			String content = "";
			try {
				JSONObject jsonObject = new JSONObject(extras);
				// getString throws if a key is missing; with open_type "shop" but no open_content,
				// type is already set when the exception is caught, so content stays "".
				type = jsonObject.getString("open_type");
				content = jsonObject.getString("open_content");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.e("type", "type == " + type);
			Log.e("content", "content == " + content);
			tiaozhuang(type, content, context);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// The connection state comes from the intent itself rather than the bundle, and
			// defaults to false when absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Maps the open_type string to a screen and passes open_content along as that screen's id or
	 * address; type is never null here, because it starts as "" and getString does not return
	 * null.
	 */
	private void tiaozhuang(String type, String content, Context context) {
		if (type.equals("shop")) {
			Intent it = new Intent(context, MerchantListActivity.class);
			// A receiver's context is not an activity, and Android requires a new task flag to
			// start an activity from it.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bd = new Bundle();
			// The shop case ignores content and only passes the list's banner title.
			bd.putString("banner", "推荐商家");
			it.putExtras(bd);
			context.startActivity(it);
		} else if (type.equals("coupon_detail")) {
			Intent intent = new Intent(context, CouponDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("CouponId", content + "");
			context.startActivity(intent);
		} else if (type.equals("browser")) {
			WebActivity.startWebActivity(context, "浏览器", content);
		} else if (type.equals("shop_detail")) {
			Intent intent = new Intent(context, MerchantDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			// The merchant id from open_content travels under the key "mer".
			bundle.putString("mer", content + "");
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else if (type.equals("goods")) {

		} else if (type.equals("goods_detail")) {
			Intent intent = new Intent(context, FoodActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			// The goods id from open_content travels under the key "good".
			bundle.putString("good", content + "");
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}
	
	class JpushClass {
		String  msg_type;
		String  open_content;
		String  open_type;
		String  content;
		String  create_time;
		public String getCreate_time() {
			return create_time;
		}
		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getOpen_type() {
			return open_type;
		}
		public void setOpen_type(String open_type) {
			this.open_type = open_type;
		}
		public String getOpen_content() {
			return open_content;
		}
		public void setOpen_content(String open_content) {
			this.open_content = open_content;
		}
		public String getMsg_type() {
			return msg_type;
		}
		public void setMsg_type(String msg_type) {
			this.msg_type = msg_type;
		}
		
	}

	// 拼接 intent extra 数据；遇到 EXTRA_EXTRA 时直接返回其内容
	private static String printBundle(Bundle bundle) {
		// Notification ids are read as int and connection flags as boolean; every other key is
		// read as a string.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey1:" + key + ", value1:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey2:" + key + ", value2:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				sb.append("\nkey3:" + key + ", value3:" + bundle.getString(key));
				// Anything appended before this key is discarded, so a bundle holding a
				// notification id of 5 and EXTRA_EXTRA {"open_type":"shop"} returns only
				// {"open_type":"shop"}.
				return bundle.getString(key).toString(); 
			} else {
				sb.append("\nkey4:" + key + ", value4:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {
	}

}
