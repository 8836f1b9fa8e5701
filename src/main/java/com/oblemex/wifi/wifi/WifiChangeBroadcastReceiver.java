/*
 * Turns Wi-Fi broadcasts into codes for HomeActivity.notifyBindData. A finished scan sends SCANED,
 * and a network reaching CONNECTED sends CONNECT_SUCCESS or CONNECT_FAILE, depending on
 * CommonUtils.isWifiConnected. A supplicant authentication error also sends CONNECT_FAILE, the
 * same code WifiAdmin uses for its own failures. The constructor casts its Context, so only
 * HomeActivity can host it.
 */
package com.oblemex.wifi.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.oblemex.wifi.home.HomeActivity;
import com.oblemex.wifi.utils.CommonUtils;

public class WifiChangeBroadcastReceiver extends BroadcastReceiver {

    private String TAG = "WifiChangeBroadcastReceiver";
    private HomeActivity mContext;
    /**
     * Codes shared with WifiAdmin and handled by HomeActivity.notifyBindData.
     */
    public static final int SCANED = 1001;
    public static final int CONNECT_FAILE = 1002;
    public static final int CONNECT_SUCCESS = 1003;

    public WifiChangeBroadcastReceiver(Context context) {
        mContext = (HomeActivity) context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
            mContext.notifyBindData(SCANED);
        } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {

        } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            NetworkInfo networkInfo = (NetworkInfo) intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Only the CONNECTED state is acted on; disconnected and intermediate states send
            // nothing.
            if (!networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    Log.e("NETWORK_STATE_CHANGED_ACTION", "CONNECTED");
                    if(CommonUtils.isWifiConnected(mContext)){
                        mContext.notifyBindData(CONNECT_SUCCESS);
                    }else {
                        mContext.notifyBindData(CONNECT_FAILE);
                    }
                }
            }

        } else if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
            // A missing extra defaults to 0, so only an explicit authentication error reports
            // failure.
            if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
                mContext.notifyBindData(CONNECT_FAILE);
            }
        }
    }

}
