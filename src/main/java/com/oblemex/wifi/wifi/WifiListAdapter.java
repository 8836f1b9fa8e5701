/*
 * Feeds scan results into a list view and labels each row by its connection state.
 * notifyWifiDataChange asks WifiAdmin to scan and refresh, can take its sorted list, and caches
 * the current SSID. getView shows the current network green with a connected label, the row
 * matching selectedSSID as connecting, and every other row with the saved and security text from
 * setDesc. A list taken from getWifiList is WifiAdmin's own field, not a copy.
 */
package com.oblemex.wifi.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.utils.CommonUtils;

import java.util.ArrayList;

public class WifiListAdapter extends BaseAdapter {

    private Context mContext;
    private WifiAdmin mAdamin;
    private LayoutInflater inflater;
    private Intent intent;
    private ArrayList<ScanResult> data;
    private String currentSSID;
    private String selectedSSID;

    public WifiListAdapter(Context c, WifiAdmin admin) {
        mContext = c;
        inflater = LayoutInflater.from(c);
        mAdamin = admin;
        selectedSSID = null;
        intent = new Intent();
    }

    /**
     * Replaces the list without redrawing; call notifyDataSetChanged or notifyWifiDataChange
     * afterwards.
     */
    public void setData(ArrayList<ScanResult> data) {
        this.data = data;
    }

    /**
     * startScan runs first so that getWifiList and getSSID read fresh caches; with updateData
     * false the old list stays but the current SSID is still updated.
     */
    public void notifyWifiDataChange(boolean updateData) {
        mAdamin.startScan();
        if(updateData){
            data = mAdamin.getWifiList();
        }
        currentSSID = mAdamin.getSSID();
        notifyDataSetChanged();
    }

    /**
     * Marks the network being connected; null clears the mark, since getPosition then returns -1.
     */
    public void setselectedSSID(String select){
        this.selectedSSID = select;
    }

    @Override
    public int getCount() {
        return (this.data == null ? 0 : this.data.size());
    }

    @Override
    public ScanResult getItem(int index) {
        return (this.data == null ? null : this.data.get(index));
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Rows are recycled through the Holder tag, so each branch sets the name color and the
     * description again, clearing a previous row's state.
     */
    @Override
    public View getView(int index, View view, ViewGroup parent) {
        Holder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_wifi_list,
                    null);
            holder = new Holder();
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.desc = (TextView) view.findViewById(R.id.desc);
            holder.image = (ImageView) view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        ScanResult scanResult = getItem(index);
        holder.name.setText(scanResult.SSID);

        if (this.currentSSID != null
                && matchSSID(scanResult.SSID, this.currentSSID)) {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.color_6CC146));
            holder.desc.setVisibility(View.VISIBLE);
            // A row matching the current SSID reads as connected only while CommonUtils reports
            // Wi-Fi connected; otherwise it turns gray with the normal description.
            if(CommonUtils.isWifiConnected(mContext)){
                holder.desc.setText("已连接");
            }else {
                holder.name.setTextColor(mContext.getResources().getColor(R.color.color_64));
                setDesc(holder, scanResult);
            }
        } else {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.color_64));
            // getPosition returns the first matching index, so only that row of a repeated SSID
            // shows connecting.
            if(getPosition(this.selectedSSID) == index){
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc.setText("正在连接...");
            }else {
                setDesc(holder, scanResult);
            }
        }
        return view;
    }

    // Shows whether the network is saved and how it is secured.
    private void setDesc(Holder holder,
                                ScanResult scanResult) {
        // Reads the admin's cached saved networks, so the label follows the last refresh.
        int configurationId = mAdamin.IsConfiguration(scanResult.SSID);
        String safety = mAdamin.getSecurity(scanResult.capabilities);

        if (configurationId == -1) {
            // getSecurity returns an empty value only for empty capabilities, which hides the
            // line; other rows always get a security label.
            if (TextUtils.isEmpty(safety)) {
                holder.desc.setVisibility(View.GONE);
            } else {
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc.setText(safety);
            }
        } else {
            holder.desc.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(safety)) {
                holder.desc.setText("已保存");
            } else {
                holder.desc.setText("已保存，" + safety);
            }
        }

    }

    /**
     * Same quoted-or-plain comparison as WifiAdmin.matchSSID.
     */
    private boolean matchSSID(String itemSSID, String infoSSID) {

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
     * Returns the index of the first row whose SSID matches, or -1 for an empty name or an empty
     * list.
     */
    private int getPosition(String ssid){

        if (TextUtils.isEmpty(ssid)) {
            return -1;
        }

        if(this.data == null || this.data.size() <= 0){
            return -1;
        }

        int count = this.data.size();

        for (int i = 0; i < count; i++) {

            ScanResult item = this.data.get(i);

            if(this.matchSSID(item.SSID,ssid)){
                return i;
            }
        }

        return -1;
    }

    /**
     * Caches a row's views in its tag, so recycled rows skip findViewById.
     */
    class Holder {
        TextView name, desc;
        ImageView image;
    }
}
