/*
 * Shows a titled password prompt from dlg_wifi_connect. Either button calls the matching
 * OnDialogClickListener method and then dismisses the dialog, so a caller reads getPwd inside
 * submit. setOnDialogClickListener must run before a button is pressed.
 */
package com.oblemex.wifi.wifi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;

public class WifiDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private TextView mTVTitle;
    private EditText mEditPwd;

    private String title;

    public WifiDialog(Context context,String title) {
        super(context, R.style.DialogWhite);
        this.mContext = context;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dlg_wifi_connect,null);
        // Minimum width is 80% of the screen width, e.g. 576 px on a 720 px screen.
        view.setMinimumWidth((int) (BaseApp.mScreenWidth * 0.8));
        setContentView(view);

        this.mTVTitle = (TextView) view.findViewById(R.id.title);
        this.mTVTitle.setText(this.title);

        this.mEditPwd = (EditText) view.findViewById(R.id.pwd);

        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    public interface OnDialogClickListener{
        void submit();
        void cancel();
    }

    private OnDialogClickListener mOnDialogClickListener;

    /**
     * Trimmed, so spaces around the password are dropped; valid only after onCreate has found the
     * field.
     */
    public String getPwd(){
        return this.mEditPwd.getText().toString().trim();
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener){
        this.mOnDialogClickListener = onDialogClickListener;
    }

    /**
     * dismiss follows the callback for either button, so the callback runs while the dialog is
     * still showing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                this.mOnDialogClickListener.submit();
                break;
            case R.id.btn_cancel:
                this.mOnDialogClickListener.cancel();
                break;
        }
        dismiss();
    }
}
