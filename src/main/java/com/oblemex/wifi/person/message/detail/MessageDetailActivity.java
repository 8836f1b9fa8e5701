/*
 * Shows one message's title, date and content, taken from the serializable "message" extra of the
 * launching intent. initData fills the three text views that initViews looks up, so it relies on
 * them already being bound.
 */
package com.oblemex.wifi.person.message.detail;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.bean.MessageItemBean;

/**
 * <p/>
 * Description: 消息中心详情界面
 */
public class MessageDetailActivity extends BaseActivity {

    private MessageItemBean item;

    private TextView mTVTitle;
    private TextView mTVTime;
    private TextView mTVDesc;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_message_detail);
        setTitle(R.string.message_detail);
        showLeftBack();

        mTVTitle = (TextView) findViewById(R.id.tv_title);
        mTVTime = (TextView) findViewById(R.id.tv_time);
        mTVDesc = (TextView) findViewById(R.id.tv_desc);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        // With no intent there is nothing to show, so the screen closes instead of showing empty
        // fields.
        if (intent == null) {
            finish();
        } else {
            // Requires the intent to carry extras with a non-null MessageItemBean under "message",
            // because both are used without a check.
            item = (MessageItemBean) intent.getExtras().getSerializable("message");
            mTVTitle.setText(item.getMsgTitle());
            mTVTime.setText(item.getMsgDate());
            mTVDesc.setText(item.getMsgContent());
        }
    }
}
