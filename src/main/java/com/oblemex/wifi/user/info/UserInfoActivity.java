/*
 * Lets a logged-in user edit nickname, sex, email, address and avatar, bind or unbind third-party
 * sign-ins, change password or log out. Without a login, initData sends the user to LoginActivity;
 * otherwise it fills the form from BaseApp.mUserBean. Each bind handler first stores its provider
 * in the shared type field. It then either starts that provider's login, whose onComplete posts a
 * bind request, or posts an unbind. httpSuccess dispatches on the request code and relabels the
 * matching provider. Saving uploads the form, plus any avatar file from bitmapResult, then stores
 * the returned user globally and closes.
 */
package com.oblemex.wifi.user.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.BaseBean;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.common.dialog.ListDialogAdapter;
import com.oblemex.wifi.user.login.ChangePasswordActivity;
import com.oblemex.wifi.user.login.LoginActivity;
import com.oblemex.wifi.utils.LoginUtil;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.utils.MySharedPreferences;
import com.oblemex.wifi.utils.MyUtils;
import com.oblemex.wifi.widget.CameraPopWindow;
import com.oblemex.wifi.widget.CircleImageView;
import com.oblemex.wifi.widget.ListDialog;
import com.belvebex.library.http.params.HttpParams;

import java.io.File;

public class UserInfoActivity extends BaseActivity implements
		android.view.View.OnClickListener, CameraPopWindow.OnBitmapListener,
		LoginUtil.OnLoginCompleteListener {
	/**
	 * Request codes passed as "what" with each request and matched in httpSuccess to tell update,
	 * bind and unbind replies apart.
	 */
	private final static int HTTP_SSO_BIND = 2, HTTP_UPDATE_USERINFO = 3,
			HTTP_SSO_UNBIND = 4;
	/**
	 * Request code for the login screen, checked in onActivityResult.
	 */
	private final static int LOGIN = 1;
	private CircleImageView mIVAvatar;

	private EditText mEditName, mEditMail, mEditMobile, mEditAddress;

	private LoginUtil mLoginUtil;
	private TextView mTVSex, mTVWeibo, mTVQQ, mTVWeixin;
	private ListDialogAdapter mSexAdapter;
	private ListDialog mSexDialog;
	/**
	 * Absolute path of the last avatar file delivered to bitmapResult; sent as head_file only when
	 * non-empty.
	 */
	private String filePath;
	private CameraPopWindow mCameraWindow;
	// sso_type: (weixin, qq, weibo)
	private MySharedPreferences msp;
	/**
	 * Provider of the most recent bind or unbind click, read later by onComplete and httpSuccess.
	 * A second click before a reply arrives changes which label that reply updates.
	 */
	private String type;

	@Override
	public void initViews() {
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
		mEditMobile.setVisibility(View.GONE);
		mEditAddress = (EditText) findViewById(R.id.edit_address);
		mTVWeibo = (TextView) findViewById(R.id.tv_weibo);
		mTVQQ = (TextView) findViewById(R.id.tv_qq);
		mTVWeixin = (TextView) findViewById(R.id.tv_weixin);
		findViewById(R.id.rl_sex).setOnClickListener(this);
		findViewById(R.id.bind_weibo).setOnClickListener(this);
		findViewById(R.id.bind_qq).setOnClickListener(this);
		findViewById(R.id.bind_weixin).setOnClickListener(this);
		findViewById(R.id.btn_login_out).setOnClickListener(this);
		findViewById(R.id.btn_out_out).setOnClickListener(this);
		findViewById(R.id.tv_changepassword).setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		msp = new MySharedPreferences(this);
		mLoginUtil = new LoginUtil(this);
		mLoginUtil.setListener(this);
		if (!UserBean.isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, LOGIN);
			finish();
		} else {
			// The sex adapter must exist before setData, which selects its position from the
			// stored sex.
			mSexAdapter = new ListDialogAdapter(this, R.array.user_sex);
			setData();
			// The camera window is only created in this branch. Both the avatar click and the
			// non-login path of onActivityResult rely on it.
			mCameraWindow = new CameraPopWindow(this, this);
			mCameraWindow.setCrop(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_avatar:
			mCameraWindow.showAtLocation(findViewById(R.id.layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.rl_sex:
			showSexDialog();
			break;
		case R.id.tv_changepassword:
			changepassword();
			break;
		case R.id.bind_weibo:
			bindWeibo();
			break;
		case R.id.bind_qq:
			bindQQ();
			break;
		case R.id.bind_weixin:
			bindWeixin();
			break;
		case R.id.btn_login_out:
			updateUserInfo();
			break;
		case R.id.btn_out_out:
			loginOut();
			break;
		default:
			break;
		}
	}

	private void bindWeixin() {
		type = "weixin";
		// The label is compared with a literal text; any other text, including the bound label,
		// leads to an unbind request instead.
		if (mTVWeixin.getText().equals("点击绑定")) {
			mLoginUtil.weixinlogin();
		}
		else {
			unbind();
		}
	}

	/**
	 * Sends the provider currently in type; the reply comes back to httpSuccess under
	 * HTTP_SSO_UNBIND.
	 */
	private void unbind() {
		MyParamsUtil myparams = new MyParamsUtil();
		HttpParams params = new HttpParams();
		params.put("sso_type", type);
		httpPost(Constants.URL_SSO_UNBIND, params,
				myparams.GetSignHttpHeader(), BaseBean.class, HTTP_SSO_UNBIND);
	}

	private void bindWeibo() {
		type = "weibo";
		if (mTVWeibo.getText().equals("点击绑定")) {
			mLoginUtil.sinalogin();
		}
		else {
			unbind();
		}
	}

	private void bindQQ() {
		type = "qq";
		if (mTVQQ.getText().equals("点击绑定")) {
			mLoginUtil.qqlogin();
		}
		else {
			unbind();
		}
	}

	private void changepassword() {
		startActivity(new Intent(this, ChangePasswordActivity.class));
	}

	/**
	 * Clears the stored user, shop id and saved credentials. RESULT_OK lets the calling screen
	 * react to the logout.
	 */
	private void loginOut() {
		UserBean.remove(this);
		BaseApp.mUserBean = null;
		msp.putString("shopId", "");
		msp.putUser("");
		msp.putPassword("");
		// Without the token and auto login, neither the caller's refresh nor the next start logs
		// the user in again.
		BaseApp.token = "";
		msp.putAutoLogin(false);
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Does nothing when no user is held globally. Cursors are placed at the end of the name, email
	 * and mobile text. Each bind flag counts as bound only when it is the string "true".
	 */
	private void setData() {
		if (BaseApp.mUserBean != null) {
			mEditName.setText(BaseApp.mUserBean.getNickname());
			mEditName.setSelection(BaseApp.mUserBean.getNickname().length());
			String image = BaseApp.mUserBean.getHead_url();
			BaseApp.mImageLoader.displayUserNetImage(mIVAvatar, image);
			String sex = (BaseApp.mUserBean.getSex());
			mSexAdapter.setSelectedPosition(sex);
			// Sex "1" shows 男; every other value, such as "2", shows 女.
			if (sex.equals("1")) {
				mTVSex.setText("男");
			} else {
				mTVSex.setText("女");
			}
			mEditMail.setText(BaseApp.mUserBean.getEmail());
			mEditMail.setSelection(BaseApp.mUserBean.getEmail().length());
			mEditMobile.setText(BaseApp.mUserBean.getMobile());
			mEditMobile.setSelection(BaseApp.mUserBean.getMobile().length());
			if (BaseApp.mUserBean.getBind_info().getIs_bind_weibo()
					.equals("true")) {
				mTVWeibo.setText(R.string.binded);
			} else {
				mTVWeibo.setText(R.string.unbind);
			}
			if (BaseApp.mUserBean.getBind_info().getIs_bind_qq()
					.equals("true")) {
				mTVQQ.setText(R.string.binded);
			} else {
				mTVQQ.setText(R.string.unbind);
			}
			if (BaseApp.mUserBean.getBind_info().getIs_bind_weixin()
					.equals("true")) {
				mTVWeixin.setText(R.string.binded);
			} else {
				mTVWeixin.setText(R.string.unbind);
			}
		}
	}

	private void showSexDialog() {
		// The dialog is built once on first use and reused. Picking an item updates both the
		// adapter selection and the label.
		if (mSexDialog == null) {
			mSexDialog = new ListDialog(this);
			mSexDialog.setAdapter(mSexAdapter);
			mSexDialog
					.setOnDialogItemListener(new ListDialog.OnDialogItemListener() {
						@Override
						public void onItem(int position) {
							mSexAdapter.setSelectedPosition(position);
							mTVSex.setText(mSexAdapter.getPositionText());
							mSexDialog.dismiss();
						}
					});
		}
		mSexDialog.show();
	}

	@Override
	public void onBackPressed() {
		// Back closes an open sex dialog first and only leaves the screen when none is showing.
		if (mSexDialog != null && mSexDialog.isShowing()) {
			mSexDialog.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Validation stops at the first problem: an empty nickname, then an email rejected by
	 * MyUtils.checkEmail. Each shows a toast and sends nothing.
	 */
	public void updateUserInfo() {
		String username, sex, address, email, phone;
		username = mEditName.getText().toString().trim();
		sex = mTVSex.getText().toString().trim();
		email = mEditMail.getText().toString().trim();
		phone = mEditMobile.getText().toString().trim();
		address = mEditAddress.getText().toString().trim();
		// Maps the label back to a code: 男 gives "1", anything else, e.g. 女, gives "2".
		if (sex.equals("男")) {
			sex = "1";
		} else {
			sex = "2";
		}
		if (TextUtils.isEmpty(username)) {
			BaseApp.showToast(this, "请填写用户昵称");
		} else if (!MyUtils.checkEmail(email)) {
			BaseApp.showToast(this, "请填写正确的电子邮箱");
		} else {
			MyParamsUtil myparams = new MyParamsUtil();
			// The UPLOAD method is used so the avatar file can travel with the text fields.
			HttpParams params = new HttpParams(Constants.URL_UPDATE_USERINFO,
					HttpParams.HttpMethod.UPLOAD);
			params.put("nickname", "" + username);
			params.put("sex", "" + sex);
			params.put("email", "" + email);
			params.put("address", "" + address);
			if (!TextUtils.isEmpty(filePath))
				params.put("head_file", new File(filePath));
			httpTask(params, myparams.GetSignHttpHeader(), UserBean.class,
					HTTP_UPDATE_USERINFO);
		}
	}

	@Override
	public void httpSuccess(int what, Object object) {
		if (what == HTTP_UPDATE_USERINFO) {
			UserBean bean = (UserBean) object;
			BaseApp.showToast(this, bean.getStatusInfo());
			BaseApp.mUserBean = bean;
			BaseApp.mUserBean.save(this);
			bean.save(this);
			finish();
		}
		else if (what == HTTP_SSO_BIND) {
			BaseApp.showToast(this, ((BaseBean) object).getStatusInfo());
			// type is only ever assigned these same string literals, so reference comparison
			// matches them.
			if (type == "weixin") {
				mTVWeixin.setText(R.string.binded);
			}
			else if (type == "qq") {
				mTVQQ.setText(R.string.binded);
			}
			else if (type == "weibo") {
				mTVWeibo.setText(R.string.binded);
			}
			// RESULT_OK tells the caller the binding state changed.
			setResult(RESULT_OK);
		}
		else if (what == HTTP_SSO_UNBIND) {
			BaseApp.showToast(this, ((BaseBean) object).getStatusInfo());
			if (type == "weixin") {
				mTVWeixin.setText(R.string.unbind);
			}
			else if (type == "qq") {
				mTVQQ.setText(R.string.unbind);
			}
			else if (type == "weibo") {
				mTVWeibo.setText(R.string.unbind);
			}
			setResult(RESULT_OK);
		}
	}

	@Override
	public void httpFailure(int what, Object object) {
		// All failures use the base class handling.
		super.httpFailure(what, object);
	}

	@Override
	public void bitmapResult(File file) {
		// The path is kept only for an existing file; the popup is dismissed whether or not a file
		// came back.
		if (file != null && file.exists()) {
			filePath = file.getAbsolutePath();
			BaseApp.mImageLoader.displayUserFileImage(mIVAvatar, filePath);
		}
		if (mCameraWindow != null && mCameraWindow.isShowing()) {
			mCameraWindow.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful login reruns initData to build the form; a cancelled one closes the screen.
		// Every other request code goes to the camera window.
		if (requestCode == LOGIN) {
			if (resultCode == RESULT_OK) {
				initData(null);
			} else {
				finish();
			}
		} else {
			mCameraWindow.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onComplete(String uid) {
		// The provider and the returned uid are stored in preferences and posted to the bind
		// endpoint; the reply arrives under HTTP_SSO_BIND.
		msp.putString("sso_type", type);
		msp.putString("open_id", uid);
		MyParamsUtil myparams = new MyParamsUtil();
		HttpParams params = new HttpParams();
		params.put("sso_type", type);
		params.put("open_id", uid);
		httpPost(Constants.URL_SSO_BIND, params,
				myparams.GetSignHttpHeader(), BaseBean.class, HTTP_SSO_BIND);
	}

}
