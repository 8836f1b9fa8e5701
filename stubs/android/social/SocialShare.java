/*
 * Stand-in for the share sheet (sharing to Weibo / QQ / WeChat), an outside service not rebuilt
 * here. It takes what it is given to share, keeps it as the last share, and reports the share done
 * later on the main thread.
 */
package social;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SocialShare {

	public interface Callback {
		void onDone();
	}

	private static HashMap<String, String> sLast;

	/** @param content keys title, content, url, and image (may be null) */
	public static void share(Context context, Map<String, String> content, final Callback callback) {
		sLast = new HashMap<String, String>(content);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onDone();
			}
		});
	}

	/** What was shared last, or null before any share. */
	public static HashMap<String, String> getLastShare() {
		return sLast;
	}
}
