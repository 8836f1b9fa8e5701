/*
 * Application class that runs process-wide setup once and publishes device and app information in
 * public static fields used across the app. onCreate resolves the image cache folder and HTTP
 * debug mode, then version, screen size, IMEI and local IP. After that it starts location, the
 * Baidu map SDK, JPush and the image loader. Finally it restores the saved user to set token and
 * cityID. showToast keeps a single shared Toast.
 */
package com.oblemex.wifi.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.oblemex.wifi.bean.CityItemBean;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.utils.ImageLoaderUtil;
import com.oblemex.wifi.utils.LocationUtil;
import com.belvebex.library.basis.gadget.FileDirHandler;
import com.belvebex.library.http.HttpHandler;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class BaseApp extends Application {
	public static int mVersionCode = 1;
	public static String mVersionName = "1.0.0";
	public static int mScreenWidth;
	public static int mScreenHeight;
	public static String IMEI;// 手机识别号
	public static String IP;
	public static String cityID;
	public static LocationUtil mLocationUtil;
	public static Toast mToast;
	public static File imageCache;
	public static ImageLoaderUtil mImageLoader;
	public static CityItemBean mCityBean;

	public static UserBean mUserBean;
	public static String token;
	

	@Override
	public void onCreate() {
		super.onCreate();
		imageCache = FileDirHandler.getCacheDir(this, "BitmapCache/");
		setDebug(true);
		getVersionInfo();
		getScreenInfo();
		setIMEI();
		getPhoneModel();
		setHostIp();
		initLocation();
		
		SDKInitializer.initialize(this);
		JPushInterface.init(this);
		setBitmapConfig();
		
		// A saved user supplies the session token and city. Otherwise a default city id and an
		// empty token are used.
		mUserBean = UserBean.read(this);
		if (mUserBean != null) {
			Log.e("test", mUserBean.toString());
			token = mUserBean.getToken();
			cityID = mUserBean.getCity_id();
		} else {
			Log.e("test", "mUserBean is null");
			cityID = "382";
			token = "";
			
			
		}

	}

	/**
	 * Always reads Build.MODEL directly; the result is discarded by the call in onCreate.
	 */
	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/**
	 * Walks every address of every network interface and keeps the last non-loopback one in
	 * enumeration order, which may be IPv6. If an exception occurs, IP keeps whatever value it
	 * held before, which is null on first run.
	 */
	public static void setHostIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						IP = inetAddress.getHostAddress();

					}
				}
			}
		} catch (SocketException ex) {

		} catch (Exception e) {

		}

	}

	private void setIMEI() {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		IMEI = tm.getDeviceId();
	}

	/**
	 * If the package lookup fails, the defaults of 1 and "1.0.0" stay in place.
	 */
	private void getVersionInfo() {
		try {
			PackageInfo mPackageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			mVersionCode = mPackageInfo.versionCode;
			mVersionName = mPackageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	private void getScreenInfo() {
		boolean portrait = false;
		WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		// Example: metrics of 1920x1080 in landscape leave portrait false, so mScreenWidth becomes
		// 1080 and mScreenHeight 1920.
		if (outMetrics.widthPixels < outMetrics.heightPixels) {
			portrait = true;
		}
		// width is always the shorter side, height the longer one
		mScreenWidth = portrait ? outMetrics.widthPixels
				: outMetrics.heightPixels;
		mScreenHeight = portrait ? outMetrics.heightPixels
				: outMetrics.widthPixels;

	}

	private void setDebug(boolean debug) {
		HttpHandler.configDebug(debug);
	}

	/**
	 * The Toast is created once with the first caller's context. Later calls only swap its text,
	 * so a new message replaces the one on screen instead of queueing behind it.
	 */
	public static void showToast(Context context, String content) {
		if (mToast == null) {
			mToast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(content);
		}
		mToast.show();
	}

	public static void showToast(Context context, int id) {
		if (mToast == null) {
			mToast = Toast.makeText(context, id, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(id);
		}
		mToast.show();
	}

	/**
	 * Uses the application context so the location helper does not hold on to an activity.
	 */
	public void initLocation() {
		mLocationUtil = LocationUtil.getInstance(getApplicationContext());
		mLocationUtil.startDefault();
	}

	private void setBitmapConfig() {
		mImageLoader = ImageLoaderUtil.getInstance(getApplicationContext());
	}
}
