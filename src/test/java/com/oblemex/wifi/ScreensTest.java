package com.oblemex.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.baidu.mapapi.map.MapView;
import com.oblemex.stub.Backend;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.common.image.ImageActivity;
import com.oblemex.wifi.common.web.WebActivity;
import com.oblemex.wifi.home.HomeActivity;
import com.oblemex.wifi.home.channel.PlayWebview;
import com.oblemex.wifi.merchant.MerchantListActivity;
import com.oblemex.wifi.merchant.detail.food.BannerPageAdapter;
import com.oblemex.wifi.merchant.map.MerchantMapActivity;
import com.oblemex.wifi.utils.MySharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The screens that other screens start: each opens with the intent its caller builds. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	static {
		Jobs.server(); // before Constants loads
	}

	private final Application app = RuntimeEnvironment.getApplication();

	/** Lets the splash run its 3 s and returns the screen it starts. */
	private Intent afterSplash() {
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return shadowOf(loading).getNextStartedActivity();
	}

	@Test
	public void firstStartShowsTheGuideOnceThenLaterStartsGoHome() {
		Intent guide = afterSplash();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		GuideActivity a = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View go = pager.getChildAt(i).findViewById(R.id.loading_btn_go);
			if (go.getVisibility() == View.VISIBLE) go.performClick();
		}
		assertEquals(HomeActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertTrue(new MySharedPreferences(app).getBoolean("FristEnter"));
		assertEquals(HomeActivity.class.getName(), afterSplash().getComponent().getClassName());
	}

	@Test
	public void webPageFromThePushReceiverShowsItsTitleAndUrl() {
		WebActivity.startWebActivity(app, "浏览器", "http://127.0.0.1:9/page.html");
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		WebActivity a = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		assertEquals("浏览器", ((TextView) a.findViewById(R.id.title)).getText().toString());
		assertEquals("http://127.0.0.1:9/page.html",
				shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void tappedBannerPhotoOpensTheViewerAtThatPhoto() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList(
				"http://127.0.0.1:9/a.png", "http://127.0.0.1:9/b.png"));
		View photo = (View) new BannerPageAdapter(host, urls).instantiateItem(new FrameLayout(host), 1);
		photo.performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		ImageActivity a = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void channelVideoPlaysInThePlayer() {
		// As ChannelFragment does before it starts the player.
		MySharedPreferences msp = new MySharedPreferences(app);
		msp.putBoolean("webviewPlaytimeisplay", false);
		msp.putInt("webviewPlaytime", 0);
		Intent intent = new Intent(app, PlayWebview.class).putExtra("url", "http://127.0.0.1:9/v.mp4");
		ActivityController<PlayWebview> c = Robolectric.buildActivity(PlayWebview.class, intent).create();
		VideoView video = (VideoView) c.get().findViewById(R.id.videoView1);
		shadowOf(video).setDuration(60000); // a real video is prepared before it plays
		c.start().postCreate(null).resume().visible();
		assertEquals("http://127.0.0.1:9/v.mp4", shadowOf(video).getVideoURIString());
		assertTrue(video.isPlaying());
	}

	@Test
	public void merchantListMapShowsTheNearbyMerchantsAndOpensATappedOne() {
		String lng = "" + BaseApp.mLocationUtil.getLongitude(), lat = "" + BaseApp.mLocationUtil.getLatitude();
		Backend.Rec shop = Jobs.server().add("shop", "title", "地图小店", "point_x", lng, "point_y", lat);
		MerchantListActivity list = Jobs.start(MerchantListActivity.class,
				new Intent().putExtra("banner", "推荐商家"));
		Jobs.click(list, R.id.iv_right_sec);
		MerchantMapActivity a = Jobs.start(MerchantMapActivity.class, Jobs.next(list));
		MapView map = (MapView) a.findViewById(R.id.bmapView);
		assertTrue(map.getMap().getMarkers().size() > 0);
		map.performClick(); // a tap in the middle: on the user's place, where the shop is
		assertEquals(shop.s("shop_id"), Jobs.next(a).getStringExtra("mer"));
	}
}
