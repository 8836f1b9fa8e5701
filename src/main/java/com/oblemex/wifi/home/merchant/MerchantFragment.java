/*
 * Shows a pull-to-refresh list of nearby merchants, with a banner carousel in the list header and
 * three drop-down filters for category, district and sort order. initData starts location and
 * sends three requests that fill the filter adapters, then refreshes the list, which calls
 * ptrTaskList for each page. Every response comes back through httpSuccess, told apart by its
 * request code. A filter choice is stored in sort_id, area_id or typeParams and triggers a new
 * refresh, so the next page request carries it. The banner advances every three seconds through a
 * runnable that reposts itself on a shared Handler, and onDestroyView removes it.
 */
package com.oblemex.wifi.home.merchant;

import android.content.Intent;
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
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.BaseFragment;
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
import com.oblemex.wifi.merchant.MerchantListAdapter;
import com.oblemex.wifi.merchant.detail.MerchantDetailActivity;
import com.oblemex.wifi.merchant.detail.food.FoodActivity;
import com.oblemex.wifi.utils.LocationUtil;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.widget.MyGridView;
import com.oblemex.wifi.widget.PopListWindow;
import com.oblemex.wifi.widget.RefreshListView;
import com.oblemex.wifi.widget.ShopPopListWindow2;
import com.oblemex.wifi.widget.ViewPagerIndicator;
import com.belvebex.library.core.AsyncTask;
import com.belvebex.library.http.params.HttpParams;

/**
 * 商家
 * 
 */
public class MerchantFragment extends BaseFragment implements RefreshListView.OnPtrTaskListener, AdapterView.OnItemClickListener,View.OnClickListener,ShopPopListWindow2.onSubClicllistener{

	private MerchantListAdapter mAdapter;
	private RefreshListView mListView;
	private View container;
	private LinearLayout headView;
	private MyGridView mGridView;
	private ViewPager mViewPager;
	private ViewPagerIndicator indicator;
	private MerBannerPageAdapter2 mBannerAdapter; // 广告条

	private TextView mTVType;
	private ShopPopListWindow2 mShopPopWindow; // 四大天王弹窗
	private ShopReListDialogAdapter mShopAdapter; // 四大天王适配器

	private TextView mTVDistrict;
	private PopListWindow mCityPopWindow; // 城区弹窗
	private CityDialogAdapter mCityAdapter; // 城区适配器

	private TextView mTVSort;
	private PopListWindow mSortPopWindow; // 排序弹窗
	private SortReListDialogAdapter mSortAdapter; // 排序适配器
	/**
	 * Holds the chosen sort item's params as "name=value", which ptrTaskList splits on "=".
	 */
	private String typeParams; // 排序接口参数

	private TextView mTVLocation;
	private ImageView mIVRefresh;
	/**
	 * Stays 0.0 until the location listener in location() reports a position with a non-empty
	 * address.
	 */
	private double lat; // 纬度
	private double lng; // 经度
	private String sort_id; // 四大天王id
	private String area_id; // 城市id
	/**
	 * The request codes passed to httpGet are handed back to httpSuccess, httpStop and the failure
	 * callbacks, which switch on them.
	 */
	private final int GET_ORDER_TYPE = 1;
	private final int GET_DATA = 2;
	private final int GET_SHOP_SORT = 3; // 四大天王类型
	private final int GET_CITY_AREA = 5; // 城区
	private final int mRequestCode = 12; // 跳转码
	/**
	 * Last list response, kept so onPageSelected can map a page to a banner index.
	 */
	private MerchantListBean listBean;

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.fragment_merchant);
		setTitle("附近商家");
		this.showRight(R.drawable.ic_search, this);
		mTVType = (TextView) this.findViewById(R.id.tv_type);
		mTVType.setOnClickListener(this);
		mTVDistrict = (TextView) this.findViewById(R.id.tv_district);
		mTVDistrict.setOnClickListener(this);
		mTVSort = (TextView) this.findViewById(R.id.tv_sort);
		mTVSort.setOnClickListener(this);

		this.findViewById(R.id.ll_location).setOnClickListener(this);
		mTVLocation = (TextView) this.findViewById(R.id.tv_location);
		mIVRefresh = (ImageView) this.findViewById(R.id.iv_refresh_location);

		mListView = (RefreshListView) this.findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
		mListView.setOnPtrTaskListener(this);

		initHeadView();
	}

	/**
	 * 初始化头
	 */
	private void initHeadView() {
		// The header only takes the list once initData calls addHeaderView; most of its parts are
		// hidden here, and the banner container stays GONE until the first list response arrives.
		headView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.head_list_index, null);
		container = headView.findViewById(R.id.fl_container);
		container.setVisibility(View.GONE);

		mViewPager = (ViewPager) headView.findViewById(R.id.vp_banner);
		// Makes the banner screen-wide and half as tall, e.g. a 1080 px wide screen gives 1080 x
		// 540.
		mViewPager.setLayoutParams(new FrameLayout.LayoutParams(BaseApp.mScreenWidth, BaseApp.mScreenWidth / 2));
		mViewPager.setOnPageChangeListener(mOnPageChangeListener);
		indicator = (ViewPagerIndicator) headView.findViewById(R.id.indicator);
		headView.findViewById(R.id.iv_ticket).setVisibility(View.GONE);

		mGridView = (MyGridView) headView.findViewById(R.id.gridview);
		mGridView.setVisibility(View.GONE);
		headView.findViewById(R.id.app_vp_banner).setVisibility(View.GONE);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		mTVType.setText("全部分类");
		mTVDistrict.setText("全城");
		mTVSort.setText("综合排序");

		// Passing false makes the header not selectable.
		mListView.addHeaderView(headView, null, false);
		mAdapter = new MerchantListAdapter(getActivity());
		mAdapter.setOnChildItemClickListener(childclicler);
		mListView.setListAdapter(mAdapter);
		// Location starts before the first refresh, but the list request does not wait for it, so
		// an early distance sort may send "0.0,0.0".
		location();
		getData();
		// isstart keeps a second initData call from starting a second carousel chain on the same
		// handler.
		if (!isstart)
			scrolloneself();
		mListView.refresh();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Without this, the runnable would keep reposting itself and touching mViewPager after the
		// view is gone.
		handler.removeCallbacks(mRunnable);
	}

	//轮播图
	private void scrolloneself() {
		isstart=true;
		mRunnable = new Runnable() {
			@Override
			public void run() {
				if (!isdragging) { // 未拖动
					// Wraps to page 0 at slideimagecount, e.g. from page 9999 the next step goes
					// to 0.
					int i = mViewPager.getCurrentItem() + 1;
					if (i >= slideimagecount)
						i = 0;
					mViewPager.setCurrentItem(i);
				}
				// Reposts itself even while the user is dragging, so auto-scroll resumes once the
				// drag ends.
				handler.postDelayed(this, 3000);
			}
		};
		handler.postDelayed(mRunnable, 3000);
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		MyParamsUtil myparams = new MyParamsUtil();
		// The order-type list comes from the merchant list URL with no params and is stored under
		// GET_ORDER_TYPE, not GET_DATA.
		httpGet(Constants.URL_MERCHANT_LIST, null, myparams.GetSignHttpHeader(), MerchantOrderTypeListBean.class, GET_ORDER_TYPE);
		httpGet(Constants.GET_CATEGORY_LEVEL_LIST, null, myparams.GetSignHttpHeader(), MerchantShopSortListBean.class, GET_SHOP_SORT);
		HttpParams params = new HttpParams();
		// parentid is put both into myparams, before the area request's header is built from it,
		// and into the query params.
		myparams.addNameAndValue("parentid", "382");
		params.put("parentid", "382");
		httpGet(Constants.GET_GET_AREA_LIST, params, myparams.GetSignHttpHeader(), MerchantCityListBean.class, GET_CITY_AREA);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
			SearchActivitiy.startSearchActivity(getActivity(), SearchActivitiy.FLAG_MERCHANT);
			break;
		case R.id.tv_type:
		case R.id.tv_district:
		case R.id.tv_sort:
			chooseItem(v.getId());
			break;
		case R.id.ll_location:
			location();
			break;
		case R.id.ll_error:
			// The error view's retry reloads the filter lists as well as the merchant list.
			getData();
			mListView.refresh();
			break;
		}
	}

	/**
	 * 选择项
	 * 
	 * @param id
	 */
	private void chooseItem(int id) {
		switch (id) {
		case R.id.tv_type:
			showShopPopWindow();
			break;
		case R.id.tv_district:
			showCityPopWindow();
			break;
		case R.id.tv_sort:
			showSortPopWindow();
			break;
		}

	}

	/**
	 * 定位
	 */
	private void location() {
		mTVLocation.setText("定位中...");
		mIVRefresh.setVisibility(View.GONE);
		BaseApp.mLocationUtil.setmOnNotifyListener(new LocationUtil.OnNotifyListener() {
			@Override
			public void onNotify() {
				// Only a fix with a non-empty address updates the label and coordinates; otherwise
				// the label keeps saying it is locating and the refresh icon stays hidden.
				if (BaseApp.mLocationUtil.getBdLocation() != null && !TextUtils.isEmpty(BaseApp.mLocationUtil.getAddress())) {
					mTVLocation.setText(BaseApp.mLocationUtil.getAddress());
					mIVRefresh.setVisibility(View.VISIBLE);
					lat = BaseApp.mLocationUtil.getLatitude();
					lng = BaseApp.mLocationUtil.getLongitude();
				}
			}
		});
		BaseApp.mLocationUtil.startDefault();
	}

	// #############获取商家列表################//
	@Override
	public AsyncTask<?, ?, ?> ptrTaskList(int page) {
		MyParamsUtil myparams = new MyParamsUtil();
		if (!TextUtils.isEmpty(typeParams)) {
			// For example "distance_order=1" gives type "distance_order" and desc "1"; the
			// distance sort also adds xy as "lng,lat", such as "113.2,23.1".
			String[] split = typeParams.split("=");
			String type = (split[0]);
			String desc = (split[1]);
			myparams.addNameAndValue("" + type, "" + desc);
			if (type.equals("distance_order"))
				myparams.addNameAndValue("xy", lng + "," + lat);
		}

		// Empty ids send no filter, so all categories and all districts are listed.
		if (!TextUtils.isEmpty(sort_id))
			myparams.addNameAndValue("sort_id", "" + sort_id);
		if (!TextUtils.isEmpty(area_id))
			myparams.addNameAndValue("area_id", "" + area_id);

		myparams.addNameAndValue("status", "on");
		// page is the page number supplied by the pull-to-refresh list.
		myparams.addNameAndValue("page", "" + page);
		return httpGet(Constants.URL_MERCHANT_LIST, myparams.formatParams(), myparams.GetSignHttpHeader(), MerchantListBean.class,
				GET_DATA);
	}

	@Override
	public boolean httpStart(int what) {
		return super.httpStart(what);
	}

	@Override
	public boolean httpStop(int what) {
		// Only the list request passes its stop event to the base class; stops of the three filter
		// requests are swallowed.
		return what == GET_DATA ? super.httpStop(what) : true;
	}

	@Override
	public void httpSuccess(int what, Object result) {
		switch (what) {
		case GET_ORDER_TYPE:
			MerchantOrderTypeListBean typeBean = (MerchantOrderTypeListBean) result;
			mSortAdapter = new SortReListDialogAdapter(getActivity(), typeBean.getList());
			// Clearing the window makes the next showSortPopWindow build a new one around the new
			// adapter.
			mSortPopWindow = null;
			break;
		case GET_DATA:
			container.setVisibility(View.VISIBLE);
			listBean = (MerchantListBean) result;
			mBannerAdapter = new MerBannerPageAdapter2(getActivity(), listBean.getBannerlist());
			mViewPager.setAdapter(mBannerAdapter);
			indicator.setCount(listBean.getBannerlist().size());
			hideNetError();
			// The page is handed to the refreshing list first, so the adapter count checked below
			// already includes it.
			mListView.taskSuccess(result);
			if (mAdapter.getCount() > 0) {
				mListView.setVisibility(View.VISIBLE);
			} else {
				mListView.setVisibility(View.GONE);
				showNothing(R.string.no_merchant_info);
			}
			break;
		case GET_SHOP_SORT:
			MerchantShopSortListBean sortBean = (MerchantShopSortListBean) result;
			if ((sortBean.getList() != null && sortBean.getList().size() > 0))
				sortBean.getList().add(0, new MerchantShopSortItemBean("0", "全部分类"));
			mShopAdapter = new ShopReListDialogAdapter(getActivity(), sortBean.getList());
			// Cleared so that the next showShopPopWindow uses the new adapter.
			mShopPopWindow = null;
			break;
		case GET_CITY_AREA: // 获取城区
			MerchantCityListBean cityBean = (MerchantCityListBean) result;
			if ((cityBean.getList() != null && cityBean.getList().size() > 0))
				cityBean.getList().add(0, new MerchantCityItemBean("0", "全城"));
			mCityAdapter = new CityDialogAdapter(getActivity(), cityBean.getList());
			mCityPopWindow = null;
			break;
		}
	}

	@Override
	public void httpFailure(int what, Object result) {
		// Failures of every request code end the list's pending task; the full-screen error with a
		// retry is shown only while the list is still empty.
		mListView.taskFailure();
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The merchant is sent to the detail screen both as a serialized object under "merchant"
		// and as its shop id under "mer".
		MerchantItemBean item = mAdapter.getItem(position);
		Intent intent = new Intent(getActivity(), MerchantDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("merchant", item);
		bundle.putString("mer", item.getShop_id());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void showSortPopWindow() {
		WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
		// Dims the activity window while a drop-down is open; onDismissListener sets it back to 1.
		params.alpha = 0.8f;
		getActivity().getWindow().setAttributes(params);
		// The window is created once and reused until a new GET_ORDER_TYPE response clears it.
		if (mSortPopWindow == null) {
			// The window is built with the sort adapter of the last order type response.
			mSortPopWindow = new PopListWindow(getActivity(), mSortAdapter, null, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mSortAdapter.setSelectedPosition(position);
					mTVSort.setText(mSortAdapter.getItem(position).getTitle());
					// Storing the params before refresh() makes the new page request carry this
					// sort.
					typeParams = mSortAdapter.getItem(position).getParams();
					mSortPopWindow.dismiss();
					mListView.refresh();
				}
			}, null);
		}
		mSortPopWindow.showAsDropDown(mTVSort, 0, 1);
		mSortPopWindow.setOnDismissListener(onDismissListener);
	}

	private void showShopPopWindow() {
		WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
		params.alpha = 0.8f;
		getActivity().getWindow().setAttributes(params);
		if (mShopPopWindow == null) {
			// The shop window reports its choice through onComplter, since this fragment is its
			// click listener.
			mShopPopWindow = new ShopPopListWindow2(getActivity(), mShopAdapter);
			mShopPopWindow.setClicker(this);
		}
		mShopPopWindow.showAsDropDown(mTVType, 0, 1);
		mShopPopWindow.setOnDismissListener(onDismissListener);
	}

	private void showCityPopWindow() {
		WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
		params.alpha = 0.8f;
		getActivity().getWindow().setAttributes(params);
		if (mCityPopWindow == null) {
			mCityPopWindow = new PopListWindow(getActivity(), mCityAdapter, null, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mCityAdapter.setSelectedPosition(position);
					mTVDistrict.setText(mCityAdapter.getItem(position).getName());
					area_id = mCityAdapter.getItem(position).getCity_id();
					mCityPopWindow.dismiss();
					mListView.refresh();

				}
			}, null);
			// Limits the district list to a third of the screen height.
			mCityPopWindow.setHeight(BaseApp.mScreenHeight/3);
		}
		mCityPopWindow.showAsDropDown(mTVDistrict, 0, 1);
		mCityPopWindow.setOnDismissListener(onDismissListener);
	}

	/**
	 * Shared by all three drop-downs, so every one of them restores full window opacity when it
	 * closes.
	 */
	private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
			params.alpha = 1f;
			getActivity().getWindow().setAttributes(params);
		}
	};

	@Override
	public void onComplter(String name, String sort_id) {
		mTVType.setText(name);
		setTitle(name);
		this.sort_id = sort_id;
		mShopPopWindow.dismiss();
		mListView.refresh();

	}
	
	/**
	 * 商家子项点击事件
	 */
	private AdapterView.OnItemClickListener childclicler = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // The parent grid's tag is read as the merchant's position in mAdapter, and the
            // clicked position picks one of its goods.
            Integer tag = (Integer)parent.getTag();    // 商家Position
            MerchantItemBean item = mAdapter.getItem(tag);
            GoodListItemBean goodListItemBean = item.getGoods_list().get(position);
            
            Intent intent = new Intent(getActivity(), FoodActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("product", goodListItemBean);
            intent.putExtras(bundle);
            startActivity(intent);
        }
	};
	
	//广告条自动轮播所用//
		private int slideimagecount = 10000;//每一页的总数
		/**
		 * Set while the user drags the banner, so the auto-scroll step skips advancing.
		 */
		private boolean isdragging;//当前是否拖动表示
		private boolean isstart; // 是否已经开始
		private Handler handler = new Handler();
		private Runnable mRunnable;

	/**
	 * 广告条页面改变事件
	 */
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING:
				isdragging = true;
				break;
			case ViewPager.SCROLL_STATE_IDLE:
				isdragging = false;
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int page) {
			if (listBean != null) {
				// For example, with 3 banners page 7 selects indicator 1.
				int index = page % listBean.getBannerlist().size();
				indicator.setSeletion(index);
			}
		}
	};

}
