/*
 * Drives the home tab, which has a pull-to-refresh merchant list whose header holds an
 * auto-scrolling ad banner and a paged grid of app shortcuts, plus a title-bar button that opens a
 * Wi-Fi network popup. Loading is chained: initData fires the update check and the app-list
 * request, and only that request's success builds the header and list adapter and then requests
 * the ads and the merchant list. A pull-to-refresh or an error retry therefore reruns the whole
 * chain. All requests share the httpSuccess, httpFailure and httpError callbacks and are told
 * apart by their integer request codes. Wi-Fi state comes from HomeActivity's WifiAdmin and its
 * notify callbacks, which update the title text and the popup list.
 */
package com.oblemex.wifi.home.index;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.app.AppActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.BaseFragment;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.AddListBean;
import com.oblemex.wifi.bean.AppInfonBean;
import com.oblemex.wifi.bean.HomeAppListBean;
import com.oblemex.wifi.bean.HomeMerchantListBean;
import com.oblemex.wifi.bean.MerchantItemBean;
import com.oblemex.wifi.bean.UpdateBean;
import com.oblemex.wifi.bean.UserBean;
import com.oblemex.wifi.common.web.WebActivity;
import com.oblemex.wifi.coupon.CouponActivity;
import com.oblemex.wifi.home.HomeActivity;
import com.oblemex.wifi.merchant.MerchantListActivity;
import com.oblemex.wifi.merchant.detail.MerchantDetailActivity;
import com.oblemex.wifi.utils.CommonUtils;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.widget.MyGridView;
import com.oblemex.wifi.widget.PopListWindow;
import com.oblemex.wifi.widget.RefreshListView;
import com.oblemex.wifi.widget.ViewPagerIndicator;
import com.oblemex.wifi.wifi.WifiAdmin;
import com.oblemex.wifi.wifi.WifiDialog;
import com.oblemex.wifi.wifi.WifiListAdapter;
import com.belvebex.library.core.AsyncTask;

/**
 * 
 * 首页FRAGMENT
 * 
 */
public class IndexFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, HomeActivity.OnNotifyListener, RefreshListView.OnPtrTaskListener,
		AppPagerAdapter.OnSelectListener {
	/**
	 * Host activity, cast in initData; it supplies the WifiAdmin and receives this fragment as its
	 * notify listener.
	 */
	private HomeActivity mContext;
	private boolean first = false;
	private RefreshListView mListView;
	private View headBar;
	private ImageView mIVWifi;
	private TextView mTVWifi;
	/**
	 * Taken from HomeActivity on the first Wi-Fi tap and null until then, like mWifiAdapter below.
	 */
	private WifiAdmin wifiAdmin;
	private WifiListAdapter mWifiAdapter;
	private PopListWindow mPopwindow;
	/**
	 * Row of the Wi-Fi popup last tapped, or -1 when none; onNotifyFaile uses it to find which
	 * network's configuration to drop.
	 */
	private int selectedPosition;
	private WifiDialog mDialog;
	private View container;

	private Handler handler = new Handler();// UI线程的handler(轮询)
	private ViewPager mViewPager;
	private HomeBannerPageAdapter mBannerAdapter;

	private ViewPagerIndicator indicator;

	private Runnable mRunnable;

	private boolean isdragging; // 手指在滚动图片区域滚动flag
	private int slideimagecount = 10000; // 轮播页总数，从中间开始
	private boolean isstart; // 开始

	private MyGridView mGridView;
	private LinearLayout headView;
	private MerchantListAdapter mAdapter; // 商家列表适配器
	
	private AppPagerAdapter mAppAdapter;
	private ViewPager mAppViewPager;
	private ViewPagerIndicator appIndicator;
	// 广告
	private AddListBean addBean;
	// APP
	private HomeAppListBean appBean;
	// 获取服务器httpGet的标志
	private final int HTTP_UPDATE = 1;
	private final int GET_ADDLIST = 2;
	private final int GET_HOME_LIST = 3;
	private final int GET_HOME_APPLIST = 4;
	private final int GET_LOGIN = 5;

	/**
	 * Binds the title bar, the Wi-Fi toggle and the list, then builds the list header, which is
	 * attached to the list only later, on the first app-list success.
	 */
	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.fragment_index);
		headBar = findViewById(R.id.head_bar);
		findViewById(R.id.ll_wifi).setOnClickListener(this);
		mTVWifi = (TextView) findViewById(R.id.tv_wifi);
		mIVWifi = (ImageView) findViewById(R.id.iv_wifi);
		mListView = (RefreshListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
		mListView.setOnPtrTaskListener(this);
		mTVWifi.setText("Wifi");
		initHeadView();
	}
/**
 * 数据信息 加载
 */
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// -1 marks that no Wi-Fi row has been picked yet.
		selectedPosition = -1;
		mContext = (HomeActivity) getActivity();
		// 检查版本更新
		checkUpdate();
		// 获取应用列表
		getApplist();
		// isstart keeps a second banner timer from being scheduled if initData runs again on the
		// same instance.
		if (!isstart)
			scrolloneself();

	}

	/**
	 * 检查版本更新
	 */
	private void checkUpdate() {
		MyParamsUtil myparams = new MyParamsUtil();
		httpPost(UpdateBean.URL, null, myparams.GetSignHttpHeader(),
				UpdateBean.class, HTTP_UPDATE);
	}
/**
 * 获取应用信息
 */
	private void getApplist() {
		MyParamsUtil myparams = new MyParamsUtil();
		// First request of the load chain; its success branch starts the ads and merchant-list
		// requests.
		httpGet(Constants.URL_GET_HOME_LIST_INFO, null,
				myparams.GetSignHttpHeader(), HomeAppListBean.class,
				GET_HOME_APPLIST);
	}

	/**
	 * 获取商家列表
	 */
	private void getListDate() {
		MyParamsUtil myparams = new MyParamsUtil();
		// Same endpoint as getApplist, but parsed as HomeMerchantListBean and routed to the list
		// under GET_HOME_LIST.
		httpGet(Constants.URL_GET_HOME_LIST_INFO, null,
				myparams.GetSignHttpHeader(), HomeMerchantListBean.class,
				GET_HOME_LIST);
	}

	/**
	 * 获取广告列表
	 */
	private void getAddList() {

		MyParamsUtil myparams = new MyParamsUtil();
		// Requests only the ads with type=index.
		myparams.addNameAndValue("type", "index");
		httpGet(Constants.URL_GET_ADDS, myparams.formatParams(),
				myparams.GetSignHttpHeader(), AddListBean.class, GET_ADDLIST);

	}

	@Override
	public void onResume() {
		
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the Wi-Fi popup when leaving the screen; its dismiss listener then restores the
		// window alpha, title and arrow.
		if (mPopwindow != null) {
			mPopwindow.dismiss();
		}

	}

	@Override
	public boolean httpStart(int what) {
		return super.httpStart(what);
	}

	@Override
	public boolean httpStop(int what) {
		// Only GET_HOME_LIST passes its stop to BaseFragment; the update check and every other
		// code return true without calling the base handling.
		return  HTTP_UPDATE == what ? true : (GET_HOME_LIST == what ? super
				.httpStop(what) : true);
	}

	@Override
	public void httpSuccess(int what, Object result) {
		switch (what) {
		case HTTP_UPDATE:
			UpdateBean updateBean = (UpdateBean) result;
			updateBean.checkUpdate(getActivity(), true);
			break;
		case GET_ADDLIST:
			// The banner frame stays hidden from initHeadView until ads arrive.
			container.setVisibility(View.VISIBLE);
			addBean = (AddListBean) result;
			mBannerAdapter = new HomeBannerPageAdapter(getActivity(), addBean);

			mViewPager.setAdapter(mBannerAdapter);
			// Starts mid-range at 10000 / 2 = 5000 so the banner can be swiped both ways; with 3
			// ads onPageSelected maps this to dot 5000 % 3 = 2.
			mViewPager.setCurrentItem(this.slideimagecount / 2);
			indicator.setCount(addBean.getList().size());
			break;

		case GET_HOME_LIST:
			hideNetError();
			// The list may have been hidden by an earlier failure; the merchant data itself goes
			// to the list's task callback.
			mListView.setVisibility(View.VISIBLE);
			mListView.taskSuccess(result);

			break;

		case GET_HOME_APPLIST:
			appBean = (HomeAppListBean) result;
			mAppAdapter = new AppPagerAdapter(mContext, appBean);
			mAppAdapter.setSelecter(this);
			mAppViewPager.setAdapter(mAppAdapter);
			appIndicator.setCount(mAppAdapter.getCount());

			// A fresh merchant adapter replaces the old one on each run of the chain, before the
			// merchant list is requested.
			mAdapter = new MerchantListAdapter(getActivity());
			// This success runs again on every pull-to-refresh and error retry, so headerAdded keeps the
			// header from being added more than once.
			if (!headerAdded) {
				mListView.addHeaderView(headView, null, false);
				headerAdded=true;
			}
			mListView.setListAdapter(mAdapter);
			// Ads and merchant list are requested only after the header and adapter exist, since
			// their success branches write into them.
			getAddList();
			getListDate();
			break;

		case GET_LOGIN:
			UserBean bean = (UserBean) result;
			// Stores the logged-in user, its token and its city globally and persists the user.
			BaseApp.mUserBean = bean;
			
			BaseApp.mUserBean.setId(bean.getId());
			
			BaseApp.token = bean.getToken();
			BaseApp.cityID = bean.getCity_id();
			BaseApp.mUserBean.save(getActivity());
			
			bean.save(getActivity());

		default:
			break;
		}

	}

	@Override
	public void httpFailure(int what, Object result) {
		// Every failed request, whatever its code, hides the list and shows the network error view
		// with this fragment as its click listener.
		mListView.setVisibility(View.GONE);
		hideLoading();
		showNetError(this);
	}

	@Override
	public void httpError(int what, Throwable e) {
		hideLoading();
		mListView.setVisibility(View.GONE);
		showNetError(this);
	}

	

	@Override
	public void onBackPressed() {

		// A back press first closes an open Wi-Fi popup and only otherwise goes to the default
		// handling.
		if (mPopwindow != null && mPopwindow.isShowing()) {
			mPopwindow.dismiss();

		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Records only that a scan notification has arrived.
	 */
	@Override
	public void onNotifyScan() {
		if (!first) {

			first = true;

		}
	}

	@Override
	public void onNotifySuccess() {
		// Called once a connection succeeds: shows the connected SSID, then refreshes and closes
		// an open popup.
		if (!TextUtils.isEmpty(wifiAdmin.getSSID())) {
			mTVWifi.setText(wifiAdmin.getSSID());
		} else {
			mTVWifi.setText("未连接");
		}

		if (mPopwindow != null && mPopwindow.isShowing()) {
			mWifiAdapter.notifyWifiDataChange(false);// wifi列表
			mPopwindow.dismiss();
		}

	}

	@Override
	public void onNotifyFaile() {
		mTVWifi.setText("未连接");
		// Drops the saved configuration of the network last picked in the popup; this listener is
		// registered only once mWifiAdapter exists, so the adapter is set here.
		if (selectedPosition != -1) {
			ScanResult result = mWifiAdapter.getItem(selectedPosition);
			if (result != null) {
				wifiAdmin.removeConfiguration(result.SSID);
				if (mPopwindow != null && mPopwindow.isShowing()) {
					mWifiAdapter.setselectedSSID(null);
					mWifiAdapter.notifyWifiDataChange(false);
				}

			}

		}
		mWifiAdapter.notifyWifiDataChange(true);
	}

	private void initHeadView() {
		// Inflated without a parent so it can be added as a list header later.
		headView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.head_list_index, null);
		container = headView.findViewById(R.id.fl_container);
		container.setVisibility(View.GONE);
		mViewPager = (ViewPager) headView.findViewById(R.id.vp_banner);
		// Banner and app pager are both screen width by half the width, e.g. 1080 by 540 pixels.
		mViewPager.setLayoutParams(new FrameLayout.LayoutParams(
				BaseApp.mScreenWidth, BaseApp.mScreenWidth / 2));
		mViewPager.setOnPageChangeListener(mOnPageChangeListener);
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setCurrentItem(this.slideimagecount / 2);
		indicator = (ViewPagerIndicator) headView.findViewById(R.id.indicator);

		appIndicator = (ViewPagerIndicator) headView
				.findViewById(R.id.app_indicator);
		appIndicator.setVisibility(View.VISIBLE);

		mAppViewPager = (ViewPager) headView.findViewById(R.id.app_vp_banner);

		mAppViewPager.setLayoutParams(new FrameLayout.LayoutParams(
				BaseApp.mScreenWidth, BaseApp.mScreenWidth / 2));
		mAppViewPager.setOnPageChangeListener(mOnPageAppChangeListener);

		headView.findViewById(R.id.iv_ticket)
				.setOnClickListener(this);

	}

	private void scrolloneself() {// 滚动器实现
		// Marks the timer as started so initData does not schedule a second one.
		isstart = true;
		this.mRunnable = new Runnable() {
			public void run() {
				// Skips a tick while the user drags but keeps rescheduling, so auto-scroll resumes
				// afterwards.
				if (!isdragging) {
					int i = mViewPager.getCurrentItem() + 1;
					// Wraps to page 0 after the last of the 10000 virtual pages.
					if (i >= slideimagecount) {
						i = 0;
					}
					mViewPager.setCurrentItem(i);
				}
				// Reposts itself every 3 seconds until onDestroyView removes the callback.
				handler.postDelayed(this, 3000);
			}
		};
		handler.postDelayed(mRunnable, 3000);
	}

	/**
	 * 列表头部是否已添加，避免重复添加
	 */
	private boolean headerAdded = false;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_wifi:
			// wifiAdmin (HomeActivity's) and the adapter are set on the first tap; the notify
			// listener is registered once, with the adapter.
			if (wifiAdmin == null) {
				wifiAdmin = mContext.getWifiAdmin();
			}
			if (mWifiAdapter == null) {
				mWifiAdapter = new WifiListAdapter(mContext, wifiAdmin);
				mContext.setOnNotifyListener(this);
			}
			// When Wi-Fi is not fully enabled, only refreshes the adapter and shows a wait toast
			// instead of opening the popup.
			if (wifiAdmin.checkState() != android.net.wifi.WifiManager.WIFI_STATE_ENABLED) {
				mWifiAdapter.notifyWifiDataChange(true);
				BaseApp.showToast(getActivity(), "正在打开wifi,请稍候...");
			} else {
				showPopWindow();
			}
			// The label shows the SSID only if Wi-Fi is actually connected.
			if (!TextUtils.isEmpty(wifiAdmin.getSSID())
					&& CommonUtils.isWifiConnected(getActivity())) {

				mTVWifi.setText(wifiAdmin.getSSID());
			} else {
				mTVWifi.setText("未连接");
			}
			break;
		case R.id.iv_ticket:
			Intent intent = new Intent(getActivity(), CouponActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_error:
			// Retry restarts the load chain from the app list.
			getApplist();
			break;
		}
	}

	/**
	 * 显示Wifi列表弹出窗口
	 * 
	 */
	private void showPopWindow() {
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		// Dims the activity window behind the popup; the dismiss listener puts alpha back to 1.
		lp.alpha = 0.75f;
		getActivity().getWindow().setAttributes(lp);
		mWifiAdapter.notifyWifiDataChange(true);
		// Toggles, so a tap while the popup shows closes it.
		if (mPopwindow != null && mPopwindow.isShowing()) {
			mPopwindow.dismiss();
		} else {
			if (mPopwindow == null) {
				initPopwindow();
			}
			mPopwindow.showAsDropDown(headBar, 0, 1);
			mPopwindow.setHeight(BaseApp.mScreenHeight / 3);
			mIVWifi.setImageResource(R.drawable.ic_arrow_small_up);
			setTitle(R.string.connect_wifi);
		}
	}

	private void initPopwindow() {

		mPopwindow = new PopListWindow(getActivity(), mWifiAdapter, null,
				mOnItemClickListener, null);
		mPopwindow.setHeight(BaseApp.mScreenHeight / 3);
		mPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Undoes what showPopWindow changed: full opacity, the index title and the down
				// arrow.
				WindowManager.LayoutParams lp = getActivity().getWindow()
						.getAttributes();
				lp.alpha = 1f;
				getActivity().getWindow().setAttributes(lp);
				setTitle(R.string.index);
				mIVWifi.setImageResource(R.drawable.ic_arrow_small_down);
				if (!TextUtils.isEmpty(wifiAdmin.getSSID())
						&& CommonUtils.isWifiConnected(getActivity())) {

					mTVWifi.setText(wifiAdmin.getSSID());
				} else {
					mTVWifi.setText("未连接");
				}
			}
		});

	}

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING:// 开始滚动
				isdragging = true;
				break;
			case ViewPager.SCROLL_STATE_IDLE:// 滚动结束
				isdragging = false;
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			if (addBean != null) {
				// Folds the virtual position into an ad index, e.g. position 5001 with 3 ads gives
				// dot 0.
				int i = (position) % addBean.getList().size();
				indicator.setSeletion(i);
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the merchant list is handled here; the Wi-Fi popup has its own listener below.
		if (parent == mListView) {
			MerchantItemBean merchant = mAdapter
					.getItem(position);
			Intent intent = new Intent(getActivity(),
					MerchantDetailActivity.class);
			Bundle bundle = new Bundle();
			// Passes the whole item plus its shop id under "mer", the same key the banner uses for
			// shop_detail taps.
			bundle.putSerializable("merchant", merchant);
			bundle.putString("mer", merchant.getShop_id());
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	// Wifi列表的点击
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The label reads disconnected until HomeActivity reports success.
			mTVWifi.setText("未连接");
			selectedPosition = position;
			final ScanResult result = mWifiAdapter.getItem(position);
			mWifiAdapter.setselectedSSID(result.SSID);
			// 连接wifi
			boolean isResult = wifiAdmin.resumeWifi(result.SSID);
			if (!isResult) {
				// 安全类型为1时无密码
				int type = wifiAdmin.getSecurityType(result);
				if (type == 1) {
					wifiAdmin.addConfiguration(result.SSID, "");
					if (mPopwindow != null && mPopwindow.isShowing()) {
						mWifiAdapter.notifyDataSetChanged();
					}
				} else {
					// Other security types ask for a password; submit adds the configuration with
					// it, and cancel clears the selection and closes the dialog.
					mDialog = new WifiDialog(mContext, result.SSID);
					mDialog.setOnDialogClickListener(new WifiDialog.OnDialogClickListener() {

						@Override
						public void submit() {
							wifiAdmin.addConfiguration(result.SSID,
									mDialog.getPwd());
							if (mPopwindow != null && mPopwindow.isShowing()) {
								mWifiAdapter.notifyDataSetChanged();
							}
						}

						@Override
						public void cancel() {
							mTVWifi.setText("未连接");
							mWifiAdapter.setselectedSSID(null);
							mWifiAdapter.notifyDataSetChanged();
							if (mDialog != null && mDialog.isShowing()) {
								mDialog.dismiss();
								mDialog = null;
							}
						}
					});
					mDialog.show();
				}
			} else {
				if (mPopwindow != null && mPopwindow.isShowing()) {
					mWifiAdapter.notifyWifiDataChange(false);
				}

			}
		}
	};

	// 应用页的切换
	private ViewPager.OnPageChangeListener mOnPageAppChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// App pages map one-to-one to indicator dots, with no wraparound.
			appIndicator.setSeletion(position);
		}
	};

	@Override
	public AsyncTask<?, ?, ?> ptrTaskList(int offset) {

		// Pull-to-refresh reruns the whole load chain; it returns null because the result arrives
		// through httpSuccess under GET_HOME_LIST and mListView.taskSuccess.
		getApplist();
		return null;
	}
	
	@Override
	public void onSelect(int page, int position) {
		// Flattens the pair at 8 entries per page, e.g. page = 1, position = 3 gives list index 11.
		int index=page*8+position;
		// appBean is the data the app pager was built from in GET_HOME_APPLIST, so the flattened
		// index points into that same list.
		AppInfonBean bean = appBean.getList().get(index);
		// open_type picks the target: the app screen, a merchant list given title and content, or
		// an in-app web page; any other value does nothing.
		if (bean.getOpen_type().equals("app")) {
			Intent intent = new Intent(getActivity(), AppActivity.class);
			startActivity(intent);
		} else if (bean.getOpen_type().equals("shop")) {
			Intent intent = new Intent(getActivity(), MerchantListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", bean.getTitle()+"");
			bundle.putString("open", bean.getOpen_content()+"");
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (bean.getOpen_type().equals("browser")) {
			WebActivity.startWebActivity(getActivity(),
					bean.getTitle(), bean.getApi_url());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the banner timer so it no longer moves the destroyed pager.
		handler.removeCallbacks(mRunnable);
	}


}
