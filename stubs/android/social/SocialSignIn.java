/*
 * Stand-in for the Weibo / QQ / WeChat sign-in services, which are outside services not rebuilt
 * here. Signing in on a platform always succeeds and answers, later on the main thread, with an
 * open id that stays the same for that platform and this app.
 */
package social;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class SocialSignIn {

	public interface Callback {
		void onSignIn(String openId);
	}

	/** @param platform "weibo", "qq" or "weixin" */
	public static void signIn(Context context, String platform, final Callback callback) {
		final String openId = platform + "_"
				+ UUID.nameUUIDFromBytes((platform + context.getPackageName()).getBytes()).toString().replace("-", "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSignIn(openId);
			}
		});
	}
}
