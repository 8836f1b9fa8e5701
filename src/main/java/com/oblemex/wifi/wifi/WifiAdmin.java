/*
 * Wraps the platform WifiManager for HomeActivity: it switches the radio on and off, scans, and
 * saves, enables or removes network configurations. refresh, which startScan also runs, caches the
 * connection info, the scan list and the saved configurations in fields. It sorts the scan list
 * strongest first and moves the Constants.OBLEMEX_WIFI network to index 0. IsConfiguration,
 * autoConnecte, resumeWifi and the getters read those caches, so refresh must run before them. A
 * refused enable removes the configuration and sends WifiChangeBroadcastReceiver.CONNECT_FAILE to
 * HomeActivity.notifyBindData. Saved SSIDs are compared in quoted form, built by wrapping the
 * plain name in double quotes.
 */
package com.oblemex.wifi.wifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.home.HomeActivity;
import com.oblemex.wifi.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class WifiAdmin {

    private WifiManager mWifiManager;
    private WifiInfo mWifiInfo;
    /**
     * Scan results from the last refresh, sorted by dealWifiList; null or empty until a scan has
     * produced results.
     */
    private ArrayList<ScanResult> mWifiList;
    /**
     * Saved networks from the last refresh; IsConfiguration and getConfigurationState return -1
     * while it is null or empty.
     */
    private ArrayList<WifiConfiguration> mWifiConfigurations;
    /**
     * Null until createWifiLock runs, so that call must come before acquireWifiLock or
     * releaseWifiLock.
     */
    private WifiManager.WifiLock mWifiLock;
    private HomeActivity mContext;

    public WifiAdmin(Context context) {
        // The cast means only HomeActivity can be passed; it receives the CONNECT_FAILE reports
        // below.
        this.mContext = (HomeActivity) context;
        mWifiManager = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);
    }

    public WifiManager getWifiManager() {
        return mWifiManager;
    }

    /**
     * Only requests the radio on; the platform completes the change asynchronously, so checkState
     * may still report enabling right afterwards.
     */
    public void openWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        } else {
            Log.e("openWifi", "openWifi");
        }

    }

    public void closeWifi() {
        if (mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(false);
        } else if (checkState() != WifiManager.WIFI_STATE_DISABLING) {
            checkState();
        }

    }

    public int checkState() {
        return mWifiManager.getWifiState();
    }

    /**
     * Maps each WifiManager state constant to a Chinese label; any other value yields an empty
     * string.
     */
    public String getState() {
        String ans = "";
        switch (checkState()) {
            case WifiManager.WIFI_STATE_DISABLED:
                ans = "WIFI网卡不可用";
                break;
            case WifiManager.WIFI_STATE_DISABLING:
                ans = "WIFI网卡正在关闭";
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                ans = "WIFI网卡可用";
                break;
            case WifiManager.WIFI_STATE_ENABLING:
                ans = "WIFI网卡正在打开";
                break;
            case WifiManager.WIFI_STATE_UNKNOWN:
                ans = "WIFI网卡状态不可知";
                break;
            default:
                break;
        }
        return ans;
    }

    public void acquireWifiLock() {
        mWifiLock.acquire();
    }

    public void releaseWifiLock() {
        if (mWifiLock.isHeld()) {
            mWifiLock.release();
        }
    }

    public void createWifiLock(String lockName) {
        mWifiLock = mWifiManager.createWifiLock(lockName);
    }

    /**
     * index refers to mWifiConfigurations from the last refresh, and an index past its end is
     * ignored; the true argument makes enableNetwork disable the other saved networks.
     */
    public void connetionConfiguration(int index) {
        if (index >= mWifiConfigurations.size()) {
            return;
        }
        mWifiManager.enableNetwork(mWifiConfigurations.get(index).networkId,
                true);
    }

    /**
     * Returns the networkId of the first saved configuration whose SSID equals the name in quotes,
     * e.g. Home matches a stored "Home"; returns -1 when none match or nothing is cached.
     */
    public int IsConfiguration(String SSID) {
        int networkId = -1;
        if (this.mWifiConfigurations == null
                || this.mWifiConfigurations.size() == 0)
            return networkId;
        for (WifiConfiguration config : this.mWifiConfigurations) {
            if (config.SSID.equals("\"" + SSID + "\"")) {
                networkId = config.networkId;
                break;
            }
        }
        return networkId;
    }

    /**
     * Same lookup as IsConfiguration, but returns the matched configuration's status field, or -1.
     */
    public int getConfigurationState(String SSID) {
        int status = -1;
        if (this.mWifiConfigurations == null
                || this.mWifiConfigurations.size() == 0)
            return status;
        for (WifiConfiguration config : this.mWifiConfigurations) {
            if (config.SSID.equals("\"" + SSID + "\"")) {
                status = config.status;
                break;
            }
        }
        return status;
    }

    public boolean autoConnecte(String SSID) {

        if (mWifiList == null || mWifiList.size() == 0) {
            return false;
        }

        boolean result = false;
        // The connection info's SSID is quoted while ScanResult.SSID below is plain, hence the two
        // comparison forms.
        if (mWifiManager.getConnectionInfo() != null
                && mWifiManager.getConnectionInfo().getSSID()
                .equals("\"" + SSID + "\"") && CommonUtils.isWifiConnected(mContext)) {
            // already connected to this network
            result = true;
        } else {
            // Only an SSID present in the last scan is tried: a saved network is enabled by its
            // id, otherwise an open configuration with an empty password is added. If the name is
            // not in the list, the result stays false.
            for (ScanResult scanResult : mWifiList) {
                if (scanResult.SSID.equals(SSID)) {
                    int networkId = IsConfiguration(SSID);
                    if (networkId > -1) {
                        result = mWifiManager.enableNetwork(networkId, true);
                    } else {
                        result = addConfiguration(SSID, "");
                    }
                    break;
                }
            }
        }
        return result;
    }

    /**
     * refresh runs right after the scan request, so it reads the results the platform already
     * holds; new results arrive later through SCAN_RESULTS_AVAILABLE_ACTION, which the receiver
     * turns into SCANED.
     */
    public void startScan() {
        if (!this.mWifiManager.isWifiEnabled()) {
            this.mWifiManager.setWifiEnabled(true);
        }
        Log.e("startScan", "startScan");
        this.mWifiManager.startScan();
        refresh();
    }

    public void refresh() {
        mWifiInfo = mWifiManager.getConnectionInfo();
        mWifiList = (ArrayList<ScanResult>) mWifiManager.getScanResults();
        mWifiConfigurations = (ArrayList<WifiConfiguration>) mWifiManager
                .getConfiguredNetworks();
        dealWifiList();
    }

    // Sorts by signal strength and moves the debug network to the top.
    private void dealWifiList() {
        if (this.mWifiList == null || this.mWifiList.size() <= 0) {
            return;
        }

        // Sorts in place, so the list handed out by getWifiList shows the new order.
        Collections.sort(this.mWifiList, new SignalComparator());

        ScanResult target = null;
        for (ScanResult scanResult : this.mWifiList) {
            if (Constants.OBLEMEX_WIFI.equals(scanResult.SSID)) {
                target = scanResult;
                break;
            }
        }

        if (target != null) {
            // Removing and then inserting at 0 keeps the signal order of the remaining entries.
            this.mWifiList.remove(target);
            this.mWifiList.add(0, target);
        }

    }

    /**
     * Orders by level descending, so -45 dBm sorts before -72 dBm; equal levels compare as 0.
     */
    private class SignalComparator implements Comparator<ScanResult> {
        public int compare(ScanResult lhs, ScanResult rhs) {
            if (lhs.level == rhs.level) {
                return 0;
            }
            return lhs.level > rhs.level ? -1 : 1;
        }
    }

    public WifiInfo getCurrentWifiInfo() {
        return this.mWifiInfo;
    }

    public ArrayList<ScanResult> getWifiList() {
        return this.mWifiList;
    }

    /**
     * infoSSID comes from WifiInfo and may be quoted: for item Home, both "Home" and Home match,
     * while an empty infoSSID never matches.
     */
    public boolean matchSSID(String itemSSID, String infoSSID) {

        if (TextUtils.isEmpty(infoSSID)) {
            return false;
        }

        if (infoSSID.startsWith("\"") && infoSSID.endsWith("\"")) {
            return infoSSID.equals("\"" + itemSSID + "\"");
        } else {
            return itemSSID.equals(infoSSID);
        }
    }

    /**
     * Returns true without changes when already on SSID, otherwise enables the first saved
     * configuration with that quoted SSID. A refused enable removes that configuration and reports
     * CONNECT_FAILE; no matching configuration gives false.
     */
    public boolean resumeWifi(String SSID) {
        // Refreshes the cached connection info so that matchSSID and the later getters see the
        // current network.
        mWifiInfo = mWifiManager.getConnectionInfo();

        if (matchSSID(SSID, mWifiInfo.getSSID())) {
            return true;
        }

        if (mWifiConfigurations == null || mWifiConfigurations.size() <= 0) {
            return false;
        }

        for (WifiConfiguration c : mWifiConfigurations) {
            if (("\"" + SSID + "\"").equals(c.SSID)) {
                int netID = c.networkId;
                if (netID > -1) {
                    boolean result = mWifiManager.enableNetwork(netID, true);
                    if (!result) {
                        mWifiManager.removeNetwork(netID);
                        mContext.notifyBindData(WifiChangeBroadcastReceiver.CONNECT_FAILE);
                    }
                    return result;
                } else {
                    mWifiManager.removeNetwork(netID);
                    mContext.notifyBindData(WifiChangeBroadcastReceiver.CONNECT_FAILE);
                    return false;
                }
            }
        }

        return false;
    }


    /**
     * An empty SSID returns false. With an empty password, any saved configuration for the SSID is
     * removed and an open one (key management NONE, empty first WEP key) is built. With a
     * password, a WPA-PSK configuration allowing TKIP and CCMP is built; addNetWork's result is
     * returned.
     */
    public boolean addConfiguration(String wifiSSID, String wifiPwd) {

        if (TextUtils.isEmpty(wifiSSID)) {
            return false;
        }

        if (TextUtils.isEmpty(wifiPwd)) {
            int networkId = IsConfiguration(wifiSSID);
            if (networkId > -1) {
                mWifiManager.removeNetwork(networkId);
            }
        }

        WifiConfiguration wifiConfig = new WifiConfiguration();
        wifiConfig.allowedAuthAlgorithms.clear();
        wifiConfig.allowedGroupCiphers.clear();
        wifiConfig.allowedKeyManagement.clear();
        wifiConfig.allowedPairwiseCiphers.clear();
        wifiConfig.allowedProtocols.clear();
        // The platform stores SSIDs in double quotes, e.g. Home becomes "Home".
        wifiConfig.SSID = "\"" + wifiSSID + "\"";

        if (TextUtils.isEmpty(wifiPwd)) {
            wifiConfig.wepKeys[0] = "\"\"";
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wifiConfig.wepTxKeyIndex = 0;
        } else {
            // A quoted key marks a text passphrase rather than a hex key.
            wifiConfig.preSharedKey = "\"" + wifiPwd + "\"";
            wifiConfig.hiddenSSID = true;
            wifiConfig.allowedAuthAlgorithms
                    .set(WifiConfiguration.AuthAlgorithm.OPEN);
            wifiConfig.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.TKIP);
            wifiConfig.allowedKeyManagement
                    .set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wifiConfig.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.TKIP);
            wifiConfig.allowedGroupCiphers
                    .set(WifiConfiguration.GroupCipher.CCMP);
            wifiConfig.allowedPairwiseCiphers
                    .set(WifiConfiguration.PairwiseCipher.CCMP);
            wifiConfig.status = WifiConfiguration.Status.ENABLED;
        }

        return addNetWork(wifiConfig);
    }

    /**
     * addNetwork yields the new id or -1. On success the network is enabled with the others
     * disabled; a refused enable removes it again and reports CONNECT_FAILE, as a failed add does.
     */
    public boolean addNetWork(WifiConfiguration wifiConfig) {
        int netID = mWifiManager.addNetwork(wifiConfig);
        if (netID > -1) {
            boolean result = mWifiManager.enableNetwork(netID, true);
            if (!result) {
                mWifiManager.removeNetwork(netID);
                mContext.notifyBindData(WifiChangeBroadcastReceiver.CONNECT_FAILE);
            }
            return result;
        } else {
            mWifiManager.removeNetwork(netID);
            mContext.notifyBindData(WifiChangeBroadcastReceiver.CONNECT_FAILE);
            return false;
        }
    }

    /**
     * Disables the saved network first, then drops the current association.
     */
    public void disConnectionWifi(int netId) {
        mWifiManager.disableNetwork(netId);
        mWifiManager.disconnect();
    }

    public void disConnectCurrentWifi() {
        // Uses the connection info cached by refresh or resumeWifi, so one of them must have run
        // first.
        int netId = mWifiInfo.getNetworkId();
        disConnectionWifi(netId);
    }

    public void removeConfiguration(String wifiSSID) {
        int networkId = IsConfiguration(wifiSSID);
        if (networkId > -1) {
            mWifiManager.removeNetwork(networkId);
        }
    }

    /**
     * Returns null for empty capabilities, otherwise a Chinese label for an unprotected network or
     * one naming the protection. Later checks overwrite earlier ones, so
     * [WPA-PSK-CCMP][WPA2-PSK-CCMP] yields WPA/WPA2.
     */
    @SuppressLint("DefaultLocale")
    public String getSecurity(String wifiCapabilities) {
        if (TextUtils.isEmpty(wifiCapabilities)) {
            return null;
        }

        String security = "";
        if (wifiCapabilities.toUpperCase().contains("WPA-PSK")) {
            security = "WPA";
        }
        if (wifiCapabilities.toUpperCase().contains("WPA2-PSK")) {
            security = "WPA2";
        }
        if (wifiCapabilities.toUpperCase().contains("WPA-PSK")
                && wifiCapabilities.toUpperCase().contains("WPA2-PSK")) {
            security = "WPA/WPA2";
        }

        if (TextUtils.isEmpty(security)) {
            security = "未受保护的网络";
        } else {
            security = "通过 " + security + " 进行保护";
        }

        return security;
    }

    /**
     * Returns 3 when capabilities mention WPA (WPA2 included), else 2 for WEP, else 1. WPA is
     * tested first, so a string with both gives 3.
     */
    public int getSecurityType(ScanResult scanResult) {
        int type = 1;
        if (scanResult.capabilities.contains("WPA")
                || scanResult.capabilities.contains("WPA2")) {
            type = 3;
        } else if (scanResult.capabilities.contains("WEP")) {
            type = 2;
        } else {
            type = 1;
        }
        return type;
    }

    /**
     * Buckets a dBm level into one to four bars: -86 and below is 1, -85 to -71 is 2, -70 to -56
     * is 3, -55 and above is 4, so -60 gives 3. The ranges cover every int, so the result is never
     * null.
     */
    public String calSignal(int strength) {
        String ans = null;
        if (strength <= -86) {
            ans = "信号1格";
        } else if (strength >= -85 && strength <= -71) {
            ans = "信号2格";
        } else if (strength >= -70 && strength <= -56) {
            ans = "信号3格";
        } else if (strength >= -55) {
            ans = "信号4格";
        }
        return ans;
    }

    /**
     * This and the getters below read the cached mWifiInfo and return null or 0 until refresh or
     * resumeWifi has set it.
     */
    public String getMacAddress() {
        if (mWifiInfo == null) {
            return null;
        }
        return (mWifiInfo.getMacAddress());
    }

    public String getSSID() {
        String SSID = null;
        if (mWifiInfo == null) {
            return null;
        }

        SSID = mWifiInfo.getSSID();
        // Strips the platform's quotes, e.g. "Home" becomes Home; an unquoted name is returned
        // unchanged.
        if (!TextUtils.isEmpty(SSID) && SSID.startsWith("\"") && SSID.endsWith("\"")) {
            SSID = SSID.replace("\"", "");
        }
        return SSID;
    }

    public int getIpAddress() {
        if (mWifiInfo == null) {
            return 0;
        }
        return (mWifiInfo.getIpAddress());
    }

    public int getNetWordId() {
        if (mWifiInfo == null) {
            return 0;
        }
        return (mWifiInfo.getNetworkId());
    }

    public String getWifiInfo() {
        if (mWifiInfo == null) {
            return null;
        }
        return (mWifiInfo.toString());
    }

}
