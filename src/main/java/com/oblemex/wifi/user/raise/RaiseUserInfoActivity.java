/*
 * Edits the stored user's profile: nickname, sex chosen from a list dialog, email, mobile and an
 * optional avatar supplied through CameraPopWindow. initData reloads the user from storage and
 * prefills the mobile field from it. saveUserInfo validates the form and sends one upload request
 * with the fields and, if chosen, the avatar file. On success the returned bean is saved, the form
 * values are written into BaseApp.mUserBean and saved too, and the activity returns RESULT_OK.
 * onActivityResult hands results to the popup, and bitmapResult receives the chosen file.
 */
package com.oblemex.wifi.user.raise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.common.dialog.ListDialogAdapter;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.widget.CameraPopWindow;
import com.oblemex.wifi.widget.CircleImageView;
import com.oblemex.wifi.widget.ListDialog;
import com.belvebex.library.http.params.HttpParams;

import java.io.File;

public class RaiseUserInfoActivity extends BaseActivity implements View.OnClickListener,
        CameraPopWindow.OnBitmapListener
{
    private EditText mEditMail, mEditMobile;
    private CircleImageView mIVAvatar;
    private TextView mTVSex;
    private EditText mEditName;
    private CameraPopWindow mCameraWindow;
    private Button mBtnSubmit;
    /**
     * Created on the first tap of the sex row and reused afterwards.
     */
    private ListDialog mSexDialog;
    /**
     * Holds the selected sex; its position text is what mTVSex shows and what the save methods map
     * to a code.
     */
    private ListDialogAdapter mSexAdapter;

    @Override
    public void initViews()
    {
        super.initViews();
        setContentView(R.layout.activity_user_info);
        setTitle(R.string.user_info);
        showLeftBack();

        mEditName = (EditText) findViewById(R.id.edit_name);
        mIVAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        mIVAvatar.setOnClickListener(this);
        mTVSex = (TextView) findViewById(R.id.tv_sex);
        mEditMail = (EditText) findViewById(R.id.edit_email);
        mEditMobile = (EditText) findViewById(R.id.edit_mobile);
        // The view with id btn_login_out serves as the submit button and is relabelled in
        // initData.
        mBtnSubmit = (Button) findViewById(R.id.btn_login_out);
        mBtnSubmit.setOnClickListener(this);

        findViewById(R.id.rl_sex).setOnClickListener(this);
        findViewById(R.id.bind_weibo).setOnClickListener(this);
        findViewById(R.id.bind_qq).setOnClickListener(this);
        findViewById(R.id.bind_weixin).setOnClickListener(this);

    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        super.initData(savedInstanceState);
        // Reloads the saved user so BaseApp.mUserBean is current before the mobile field is filled
        // from it.
        BaseApp.mUserBean = UserBean.read(RaiseUserInfoActivity.this);
        mBtnSubmit.setText(R.string.ensure);
        mSexAdapter = new ListDialogAdapter(this, R.array.user_sex);
        mTVSex.setText(mSexAdapter.getPositionText());
        mCameraWindow = new CameraPopWindow(this, this);
        mEditMobile.setText(BaseApp.mUserBean.getMobile());
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.iv_avatar:
            // Shown at bottom centre of the root layout view with no offset.
            mCameraWindow.showAtLocation(findViewById(R.id.layout),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            break;
        case R.id.rl_sex:
            showSexDialog();
            break;
        case R.id.btn_login_out:
            saveUserInfo();
            break;
        default:
            break;
        }
    }

    private void showSexDialog()
    {
        if (mSexDialog == null)
        {
            mSexDialog = new ListDialog(this);
            mSexDialog.setAdapter(mSexAdapter);
            mSexDialog.setOnDialogItemListener(new ListDialog.OnDialogItemListener()
            {

                @Override
                public void onItem(int position)
                {
                    // The adapter is updated first so getPositionText returns the label just
                    // picked.
                    mSexAdapter.setSelectedPosition(position);
                    mTVSex.setText(mSexAdapter.getPositionText());
                    mSexDialog.dismiss();
                }
            });
        }
        mSexDialog.show();
    }

    @Override
    public void onBackPressed()
    {
        // Back closes an open sex dialog first instead of leaving the screen.
        if (mSexDialog != null && mSexDialog.isShowing())
        {
            mSexDialog.dismiss();
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * filePath is set only by bitmapResult when a file exists; while it is empty no avatar is
     * uploaded.
     */
    private String filePath, weibo, qq, weixin;

    public void saveUserInfo()
    {
        String name = mEditName.getText().toString().trim();
        String sex = mTVSex.getText().toString().trim();
        String email = mEditMail.getText().toString().trim();
        String mobile = mEditMobile.getText().toString().trim();
        // Any label other than "男" maps to "2".
        if (sex.equals("男"))
        {
            sex = "1";
        }
        else
        {
            sex = "2";
        }
        // Sex is not checked; name, email and mobile must be non-empty, tested in that order, and
        // only the first gap is reported.
        if (TextUtils.isEmpty(name))
        {
            BaseApp.showToast(this, "请填写用户昵称");
        }
        else if (TextUtils.isEmpty(email))
        {
            BaseApp.showToast(this, "请填写电子邮箱");
        }
        else if (TextUtils.isEmpty(mobile))
        {
            BaseApp.showToast(this, "请填写手机号码");
        }
        else
        {
            HttpParams params = new HttpParams(Constants.URL_UPDATE_USERINFO,
                    HttpParams.HttpMethod.UPLOAD);
            params.put("nickname", "" + name);
            params.put("sex", "" + sex);
            params.put("email", "" + email);
            params.put("mobile", "" + mobile);
            // The city id is a fixed value, not read from the form or from BaseApp.cityID.
            params.put("city_id", "60");
            if (!TextUtils.isEmpty(filePath))
            {
                params.put("head_file", new File(filePath));
            }
            // No request code is passed, so httpSuccess treats every reply the same way.
            httpTask(params, new MyParamsUtil().GetSignHttpHeader(), UserBean.class);
        }
    }

    /**
     * Copies the form values into the in-memory user and saves it; it runs after the server's bean
     * has been saved.
     */
    private void saveUserData()
    {
        String name = mEditName.getText().toString().trim();
        // Same mapping as saveUserInfo: "男" gives "1", anything else "2".
        String sex = mTVSex.getText().toString().trim().equals("男") ? "1" : "2";
        String email = mEditMail.getText().toString().trim();
        String mobile = mEditMobile.getText().toString().trim();
        BaseApp.mUserBean.setNickname(name);
        BaseApp.mUserBean.setSex(sex);
        BaseApp.mUserBean.setEmail(email);
        BaseApp.mUserBean.setMobile(mobile);
        TextUtils.isEmpty(weibo);
        TextUtils.isEmpty(qq);
        TextUtils.isEmpty(weixin);
        BaseApp.mUserBean.save(this);
    }

    @Override
    public void httpSuccess(int what, Object result)
    {
        // Shows the server's status text and saves its bean before applying the form values and
        // closing with RESULT_OK.
        UserBean bean = (UserBean) result;
        BaseApp.showToast(this, bean.getStatusInfo());
        bean.save(this);
        saveUserData();
        setResult(Activity.RESULT_OK);
        finish();

    }

    @Override
    public void httpFailure(int what, Object result)
    {
        super.httpFailure(what, result);

    }

    @Override
    public void bitmapResult(File file)
    {
        // A null or missing file leaves filePath and the avatar unchanged, but the popup is still
        // dismissed.
        if (file != null && file.exists())
        {
            filePath = file.getAbsolutePath();
            BaseApp.mImageLoader.displayUserFileImage(mIVAvatar, filePath);
        }
        if (mCameraWindow != null && mCameraWindow.isShowing())
        {
            mCameraWindow.dismiss();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every result goes to the popup first, whatever its requestCode.
        mCameraWindow.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
