/*
 * Shows the about screen with a back arrow and a share icon in the title bar. Tapping the icon
 * fills a map with content, title and url entries and passes it to a ShareUtil that is created on
 * the first tap and reused after that.
 */
package com.oblemex.wifi.setting.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.utils.ShareUtil;

import java.util.HashMap;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTVContent;
    private ShareUtil mShareUtil;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_about);
        setTitle(R.string.about_us);
        showLeftBack();
        showRight(R.drawable.ic_share, this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // The helper is built on the first tap rather than in initViews, so a visit without
        // sharing never creates it.
        if (mShareUtil == null) {
            mShareUtil = new ShareUtil(this);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("content", "下载客户端http://app.download.example，体验智慧昭通带给您的智慧城市体验");
        map.put("title", "智慧昭通");
        map.put("url", "http://app.download.example/");
        mShareUtil.setShareContent(map,null);
    }
}
