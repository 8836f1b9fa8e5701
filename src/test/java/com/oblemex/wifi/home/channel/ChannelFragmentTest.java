/*
 * Drives HomeActivity's first tab on different networks. Before each start, the network type is
 * set through Robolectric's ConnectivityManager shadow. The helpers look up the channel fragment
 * through the home field, so they work only after a test has assigned it. Router logins recorded
 * by the backend are counted before and after each step to check how many the app made.
 */
package com.oblemex.wifi.home.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.oblemex.stub.Backend;
import com.oblemex.wifi.Jobs;
import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.TimeZone;

/** The Channel tab, HomeActivity's default: the router's page on Wi-Fi, else the portal; videos. */
@RunWith(RobolectricTestRunner.class)
public class ChannelFragmentTest {

	private static final Backend server = Jobs.server(); // before Constants loads
	private HomeActivity home;

	@Before
	public void loggedOut() {
		BaseApp.mUserBean = null;
		BaseApp.token = "";
	}

	private static void network(int type) {
		// Makes a connected network of the given type the active one, which the app reads when
		// HomeActivity starts next.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				true);
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	private View channel() {
		return home.findFragmentByClass(ChannelFragment.class).getView();
	}

	private WebView web() {
		return ((PullToRefreshWebView) channel().findViewById(R.id.webview)).getRefreshableView();
	}

	private String title() {
		return ((TextView) channel().findViewById(R.id.title)).getText().toString();
	}

	/** The user follows a link on the page shown. */
	private void follow(String url) {
		// Calls the WebView client's URL override hook directly, as a tapped link would, then
		// settles pending work.
		shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), url);
		Jobs.settle();
	}

	@Test
	public void onWifiTheRoutersPageOpensAndTheUserIsLoggedInAtTheRouter() {
		network(ConnectivityManager.TYPE_WIFI);
		Jobs.login("13911170001");
		// Router logins are counted before the start, so the test checks only the increase,
		// whatever earlier tests logged.
		int logins = server.routerLogins().size();
		home = Jobs.start(HomeActivity.class, null);
		String page = "http://" + server.router() + "/navigation.html";
		assertEquals(server.router(), Constants.CHANNEL);
		assertEquals(page, shadowOf(web()).getLastLoadedUrl());
		assertEquals(logins + 1, server.routerLogins().size());
		// The recorded router login carries 13800000000, not the number passed to Jobs.login.
		assertEquals("13800000000", server.routerLogins().get(logins));

		shadowOf(web()).performSuccessfulPageLoadClientCallbacks(); // links now load as pages
		follow(server.url() + "share/app/2");
		assertEquals(server.url() + "share/app/2", web().getUrl());
		assertEquals(View.VISIBLE, web().getVisibility());
		// A link ending in .apk is not loaded in the page but handed out as an ACTION_VIEW intent.
		follow(server.url() + "share/app/2/bus.apk");
		assertEquals(Intent.ACTION_VIEW, Jobs.next(home).getAction());
		// Setting can-go-back gives the back button history, so its tap turns into one goBack
		// call.
		shadowOf(web()).setCanGoBack(true);
		Jobs.click(home, R.id.iv_back); // the page before
		assertEquals(1, shadowOf(web()).getGoBackInvocations());
		Jobs.click(home, R.id.iv_right); // refresh: the router is asked again
		assertEquals(logins + 2, server.routerLogins().size());
	}

	@Test
	public void offWifiOrWithoutTheRouterThePortalOpens() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		home = Jobs.start(HomeActivity.class, null);
		assertEquals("城市门户", title());
		assertEquals(server.url() + "share/portal/1", shadowOf(web()).getLastLoadedUrl());

		network(ConnectivityManager.TYPE_WIFI);
		// Binds a free local port and then closes it, so requests sent through that proxy port
		// find nothing listening. The previous proxy port is put back in finally.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "" + closed.getLocalPort()); // wifi.cn does not answer
		closed.close();
		try {
			home = Jobs.start(HomeActivity.class, null);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertEquals("城市门户", title());
		assertEquals(View.VISIBLE, channel().findViewById(R.id.webview).getVisibility());
		assertEquals(server.url() + "share/portal/1", shadowOf(web()).getLastLoadedUrl());
	}

	@Test
	public void aVideoLinkPlaysAndResumesFromTheSavedPosition() {
		network(ConnectivityManager.TYPE_MOBILE);
		home = Jobs.start(HomeActivity.class, null);
		follow(server.url() + "share/app/1/clip.mp4");
		Intent intent = Jobs.next(home);
		// The player's lifecycle is driven step by step, so the VideoView shadow's duration of
		// 60000 ms is set after create and before start and resume.
		ActivityController<PlayWebview> c = Robolectric.buildActivity(PlayWebview.class, intent).create();
		VideoView video = (VideoView) c.get().findViewById(R.id.videoView1);
		shadowOf(video).setDuration(60000);
		c.start().postCreate(null).resume().visible();
		video.seekTo(20000); // played 20 s, then the screen goes away
		// The 20000 ms position is expected to survive this destroy, since the second player
		// starts there and is already playing.
		c.pause().stop().destroy();

		c = Robolectric.buildActivity(PlayWebview.class, intent).create();
		video = (VideoView) c.get().findViewById(R.id.videoView1);
		shadowOf(video).setDuration(60000);
		c.start().postCreate(null).resume().visible();
		assertEquals(20000, video.getCurrentPosition());
		assertTrue(video.isPlaying());
		TimeZone zone = TimeZone.getDefault();
		// The end time is formatted under a zone offset by five and a half hours. 60000 ms must
		// still read 01:00, so the duration is expected not to shift with the zone.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // UTC+5:30
		try {
			shadowOf(video).getOnPreparedListener().onPrepared(null);
		} finally {
			TimeZone.setDefault(zone);
		}
		assertEquals("01:00", ((TextView) c.get().findViewById(R.id.play_end_time)).getText().toString());
	}
}
