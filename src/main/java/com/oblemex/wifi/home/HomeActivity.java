/*
 * Hosts a five-tab bottom bar whose tabs swap fragments in one shared content container, and
 * relays Wi-Fi broadcasts to a single registered listener. onClick recolors views bound in
 * initViews, so initViews must already have run when initData picks the starting tab through
 * onClick. initData registers three receivers that onDestroy unregisters, so the two are paired. A
 * back press first lets the channel tab's web history step back; after that, leaving takes a
 * second press within three seconds.
 */
package com.oblemex.wifi.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.BaseFragmentActivity;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.home.channel.ChannelFragment;
import com.oblemex.wifi.home.index.IndexFragment;
import com.oblemex.wifi.home.merchant.MerchantFragment;
import com.oblemex.wifi.home.person.PersonFragment;
import com.oblemex.wifi.home.talent.TalentFragment;
import com.oblemex.wifi.utils.LogUtil;
import com.oblemex.wifi.wifi.WifiAdmin;
import com.oblemex.wifi.wifi.WifiChangeBroadcastReceiver;

import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    /**
     * Backs the double-press exit window: its thread clears isExit. It is cancelled on exit and in
     * onDestroy.
     */
    Timer timer = new Timer();
    private boolean isExit = false;
    private IndexFragment mIndexFragment;
    private MerchantFragment mMerchantFragment;
    private TalentFragment mTalentFragment;
    private ChannelFragment mChannelFragment;
    private PersonFragment mPersonFragment;
    private ImageView mIVIndex, mIVMerchant, mIVTalent, mIVChannel, mIVPerson;
    private TextView mTVIndex, mTVMerchant, mTVTalent, mTVChannel, mTVPerson;
    /**
     * Holds the id of the selected tab's clickable container, not an index. Zero means nothing is
     * chosen yet, and the value survives recreation under the key "selectedId".
     */
    private int selectedId;
    private WifiAdmin wifiAdmin;
    private IntentFilter filter;
    private WifiChangeBroadcastReceiver receiver;
    private ToastBroadcastReceiver toastreceiver;
    private NoToastBroadcastReceiver notoastreceiver;
    private long lastTime;
    /**
     * Single listener slot: each setOnNotifyListener call replaces the previous listener. While it
     * is null, Wi-Fi events stop after the wifiAdmin refresh.
     */
    public OnNotifyListener mOnNotifyListener;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_home);
        mIVIndex = (ImageView) findViewById(R.id.iv_index);
        mTVIndex = (TextView) findViewById(R.id.tv_index);
        findViewById(R.id.ll_index).setOnClickListener(this);
        mIVMerchant = (ImageView) findViewById(R.id.iv_nearby_merchant);
        mTVMerchant = (TextView) findViewById(R.id.tv_nearby_merchant);
        findViewById(R.id.ll_nearby_merchant).setOnClickListener(this);
        mIVTalent = (ImageView) findViewById(R.id.iv_talent);
        mTVTalent = (TextView) findViewById(R.id.tv_talent);
        findViewById(R.id.ll_talent).setOnClickListener(this);
        mIVChannel = (ImageView) findViewById(R.id.iv_channel);
        mTVChannel = (TextView) findViewById(R.id.tv_channel);
        findViewById(R.id.ll_channel).setOnClickListener(this);
        mIVPerson = (ImageView) findViewById(R.id.iv_person);
        mTVPerson = (TextView) findViewById(R.id.tv_person);
        findViewById(R.id.ll_person).setOnClickListener(this);
    }

    /**
     * Registers for a custom action that hides the unread-message badge; the toast receiver below
     * shows it.
     */
    private void registerNoToastBroadcastReceiver() {
        notoastreceiver = new NoToastBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("api.4wifi.79.suncco.com.nojpush");
        registerReceiver(notoastreceiver, filter);
    }

    /**
     * Kept in a field, like the other two receivers, so onDestroy can unregister it.
     */
    private void registerToastBroadcastReceiver() {
        toastreceiver = new ToastBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("api.4wifi.79.suncco.com.jpush");
        registerReceiver(toastreceiver, filter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // After recreation, fragments are looked up by class in the content container, so existing
        // instances are reused rather than replaced with new ones.
        if (savedInstanceState != null) {
            mIndexFragment = findFragmentByClass(R.id.content,
                    IndexFragment.class);
            mMerchantFragment = findFragmentByClass(R.id.content,
                    MerchantFragment.class);
            mTalentFragment = findFragmentByClass(R.id.content,
                    TalentFragment.class);
            mChannelFragment = findFragmentByClass(R.id.content,
                    ChannelFragment.class);
            mPersonFragment = findFragmentByClass(R.id.content,
                    PersonFragment.class);
            selectedId = savedInstanceState.getInt("selectedId");
        }
        // Any fragment not found, such as on a first launch, is created here, so all five fields
        // are non-null before onClick runs.
        if (mIndexFragment == null)
            mIndexFragment = new IndexFragment();
        if (mMerchantFragment == null)
            mMerchantFragment = new MerchantFragment();
        if (mTalentFragment == null)
            mTalentFragment = new TalentFragment();
        if (mChannelFragment == null)
            mChannelFragment = new ChannelFragment();
        if (mPersonFragment == null)
            mPersonFragment = new PersonFragment();
        // With no saved choice, the channel tab opens first.
        if (selectedId == 0)
            selectedId = R.id.ll_channel;
        // Passes the container view itself, as a real tap would, so the same path sets the colors
        // and swaps the fragment.
        onClick(findViewById(selectedId));
        // The filter covers scan results, adapter state, network connect state and supplicant
        // state, and is used only for the Wi-Fi receiver.
        filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);

        // 注册消息广播接收器
        registerToastBroadcastReceiver();
        registerNoToastBroadcastReceiver();

        // 注册wifi状态广播接收器
        wifiAdmin = new WifiAdmin(this);
        // wifiAdmin is created before the receiver is registered; notifyBindData still null-checks
        // it.
        receiver = new WifiChangeBroadcastReceiver(this);
        registerReceiver(receiver, filter);

        // The badge follows the cached user's unread count, which is parsed as an int and so must
        // be numeric text. A missing user, a null count or "0" leaves the badge as laid out.
        if (BaseApp.mUserBean != null
                && BaseApp.mUserBean.getMsg_unread_num() != null
                && Integer.parseInt(BaseApp.mUserBean.getMsg_unread_num()) > 0) {
            findViewById(R.id.iv_reminder).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the container id so initData can reselect the same tab.
        outState.putInt("selectedId", selectedId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.e("onDestroy", "onDestroy");
        // Unregisters the three receivers registered in initData, so initData must have run, or
        // these fields are still null.
        super.onDestroy();
        // 释放消息广播接收器
        unregisterReceiver(toastreceiver);
        unregisterReceiver(notoastreceiver);

        // 释放wifi状态广播接收器
        unregisterReceiver(receiver);
        // Stops the timer thread so a pending reset task cannot run after destruction.
        timer.cancel();
    }

    @Override
    public void onClick(View view) {
        // Every tab is first reset to the unselected color and icon; the switch then highlights
        // only the chosen tab. An id that matches no case leaves all tabs unselected and the
        // content unchanged.
        selectedId = view.getId();
        mTVIndex.setTextColor(getResources().getColor(R.color.color_64));
        mTVMerchant.setTextColor(getResources().getColor(R.color.color_64));
        mTVTalent.setTextColor(getResources().getColor(R.color.color_64));
        mTVChannel.setTextColor(getResources().getColor(R.color.color_64));
        mTVPerson.setTextColor(getResources().getColor(R.color.color_64));
        mIVIndex.setImageResource(R.drawable.ic_home_unsel);
        mIVMerchant.setImageResource(R.drawable.ic_merchant_unsel);
        mIVTalent.setImageResource(R.drawable.ic_people_unsel);
        mIVChannel.setImageResource(R.drawable.ic_channel_unsel);
        mIVPerson.setImageResource(R.drawable.ic_my_unsel);
        switch (selectedId) {
            case R.id.ll_index: {
                changeFragment(R.id.content, mIndexFragment);
                mTVIndex.setTextColor(getResources().getColor(
                        R.color.color_80C95C));
                mIVIndex.setImageResource(R.drawable.ic_home_sel);
                break;
            }
            case R.id.ll_nearby_merchant: {
                changeFragment(R.id.content, mMerchantFragment);
                mTVMerchant.setTextColor(getResources().getColor(
                        R.color.color_80C95C));
                mIVMerchant.setImageResource(R.drawable.ic_merchant_sel);
                break;
            }
            case R.id.ll_talent: {
                changeFragment(R.id.content, mTalentFragment);
                mTVTalent.setTextColor(getResources().getColor(
                        R.color.color_80C95C));
                mIVTalent.setImageResource(R.drawable.ic_people_sel);
                break;
            }
            case R.id.ll_channel: {
                changeFragment(R.id.content, mChannelFragment);
                mTVChannel.setTextColor(getResources().getColor(
                        R.color.color_80C95C));
                mIVChannel.setImageResource(R.drawable.ic_channel_sel);
                break;
            }
            case R.id.ll_person: {
                changeFragment(R.id.content, mPersonFragment);
                mTVPerson.setTextColor(getResources().getColor(
                        R.color.color_80C95C));
                mIVPerson.setImageResource(R.drawable.ic_my_sel);
                break;
            }
        }
    }

    /**
     * Refreshes wifiAdmin on every flag, then forwards only the three receiver constants. Other
     * flags, or a missing listener, end after the refresh.
     */
    public void notifyBindData(int flag) {
        if (wifiAdmin != null)
            wifiAdmin.refresh();
        switch (flag) {
            case WifiChangeBroadcastReceiver.SCANED:
                if (mOnNotifyListener != null)
                    mOnNotifyListener.onNotifyScan();
                break;
            case WifiChangeBroadcastReceiver.CONNECT_FAILE:
                if (mOnNotifyListener != null)
                    mOnNotifyListener.onNotifyFaile();
                break;
            case WifiChangeBroadcastReceiver.CONNECT_SUCCESS:
                if (mOnNotifyListener != null)
                    mOnNotifyListener.onNotifySuccess();
                break;
        }
    }

    /**
     * Shows the SSID with a notice that the network needs authentication. Confirming switches to
     * the channel tab; cancelling only closes the dialog.
     */
    private void showDialog(String ssid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(ssid);
        builder.setMessage("该wifi需要认证！");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // onClick sets selectedId again from the view, so both values agree.
                selectedId = R.id.ll_channel;
                HomeActivity.this.onClick(findViewById(selectedId));
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Returns the WifiAdmin created in initData, or null before initData runs.
     */
    public WifiAdmin getWifiAdmin() {
        return wifiAdmin;
    }

    public void setOnNotifyListener(OnNotifyListener listener) {
        this.mOnNotifyListener = listener;
    }

    /**
     * Each method matches one flag handled in notifyBindData.
     */
    public interface OnNotifyListener {
        void onNotifyFaile();

        void onNotifySuccess();

        void onNotifyScan();
    }

    @Override
    public void onBackPressed() {
        // When the channel tab is showing and its WebView has history, the press only steps the
        // page back and does not count toward exiting.
        if (mChannelFragment.isVisible() && mChannelFragment.goBack())
            LogUtil.e("HomeActivity", "onBackPressed webView goback");
        else if (isExit) {
            timer.cancel();
            super.onBackPressed();
        } else {
            BaseApp.showToast(this, "再按一次退出");
            isExit = true;
            // After 3000 ms the timer thread clears isExit, so a press 4 seconds after the first
            // shows the toast again instead of exiting.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 3000);// 利用timer定时，当超过三秒是计时器线程会将isExit设置为false
            // 超过3秒没有做任何事情，就将isExit设置为false
        }
    }

    // 接收有消息广播类
    private class ToastBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only logged-in users see the badge appear; the broadcast is ignored otherwise.
            if (UserBean.isLogin())
                findViewById(R.id.iv_reminder).setVisibility(View.VISIBLE);
        }
    }

    // 接收无消息广播类
    private class NoToastBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The same login check applies before the badge is hidden.
            if (UserBean.isLogin())
                findViewById(R.id.iv_reminder).setVisibility(View.GONE);
        }
    }
}
