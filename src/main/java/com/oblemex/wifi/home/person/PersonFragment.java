/*
 * Shows the user's personal page, switches it between a logged-in and a logged-out layout, and
 * routes taps on its rows to other screens. initData runs on each resume, after a login result and
 * after logout. It picks the layout from UserBean.isLogin() and reads the shared
 * BaseApp.mUserBean. The user-info request is sent when the fragment is shown, when the profile
 * screen returns and when a broadcast arrives. Its reply in httpSuccess replaces the shared bean
 * and saves the shop id that the merchant row later reads, and two receivers turn the
 * unread-message marker on or off.
 */
package com.oblemex.wifi.home.person;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.BaseFragment;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.coupon.MyCouponActivity;
import com.oblemex.wifi.person.collect.CollectActivity;
import com.oblemex.wifi.person.exchange.ExchangeActivity;
import com.oblemex.wifi.person.guide.UserGuideActivity;
import com.oblemex.wifi.person.integral.IntegralListActivity;
import com.oblemex.wifi.person.merchant.MerchantManagerActivity;
import com.oblemex.wifi.person.merchant.raise.RaiseMerchantActivity;
import com.oblemex.wifi.person.message.MessageListActivity;
import com.oblemex.wifi.person.publish.PublishActivity;
import com.oblemex.wifi.person.setting.SettingActivity;
import com.oblemex.wifi.user.info.UserInfoActivity;
import com.oblemex.wifi.user.login.LoginActivity;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.utils.MySharedPreferences;
import com.oblemex.wifi.view.DeleteDialog;
import com.oblemex.wifi.widget.CircleImageView;

public class PersonFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * USER_LOGIN and EDIT_USER_INFO are request codes for startActivityForResult, checked in
	 * onActivityResult; GET_USER_INFO and GET_USER_LOGIN are the what values httpSuccess branches
	 * on.
	 */
	private static final int USER_LOGIN = 1;
	private static final int EDIT_USER_INFO = 2;
	private static final int GET_USER_INFO = 3;
	private static final int GET_USER_LOGIN = 4;

	private CircleImageView mIVUsrephoto;
	private ImageView mIVUsreright;

	private TextView mTVUserID, mTVUserPrompt;
	private TextView mTVMessage, mTVStoreSub;

	private View mRLUser;
	private Button mBtnLogin;
	
	/**
	 * Both receivers are created in initData and unregistered in onDestroyView; a null
	 * toastreceiver is what tells initData to register them again.
	 */
	private NoToastBroadcastReceiver notoastreceiver;
	private ToastBroadcastReceiver toastreceiver;
	
	/**
	 * Recreated on every initData; holds the shop id read by the merchant row and the saved login
	 * entries that loginOut clears.
	 */
	private MySharedPreferences msp;

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.fragment_person);
		setTitle(R.string.my);
		showRight(R.drawable.ic_setting, this);
		mBtnLogin = (Button) findViewById(R.id.btn_login);
		mIVUsreright = (ImageView) findViewById(R.id.iv_user_right);
		mIVUsrephoto = (CircleImageView) findViewById(R.id.iv_user_photo);
		mTVUserID = (TextView) findViewById(R.id.tv_user_id);
		mTVUserPrompt = (TextView) findViewById(R.id.tv_user_Prompt);
		mTVStoreSub = (TextView) findViewById(R.id.tv_store_submanagement);
		mTVMessage = (TextView) findViewById(R.id.tv_message);

		// Starts empty so a shop status appears only after loginState(true) finds shop info.
		mTVStoreSub.setText("");

		mRLUser = findViewById(R.id.rl_user);

		mBtnLogin.setOnClickListener(this);
		mRLUser.setOnClickListener(this);
		findViewById(R.id.tv_integral).setOnClickListener(this);
		findViewById(R.id.ll_message).setOnClickListener(this);
		findViewById(R.id.tv_coupon).setOnClickListener(this);
		findViewById(R.id.tv_exchange).setOnClickListener(this);
		findViewById(R.id.tv_collect).setOnClickListener(this);
		findViewById(R.id.tv_user_guide).setOnClickListener(this);
		findViewById(R.id.rl_merchant).setOnClickListener(this);
		findViewById(R.id.rl_publish).setOnClickListener(this);
		findViewById(R.id.rl_publish_job).setOnClickListener(this);
		findViewById(R.id.btn_out_out).setOnClickListener(this);
		// The marker is cleared first and then set only for a positive count, e.g. "3" shows it
		// while "0" or null leaves it off.
		mTVMessage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		if (BaseApp.mUserBean != null) {
			if (BaseApp.mUserBean.getMsg_unread_num() != null && Integer.parseInt(BaseApp.mUserBean.getMsg_unread_num()) > 0) {
				mTVMessage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_reminder, 0);
			}
		}
	}

	private void registerToastBroadcastReceiver() {
		toastreceiver = new ToastBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("api.4wifi.79.suncco.com.jpush");
		// Registered on the host activity, so onDestroyView must unregister it from that same
		// activity.
		getActivity().registerReceiver(toastreceiver, filter);
	}

	private void registerNoToastBroadcastReceiver() {
		notoastreceiver = new NoToastBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("api.4wifi.79.suncco.com.nojpush");
		getActivity().registerReceiver(notoastreceiver, filter);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// initData runs again on each resume, login and logout: the receivers are registered once.
		if (toastreceiver == null) {
			registerToastBroadcastReceiver();
			registerNoToastBroadcastReceiver();
		}
		msp = new MySharedPreferences(getActivity());
		if (!UserBean.isLogin()) {
			loginState(false);
		} else {
			loginState(true);
		}

	}

	/**
	 * With state true the fields of BaseApp.mUserBean are read directly, so initData passes true
	 * only when UserBean.isLogin() holds.
	 */
	private void loginState(boolean state) {
		if (state) {
			BaseApp.mImageLoader.displayNetImage(mIVUsrephoto, BaseApp.mUserBean.getHead_url());
			// The mobile number is written into the shared bean itself, so later reads of the
			// nickname see it too.
			if (TextUtils.isEmpty(BaseApp.mUserBean.getNickname())) {
				BaseApp.mUserBean.setNickname(BaseApp.mUserBean.getMobile());
			}
			mTVUserID.setText(BaseApp.mUserBean.getNickname());
			mBtnLogin.setVisibility(View.GONE);
			mIVUsreright.setVisibility(View.VISIBLE);
			mTVUserPrompt.setText(R.string.welcoming_speech);
			// The profile row is disabled in the logged-out branch, so UserInfoActivity opens from
			// it only for a logged-in user.
			mRLUser.setEnabled(true);
			// Without shop info the status text keeps its earlier value, which initViews and the
			// logged-out branch set to empty.
			if (BaseApp.mUserBean.getShop_info() != null) {
				mTVStoreSub.setText(BaseApp.mUserBean.getShop_info().getStatus_desc());
			}
			findViewById(R.id.btn_out_out).setVisibility(View.VISIBLE);
		} else {
			mBtnLogin.setVisibility(View.VISIBLE);
			mIVUsreright.setVisibility(View.GONE);
			mTVUserID.setText(R.string.not_login);
			mTVUserPrompt.setText(R.string.prerogative);
			mIVUsrephoto.setImageResource(R.drawable.ic_person_omg);
			mRLUser.setEnabled(false);
			mTVStoreSub.setText("");
			findViewById(R.id.btn_out_out).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// The login and profile screens use startActivityForResult so onActivityResult can refresh
		// this page; the other screens start from the host activity with no result.
		switch (v.getId()) {
		case R.id.btn_login:
			intent = new Intent(getActivity(), LoginActivity.class);
			startActivityForResult(intent, USER_LOGIN);
			break;
		// initViews passes this listener to showRight with the settings icon, and the settings
		// screen opens on the id iv_right.
		case R.id.iv_right:
			intent = new Intent(getActivity(), SettingActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.tv_integral:
			intent = new Intent(getActivity(), IntegralListActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.tv_collect:
			intent = new Intent(getActivity(), CollectActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.btn_out_out:
			// loginOut runs only from the dialog's onDelete callback, that is, after the user
			// confirms.
			DeleteDialog dialog = new DeleteDialog(getActivity(), "提示", "确认退出当前账号？", new DeleteDialog.OnDeleteListener() {
				@Override
				public void onDelete() {
					loginOut();
				}
			});
			dialog.show();
			break;
		case R.id.rl_user:
			intent = new Intent(getActivity(), UserInfoActivity.class);
			startActivityForResult(intent, EDIT_USER_INFO);
			break;
		case R.id.tv_exchange:
			intent = new Intent(getActivity(), ExchangeActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.ll_message:
			intent = new Intent(getActivity(), MessageListActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.tv_message:
			intent = new Intent(getActivity(), MessageListActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.tv_coupon:
			intent = new Intent(getActivity(), MyCouponActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.tv_user_guide:
			intent = new Intent(getActivity(), UserGuideActivity.class);
			getActivity().startActivity(intent);
			break;

		case R.id.rl_merchant:// 商家管理
			// A logged-out user goes to login, a logged-in user with no saved shop id goes to shop
			// creation with the createShop extra, and all other users reach the merchant manager;
			// httpSuccess stores that shop id.
			if (!UserBean.isLogin()) {
				Intent login = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivity(login);
				return;
			}
			String shopid = msp.getString("shopId");
			if (TextUtils.isEmpty(shopid)) {
				BaseApp.showToast(getActivity(), "您还没有自己的店铺，请先创建店铺！");
				Intent createShop = new Intent(getActivity(), RaiseMerchantActivity.class);
				createShop.putExtra("createShop", "createShop");
				getActivity().startActivity(createShop);
				return;
			}
			Intent manager = new Intent(getActivity(), MerchantManagerActivity.class);
			getActivity().startActivity(manager);
			break;
		case R.id.rl_publish_job:// 发布招聘
			Intent recruitments = new Intent(getActivity(), PublishActivity.class);
			// The extra is the literal text of an id name, not an int resource id; the two publish
			// rows differ only in this value.
			recruitments.putExtra("selectdId", "R.id.tv_left");
			getActivity().startActivity(recruitments);
			break;
		case R.id.rl_publish:// 发布信息
			Intent jobWanted = new Intent(getActivity(), PublishActivity.class);
			jobWanted.putExtra("selectdId", "R.id.tv_right");
			getActivity().startActivity(jobWanted);
			break;
		default:
			break;
		}
	}

	private void loginOut() {
		// setId("") must run before BaseApp.mUserBean is set to null, or it would throw a
		// NullPointerException. The shop id, sso_type, open_id, ssologin, user and password
		// entries are then emptied and auto-login is turned off. initData then re-checks
		// UserBean.isLogin() and redraws the page.
		UserBean.remove(getActivity());
		BaseApp.mUserBean.setId("");
		BaseApp.token = "";
		BaseApp.mUserBean = null;
		msp.putString("shopId", "");
		msp.putString("sso_type", "");
		msp.putString("open_id", "");
		msp.putString("ssologin", "");
		msp.putUser("");
		msp.putPassword("");
		msp.putAutoLogin(false);
		initData(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-running initData here makes the page follow login changes made on other screens.
		initData(null);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// User info is refreshed when the fragment is shown, and only for a logged-in user.
		if (!hidden && UserBean.isLogin()) {
			getUserInfoData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both result codes redraw the page; RESULT_OK returns before super.onActivityResult,
		// while other codes fall through to it.
		if (requestCode == USER_LOGIN) {
			if (resultCode == Activity.RESULT_OK) {
				initData(null);
				return;
			} else {
				initData(null);
			}
		} else if (requestCode == EDIT_USER_INFO) {
			// Not after a logout on the profile screen, which also returns RESULT_OK.
			if (resultCode == Activity.RESULT_OK && UserBean.isLogin()) {
				getUserInfoData();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	private void getUserInfoData() {
		MyParamsUtil myparams = new MyParamsUtil();
		// The request has no parameters, only the signed header; the reply is parsed as a UserBean
		// and delivered to httpSuccess under GET_USER_INFO.
		httpGet(Constants.URL_GET_USERINFO, null, myparams.GetSignHttpHeader(), UserBean.class, GET_USER_INFO);
	}

	@Override
	public void httpSuccess(int what, Object result) {
		// The GET_USER_INFO branch updates shared state and saves it without redrawing, so new
		// values appear at the next initData.
		if (what == GET_USER_INFO) {
			UserBean bean = (UserBean) result;
			// The shop id is written only when shop info is present; otherwise the old value
			// stays, e.g. the empty string left by logout still leads the merchant row to shop
			// creation.
			if (bean.getShop_info() != null) {
				msp.putString("shopId", bean.getShop_info().getShop_id());
			}
			BaseApp.mUserBean = bean;
			BaseApp.mUserBean.setId(bean.getId());
			BaseApp.token = bean.getToken();
			BaseApp.cityID = bean.getCity_id();
			BaseApp.mUserBean.save(getActivity());
		} else if (GET_USER_LOGIN == what) {
			// Unlike GET_USER_INFO, this branch also clears ssologin, turns auto-login on and
			// redraws through initData.
			msp.putString("ssologin", "");
			UserBean bean = (UserBean) result;
			if (bean.getShop_info() != null) {
				msp.putString("shopId", bean.getShop_info().getShop_id());
			}
			BaseApp.mUserBean = bean;
			BaseApp.mUserBean.setId(bean.getId());
			BaseApp.token = bean.getToken();
			BaseApp.cityID = bean.getCity_id();
			BaseApp.mUserBean.save(getActivity());
			bean.save(getActivity());
			msp.putAutoLogin(true);
			initData(null);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Both receivers are unregistered here; resetting toastreceiver to null makes the next
		// initData register them again.
		getActivity().unregisterReceiver(toastreceiver);
		getActivity().unregisterReceiver(notoastreceiver);
		toastreceiver = null;
	}

	// Clears the unread-message marker and refreshes the user info.
	private class NoToastBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignored for a logged-out user, so the marker stays off after logout.
			if (UserBean.isLogin()) {
				mTVMessage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				getUserInfoData();
			}
		}
	}

	// Shows the unread-message marker.
	private class ToastBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Uses the same drawable that initViews shows for an unread count above zero.
			if (UserBean.isLogin()) {
				mTVMessage.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_reminder, 0);
			}
		}
	}
}
