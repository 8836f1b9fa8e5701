/*
 * Drives the home tab's Wi-Fi bar against Robolectric's shadow Wi-Fi and connectivity managers:
 * each test seeds scan results and saved configurations, fakes the current connection with
 * connected(), opens the home tab and taps the bar to get the popup list of networks. The first
 * test checks row order and labels, then what tapping each kind of row does: nothing for the
 * connected one, enabling a saved one, adding an open one, or asking for a password. The second
 * checks that a tap with Wi-Fi off only turns it on, and that a cancelled or failed connection
 * leaves no saved configuration. homeTab() must run before openList() and bar(), which read the
 * fragment view it stores.
 */
package com.oblemex.wifi.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblemex.wifi.Jobs;
import com.oblemex.wifi.R;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.home.HomeActivity;
import com.oblemex.wifi.home.index.IndexFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;

/** The home tab's Wi-Fi bar: pick a network from the list; the radio is Robolectric's Wi-Fi manager. */
@RunWith(RobolectricTestRunner.class)
public class WifiConnectTest {

	static {
		Jobs.server(); // before Constants loads
	}

	private static final String WPA2 = "[WPA2-PSK-CCMP][ESS]";
	private final Application app = RuntimeEnvironment.getApplication();
	private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	private View index;

	/**
	 * Every result shares one BSSID and frequency, so rows differ only by name, capabilities and
	 * level, and the level alone decides the order among unconnected networks.
	 */
	private static ScanResult net(String ssid, String caps, int level) {
		return ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", caps, level, 2412);
	}

	/** The radio now connected to ssid (null: not connected), told to the app as the system does. */
	private NetworkInfo connected(String ssid) {
		// An info with no SSID stands for "not connected"; the NetworkInfo's connected flag is
		// false in that case.
		WifiInfo info = ShadowWifiInfo.newInstance();
		if (ssid != null)
			shadowOf(info).setSSID(ssid);
		shadowOf(wifi).setConnectionInfo(info);
		NetworkInfo state = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, ssid != null);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both the per-type and the active network info are set, so the app sees the same state
		// whichever lookup it uses.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, state);
		shadowOf(cm).setActiveNetworkInfo(state);
		// Returned so the caller can send it in a NETWORK_STATE_CHANGED broadcast, as the first
		// test does.
		return state;
	}

	private void homeTab() {
		HomeActivity home = Jobs.start(HomeActivity.class, null);
		Jobs.click(home, R.id.ll_index);
		// index stays null until this runs; openList() and bar() read from it.
		index = home.findFragmentByClass(IndexFragment.class).getView();
	}

	/** Wi-Fi bar tapped: the list of networks. */
	private ListView openList() {
		index.findViewById(R.id.ll_wifi).performClick();
		// Asserting that the popup is showing fails the test early if the tap closed the list or
		// never opened it.
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		return (ListView) pop.getContentView().findViewById(R.id.listview);
	}

	private static String row(ListView list, int i, int id) {
		// Builds a fresh row view from the adapter, so the row can be read without the popup being
		// laid out.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	private static void tap(ListView list, int i) {
		// Passes no view and id 0, so the item click listener has only the position to work with.
		list.performItemClick(null, i, 0);
		Jobs.settle();
	}

	private WifiConfiguration saved(String ssid) {
		// Configuration SSIDs are kept in double quotes, so "Cafe" is matched as "\"Cafe\""; null
		// means the network was never saved.
		for (WifiConfiguration c : wifi.getConfiguredNetworks())
			if (c.SSID.equals("\"" + ssid + "\""))
				return c;
		return null;
	}

	private String bar() {
		return ((TextView) index.findViewById(R.id.tv_wifi)).getText().toString();
	}

	@Test
	public void pickASavedAnOpenAndASecuredNetworkAndConnect() {
		WifiConfiguration office = new WifiConfiguration();
		office.SSID = "\"Office\"";
		// The id returned here is the one that tapping the saved Office row must enable.
		int officeId = wifi.addNetwork(office);
		// The expected order is the app's own network first even at -80, then Cafe -45, Office -55
		// and Home -65.
		shadowOf(wifi).setScanResults(new ArrayList<ScanResult>(Arrays.asList(
				net("Home", "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]", -65), net(Constants.OBLEMEX_WIFI, WPA2, -80),
				net("Cafe", "[ESS]", -45), net("Office", WPA2, -55))));
		connected(Constants.OBLEMEX_WIFI);
		homeTab();
		ListView list = openList();
		// the app's own network first, then by signal
		assertEquals(Constants.OBLEMEX_WIFI, row(list, 0, R.id.name));
		assertEquals("已连接", row(list, 0, R.id.desc));
		assertEquals("Cafe", row(list, 1, R.id.name));
		assertEquals("未受保护的网络", row(list, 1, R.id.desc));
		assertEquals("已保存，通过 WPA2 进行保护", row(list, 2, R.id.desc));
		assertEquals("通过 WPA/WPA2 进行保护", row(list, 3, R.id.desc));
		assertEquals("连接WiFi", ((TextView) index.findViewById(R.id.title)).getText().toString());

		tap(list, 0); // already connected: nothing to do, no password asked
		assertFalse(ShadowDialog.getLatestDialog() instanceof WifiDialog);
		// getLastEnabledNetwork() staying null shows that tapping the connected row enabled
		// nothing.
		assertNull(shadowOf(wifi).getLastEnabledNetwork());
		tap(list, 2); // saved
		// first is the network id in the pair of the last enabled network.
		assertEquals(officeId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
		tap(list, 1); // open
		// The open network is saved with no key management and then enabled straight away.
		assertTrue(saved("Cafe").allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		assertTrue(shadowOf(wifi).isNetworkEnabled(saved("Cafe").networkId));
		tap(list, 3); // secured: the password dialog
		WifiDialog dialog = (WifiDialog) ShadowDialog.getLatestDialog();
		assertEquals("Home", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		((TextView) dialog.findViewById(R.id.pwd)).setText("home2024");
		dialog.findViewById(R.id.btn_submit).performClick();
		// The passphrase is stored in double quotes, which is how WifiConfiguration holds an ASCII
		// key.
		assertEquals("\"home2024\"", saved("Home").preSharedKey);
		assertEquals(saved("Home").networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);

		// Tapping the bar again while a connection is under way closes the list instead of
		// reopening it.
		index.findViewById(R.id.ll_wifi).performClick(); // list closed while connecting
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
		NetworkInfo info = connected("Home");
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
		// The bar takes its text from the broadcast state, so it shows the SSID only after this
		// broadcast has been handled.
		Jobs.settle();
		assertEquals("Home", bar());
	}

	@Test
	public void wifiOffIsTurnedOnAndACancelledOrFailedConnectionForgetsThePassword() {
		shadowOf(wifi).setScanResults(new ArrayList<ScanResult>(Arrays.asList(
				net("Lab", WPA2, -50), net("Shop", WPA2, -60))));
		connected(null);
		// Turned off after connected(null), so the bar starts with the radio off and no network.
		wifi.setWifiEnabled(false);
		homeTab();
		index.findViewById(R.id.ll_wifi).performClick();
		// The first tap only turns Wi-Fi on and shows a toast; no popup has been made yet.
		assertEquals("正在打开wifi,请稍候...", Jobs.toast());
		assertNull(shadowOf(app).getLatestPopupWindow());
		assertTrue(wifi.isWifiEnabled());

		// With Wi-Fi on, a second tap opens the list: Lab at -50 is row 0 and Shop at -60 is row
		// 1.
		ListView list = openList();
		tap(list, 0);
		((WifiDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_cancel).performClick();
		assertEquals("未连接", bar());
		// Cancelling the dialog leaves no configuration saved for Lab.
		assertNull(saved("Lab"));

		tap(list, 1);
		WifiDialog dialog = (WifiDialog) ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.pwd)).setText("wrongpass");
		dialog.findViewById(R.id.btn_submit).performClick();
		// Shop is saved with id 0 before the radio has answered.
		assertEquals(0, saved("Shop").networkId);
		// a new scan puts Shop first before the radio reports the wrong password
		shadowOf(wifi).setScanResults(new ArrayList<ScanResult>(Arrays.asList(
				net("Lab", WPA2, -70), net("Shop", WPA2, -40))));
		// The error broadcast names no network, so the app must remember which one it was joining
		// rather than look it up in the reordered list.
		app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
		Jobs.settle();
		assertEquals("未连接", bar());
		// The failed network's configuration and password are removed.
		assertNull(saved("Shop"));
	}
}
