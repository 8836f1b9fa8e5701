/*
 * Lists merchants in a pull-to-refresh list with a banner pager in the header and three filter
 * popups: category, area and sort order. getData requests the contents of the three popups, and
 * each response builds a new adapter and clears the matching cached popup so its next opening uses
 * that adapter. Choosing a filter stores typeParams, area_id or sort_id and refreshes the list,
 * whose page requests are built in ptrTaskList with the stored filters. Each GET_DATA response
 * also refills the banner pager. A Handler runnable advances the banner every 3 seconds unless the
 * user is dragging it, and a location listener keeps lat and lng for distance sorting.
 */
package com.oblemex.wifi.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.GoodListItemBean;
import com.oblemex.wifi.bean.MerchantCityItemBean;
import com.oblemex.wifi.bean.MerchantCityListBean;
import com.oblemex.wifi.bean.MerchantItemBean;
import com.oblemex.wifi.bean.MerchantListBean;
import com.oblemex.wifi.bean.MerchantOrderTypeListBean;
import com.oblemex.wifi.bean.MerchantShopSortItemBean;
import com.oblemex.wifi.bean.MerchantShopSortListBean;
import com.oblemex.wifi.common.dialog.CityDialogAdapter;
import com.oblemex.wifi.common.dialog.ShopReListDialogAdapter;
import com.oblemex.wifi.common.dialog.SortReListDialogAdapter;
import com.oblemex.wifi.common.search.SearchActivitiy;
import com.oblemex.wifi.home.index.MerBannerPageAdapter2;
import com.oblemex.wifi.merchant.detail.MerchantDetailActivity;
import com.oblemex.wifi.merchant.detail.food.FoodActivity;
import com.oblemex.wifi.merchant.map.MerchantMapActivity;
import com.oblemex.wifi.utils.LocationUtil;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.widget.MyGridView;
import com.oblemex.wifi.widget.PopListWindow;
import com.oblemex.wifi.widget.RefreshListView;
import com.oblemex.wifi.widget.ShopPopListWindow2;
import com.oblemex.wifi.widget.ViewPagerIndicator;
import com.belvebex.library.core.AsyncTask;

public class MerchantListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		RefreshListView.OnPtrTaskListener, ShopPopListWindow2.onSubClicllistener {

	/**
	 * Request codes passed to httpGet and handed back to the http callbacks to tell the responses
	 * apart; GET_DATA is the paged merchant list, the others fill the popups.
	 */
	private final int GET_DATA = 1;
	private final int GET_ORDER_TYPE = 2;
	private final int GET_SHOP_SORT = 3;
	private final int GET_CITY_AREA = 5;
	private TextView mTVType;
	private TextView mTVDistrict;
	private TextView mTVSort;

	private RefreshListView mListView;
	private MerchantListAdapter mAdapter;
	private PopListWindow mSortPopWindow;
	private PopListWindow mCityPopWindow;
	private ShopPopListWindow2 mShopPopWindow;
	private SortReListDialogAdapter mSortAdapter;
	private ShopReListDialogAdapter mShopAdapter;
	private CityDialogAdapter mCityAdapter;
	private MerchantListBean listBean;
	private MyGridView mGridView;

	private Handler handler = new Handler();
	private LinearLayout headView;
	private MerBannerPageAdapter2 mBannerAdapter;
	/**
	 * Updated by the location listener and sent as "xy" in lng,lat order, only for the
	 * distance_order sort; before the first usable fix both are 0.
	 */
	private double lat, lng;

	/**
	 * Holds a "name=value" pair taken from the chosen sort item; ptrTaskList splits it on '=' into
	 * a request parameter.
	 */
	private String typeParams;
	private String area_id;
	private String sort_id;
	private View container;
	/**
	 * Pager index at which auto-advance wraps back to 0; onPageSelected maps any index onto the
	 * real banners with a modulo.
	 */
	private int slideimagecount = 10000;
	private ViewPager mViewPager;
	private ViewPagerIndicator indicator;

	/**
	 * isstart keeps a second auto-scroll runnable from being posted; isdragging is set by the page
	 * change listener and pauses auto-advance while the user drags.
	 */
	private boolean isstart;
	private boolean isdragging;
	private Runnable mRunnable;

	private void location() {
		BaseApp.mLocationUtil
				.setmOnNotifyListener(new LocationUtil.OnNotifyListener() {

					@Override
					public void onNotify() {
						// A notification without a location or with an empty address is ignored,
						// so lat and lng keep their previous values.
						if (BaseApp.mLocationUtil.getBdLocation() == null
								|| TextUtils.isEmpty(BaseApp.mLocationUtil
										.getAddress()))
							return;
						lat = BaseApp.mLocationUtil.getLatitude();
						lng = BaseApp.mLocationUtil.getLongitude();

					}
				});
		BaseApp.mLocationUtil.startDefault();
	}

	

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_merchant_list);
		showLeftBack();
		setTitle(R.string.all_merchant);
		showRight(R.drawable.ic_search, this);
		// The iv_right_sec case below opens the merchant map.
		showRightSec(R.drawable.ic_map, this);
		mTVType = (TextView) findViewById(R.id.tv_type);
		mTVType.setOnClickListener(this);
		mTVDistrict = (TextView) findViewById(R.id.tv_district);
		mTVDistrict.setOnClickListener(this);
		mTVSort = (TextView) findViewById(R.id.tv_sort);
		mTVSort.setOnClickListener(this);

		mListView = (RefreshListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
		mListView.setOnPtrTaskListener(this);

		initHeadView();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// The extras are read in a fixed order: "banner" sets the title and type label first, then
		// a non-empty "title" overrides both and makes "open" the sort_id sent with every page
		// request.
		String title = getIntent().getExtras().getString("title");

		String open = getIntent().getExtras().getString("open");
		
		String banner = getIntent().getExtras().getString("banner");
		if(!TextUtils.isEmpty(banner)){
			setTitle(banner);
			mTVType.setText("推荐商家");
		}
		
		if(!TextUtils.isEmpty(title)){
			setTitle(title);
			mTVType.setText(title);
			sort_id = open;
		} else {
			mTVType.setText("全部分类");
		}

		mTVDistrict.setText("全城");
		mTVSort.setText("综合排序");
		
		// The header is added as not selectable, so taps on the banner area are not reported as
		// merchant item clicks.
		mListView.addHeaderView(headView, null, false);

		mAdapter = new MerchantListAdapter(this);
		mAdapter.setOnChildItemClickListener(childclicler);
		mListView.setListAdapter(mAdapter);

		// Location is started before the first page is requested, but the page does not wait for a
		// fix; distance sorting uses whatever lat and lng hold at request time.
		location();
		
		getData();
		
		if (!isstart) {
			scrolloneself();
		}
		// Starts loading the list through the listener registered in initViews, so ptrTaskList
		// builds this first request.
		mListView.refresh();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the pending auto-scroll runnable, which would otherwise keep reposting itself
		// after the activity is destroyed.
		handler.removeCallbacks(mRunnable);
	}
	
	/**
	 * 轮询播放
	 */
	private void scrolloneself() {
		isstart = true;
		mRunnable = new Runnable() {

			@Override
			public void run() {
				// While dragging, only the advance is skipped; the runnable still reposts itself,
				// so auto-scroll resumes once the pager goes idle.
				if (!isdragging) {
					int currentItem = mViewPager.getCurrentItem() + 1;
					// For example, from index 9999 the next index would be 10000, which reaches
					// slideimagecount and becomes 0.
					if (currentItem >= slideimagecount) {
						currentItem = 0;
					}
					mViewPager.setCurrentItem(currentItem);
					Log.e("currentItem", "currentItem == " + currentItem);
				}
				handler.postDelayed(this, 3000);
			}
		};
		handler.postDelayed(mRunnable, 3000);
	}

	// 初始化头部
	private void initHeadView() {
		// Inflated without a parent; the banner container stays hidden until the first successful
		// list response shows it.
		headView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.head_list_index, null);
		container = headView.findViewById(R.id.fl_container);
		container.setVisibility(View.GONE);

		mViewPager = (ViewPager) headView.findViewById(R.id.vp_banner);
		// Sizes the banner to full screen width at a 2:1 ratio, e.g. 1080 by 540 pixels on a
		// 1080-pixel-wide screen.
		mViewPager.setLayoutParams(new FrameLayout.LayoutParams(
				BaseApp.mScreenWidth, BaseApp.mScreenWidth / 2));
		mViewPager.setOnPageChangeListener(mOnPageChangeListener);
		indicator = (ViewPagerIndicator) headView.findViewById(R.id.indicator);

		headView.findViewById(R.id.iv_ticket).setVisibility(View.GONE);

		mGridView = (MyGridView) headView.findViewById(R.id.gridview);
		mGridView.setVisibility(View.GONE);
		
		headView.findViewById(R.id.app_vp_banner).setVisibility(
				View.GONE);
	}

	private void getData() {
		MyParamsUtil myparams = new MyParamsUtil();
		httpGet(Constants.URL_MERCHANT_LIST, null,
				myparams.GetSignHttpHeader(), MerchantOrderTypeListBean.class,
				GET_ORDER_TYPE);
		httpGet(Constants.GET_CATEGORY_LEVEL_LIST, null,
				myparams.GetSignHttpHeader(), MerchantShopSortListBean.class,
				GET_SHOP_SORT);
		// The area list is requested with a fixed parentid, and its response fills the area popup.
		myparams.addNameAndValue("parentid", "382");
		httpGet(Constants.GET_GET_AREA_LIST, myparams.formatParams(),
				myparams.GetSignHttpHeader(), MerchantCityListBean.class,
				GET_CITY_AREA);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
			 SearchActivitiy.startSearchActivity(this, SearchActivitiy.FLAG_MERCHANT);
			break;
		case R.id.tv_type:
			showShopPopWindow();
			break;
		case R.id.tv_district:
			showCityPopWindow();
			break;
		case R.id.tv_sort:
			showSortPopWindow();
			break;
		case R.id.iv_right_sec:
			Intent intent = new Intent(this, MerchantMapActivity.class);
			startActivity(intent);
			break;
		// Retry from the error view reloads the popup data as well as the list.
		case R.id.ll_error:
			getData();
			mListView.refresh();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MerchantItemBean item = mAdapter.getItem(position);
		Intent intent = new Intent(this, MerchantDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("merchant", item);
		bundle.putString("mer", item.getShop_id());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public AsyncTask<?, ?, ?> ptrTaskList(int page) {
		// Builds one page request from the current filters; for example typeParams
		// "distance_order=1" adds distance_order=1 plus xy=lng,lat, and empty sort_id or area_id
		// values are left out.
		MyParamsUtil myparams = new MyParamsUtil();
		if (!TextUtils.isEmpty(typeParams)) {
			String[] split = typeParams.split("=");
			String type = split[0];
			String desc = split[1];
			myparams.addNameAndValue("" + type, "" + desc);
			if (type.equals("distance_order")) {
				myparams.addNameAndValue("xy", lng + "," + lat);
			}
		}

		if (!TextUtils.isEmpty(sort_id)) {
			myparams.addNameAndValue("sort_id", "" + sort_id);
		}
		if (!TextUtils.isEmpty(area_id)) {
			myparams.addNameAndValue("area_id", "" + area_id);
		}

		// Page number and status are sent with every request, whatever filters are set.
		myparams.addNameAndValue("page", "" + page);
		myparams.addNameAndValue("status", "on");
		return httpGet(Constants.URL_MERCHANT_LIST, myparams.formatParams(),
				myparams.GetSignHttpHeader(), MerchantListBean.class,
				GET_DATA);
	}

	@Override
	public boolean httpStart(int what) {
		return super.httpStart(what);
	}

	@Override
	public boolean httpStop(int what) {
		// Only the list request is passed on to the base stop handling; the three popup requests
		// return true without it.
		if (GET_DATA == what)
			return super.httpStop(what);
		return true;
	}

	@Override
	public void httpSuccess(int what, Object result) {
		switch (what) {
		case GET_DATA:
			// Every list response, including later pages, replaces the banner adapter and resets
			// the indicator count to that response's banner list size.
			container.setVisibility(View.VISIBLE);
			listBean = (MerchantListBean) result;
			mBannerAdapter = new MerBannerPageAdapter2(this,
					listBean.getBannerlist());
			mViewPager.setAdapter(mBannerAdapter);
			indicator.setCount(listBean.getBannerlist().size());

			hideNetError();
			mListView.taskSuccess(result);
			// The adapter count after taskSuccess decides between showing the list and showing the
			// no-merchant message.
			if (mAdapter.getCount() > 0) {
				mListView.setVisibility(View.VISIBLE);
			} else {
				mListView.setVisibility(View.GONE);
				showNothing(R.string.no_merchant_info);
			}
			break;
		case GET_ORDER_TYPE:
			MerchantOrderTypeListBean typeBean = (MerchantOrderTypeListBean) result;
			mSortAdapter = new SortReListDialogAdapter(this,
					typeBean.getList());
			// Clearing the cached popup makes the next showSortPopWindow build it around this new
			// adapter.
			mSortPopWindow = null;
			break;
		case GET_SHOP_SORT:
			MerchantShopSortListBean sortBean = (MerchantShopSortListBean) result;
			// A "全部分类" entry with id "0" is put first, and only when the server list is non-empty.
			if (sortBean.getList() != null && sortBean.getList().size() > 0) {
				sortBean.getList().add(0, new MerchantShopSortItemBean("0", "全部分类"));
			}
			mShopAdapter = new ShopReListDialogAdapter(this,
					sortBean.getList());
			mShopPopWindow = null;
			break;
		case GET_CITY_AREA:
			MerchantCityListBean cityBean = (MerchantCityListBean) result;
			// The "全城" entry carries id "0"; choosing it sets area_id to "0", which is non-empty
			// and so is still sent as a parameter.
			if (cityBean.getList() != null && cityBean.getList().size() > 0) {
				cityBean.getList().add(0, new MerchantCityItemBean("0", "全城"));
			}
			mCityAdapter = new CityDialogAdapter(this, cityBean.getList());
			mCityPopWindow = null;
			break;

		default:
			break;
		}
	}

	@Override
	public void httpFailure(int what, Object result) {
		mListView.taskFailure();
		// With nothing loaded, the list is hidden and the error view is shown with this activity
		// as its click listener; otherwise the base failure handling runs.
		if (mAdapter.getCount() == 0) {
			mListView.setVisibility(View.GONE);
			showNetError(this);
		} else {
			super.httpFailure(what, result);
		}
	}

	@Override
	public void httpError(int what, Throwable e) {
		mListView.taskFailure();
		if (mAdapter.getCount() == 0) {
			mListView.setVisibility(View.GONE);
			showNetError(this);
		} else {
			super.httpError(what, e);
		}
	}

	private void showCityPopWindow() {
		// The window is dimmed to 0.8 alpha while a popup is open, and onDismissListener restores
		// it to 1.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.8f;
		getWindow().setAttributes(params);
		// The popup is built once and cached until a new area response clears it.
		if (mCityPopWindow == null) {
			// The popup is built with the area adapter of the last area response.
			mCityPopWindow = new PopListWindow(this, mCityAdapter, null,
					new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							mCityAdapter.setSelectedPosition(position);
							mTVDistrict.setText(mCityAdapter.getItem(position)
									.getName());
							area_id = mCityAdapter.getItem(position).getCity_id();
							mCityPopWindow.dismiss();
							mListView.refresh();
						}
					}, null);
			// The area list is limited to a third of the screen height.
			mCityPopWindow.setHeight(BaseApp.mScreenHeight / 3);
		}
		mCityPopWindow.showAsDropDown(mTVDistrict, 0, 1);
		mCityPopWindow.setOnDismissListener(onDismissListener);
	}

	private void showSortPopWindow() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.8f;
		getWindow().setAttributes(params);
		if (mSortPopWindow == null) {
			mSortPopWindow = new PopListWindow(this, mSortAdapter,
					null, new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// The chosen item's params replace typeParams before the refresh, so
							// the new page request uses the new sort.
							mSortAdapter.setSelectedPosition(position);
							mTVSort.setText(mSortAdapter.getItem(position)
									.getTitle());
							typeParams = mSortAdapter.getItem(position)
									.getParams();
							mSortPopWindow.dismiss();
							mListView.refresh();
						}
					}, null);
		}
		mSortPopWindow.showAsDropDown(mTVSort, 0, 1);
		mSortPopWindow.setOnDismissListener(onDismissListener);
	}

	private void showShopPopWindow() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.8f;
		getWindow().setAttributes(params);
		if (mShopPopWindow == null) {
			// Selections in this popup come back through onComplter, registered here as the
			// clicker.
			mShopPopWindow = new ShopPopListWindow2(this, mShopAdapter);
			mShopPopWindow.setClicker(this);
		}
		mShopPopWindow.showAsDropDown(mTVType, 0, 1);
		mShopPopWindow.setOnDismissListener(onDismissListener);
	}

	private android.widget.AdapterView.OnItemClickListener childclicler = new android.widget.AdapterView.OnItemClickListener() {
		public void onItemClick(android.widget.AdapterView<?> parent,
				android.view.View view, int position, long id) {
			// The parent's tag holds the merchant's row position, and the clicked position indexes
			// into that merchant's goods list.
			Integer tag = (Integer) parent.getTag();
			MerchantItemBean item = mAdapter.getItem(tag);
			GoodListItemBean goodListItemBean = item
					.getGoods_list().get(position);

			Intent intent = new Intent(MerchantListActivity.this,
					FoodActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("product", goodListItemBean);
			intent.putExtras(bundle);
			startActivity(intent);
		};
	};
	private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
		}
	};

	private ViewPager.OnPageChangeListener mOnPageChangeListener =  new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				isdragging = false;
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				isdragging = true;
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			if (listBean != null) {
				// Maps the large pager index onto a real banner, e.g. position 12 with 5 banners
				// selects indicator 2.
				int i = position % listBean.getBannerlist().size();
				indicator.setSeletion(i);
			}
		}
	};

	@Override
	public void onComplter(String title, String id) {
		mTVType.setText(title);
		setTitle(title);
		sort_id = id;
		mShopPopWindow.dismiss();
		mListView.refresh();		
	}

}
