/*
 * Shows one merchant's details: a photo banner, name and address, and three tabs that swap
 * product, deals and about fragments inside a sticky header layout. The merchant arrives either as
 * an id extra, which is always fetched, or as a serialized bean. A bean that carries a shop id is
 * refetched, and one without is shown as passed. Every fetch ends in httpSuccess, which stores the
 * bean and calls setData. setData fills the views, records shop_id and reselects the saved tab.
 * Collect, share and call each post shop_id to the server, and a successful collect fetches the
 * merchant again.
 */
package com.oblemex.wifi.merchant.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.BaseFragmentActivity;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.BaseBean;
import com.oblemex.wifi.bean.MerchantItemBean;
import com.oblemex.wifi.merchant.detail.about.AboutFragment;
import com.oblemex.wifi.merchant.detail.deals.DealsFragment;
import com.oblemex.wifi.merchant.detail.map.MapActivity;
import com.oblemex.wifi.merchant.detail.product.ProductFragment;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.utils.ShareUtil;
import com.oblemex.wifi.widget.StickyNavLayout;
import com.oblemex.wifi.widget.ViewPagerIndicator;
import com.belvebex.library.http.params.HttpParams;

import java.util.HashMap;

public class MerchantDetailActivity extends BaseFragmentActivity implements View.OnClickListener, StickyNavLayout.OnFragmentChangeListener {

	private StickyNavLayout				mStickyNavLayout;
	/**
	 * View id of the selected tab label. It is kept across recreation, and 0 means none yet, which
	 * initData turns into tv_product.
	 */
	private int							selectedId;

	private ViewPager					mBannerViewPager;
	private ViewPagerIndicator			mIndicator;
	private TextView					mTVName;
	private TextView					mTVAddress;
	private View						mViewProduct;
	private View						mViewDeals;
	private View						mViewAbout;
	private TextView					mTVProduct;
	private TextView					mTVDeals;
	private TextView					mTVAbout;
	private ImageView					mCollect;

	private ProductFragment				mProductFragment;
	private DealsFragment				mDealsFragment;
	private AboutFragment				mAboutFragment;

	private BannerPageAdapter			mAdapter;
	private MerchantItemBean			merchant;

	private ShareUtil					mShareUtil;

	// 收藏 
	private final int					HTTP_COLLECT	= 0x01;
	// 数据
	private final int					HTTP_DATA		= 0x02;
	// 分享
	private final int					HTTP_SHARE		= 0x03;
	// 分享更新
	private final int					HTTP_UPDATE		= 0x04;
	private String	shop_id;
	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_merchant_detail);
		showLeftBack();
		mCollect = showRight(R.drawable.ic_collect, this);
		showRightSec(R.drawable.ic_share, this);

		setFragmentViewId(R.id.id_stickynavlayout_viewpager);
		mStickyNavLayout = (StickyNavLayout) findViewById(R.id.sticknav_layout);
		mStickyNavLayout.setOnFragmentChangeListener(this);

		mBannerViewPager = (ViewPager) findViewById(R.id.vp_banner);
		// The banner is as wide as the screen and half as tall, so a 1080 px screen gives a 540 px
		// high banner.
		mBannerViewPager.setLayoutParams(new FrameLayout.LayoutParams(BaseApp.mScreenWidth, BaseApp.mScreenWidth / 2));
		mBannerViewPager.setOnPageChangeListener(mBannerChangeListener);
		mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
		// Although hidden, the indicator still receives its count and page changes, so showing it
		// needs only a visibility change.
		mIndicator.setVisibility(View.GONE);

		mTVName = (TextView) findViewById(R.id.tv_merchant_name);
		mTVAddress = (TextView) findViewById(R.id.tv_merchant_location);
		mTVAddress.setOnClickListener(this);

		mViewProduct = findViewById(R.id.view_product);
		mViewDeals = findViewById(R.id.view_deals);
		mViewAbout = findViewById(R.id.view_about);

		mTVProduct = (TextView) findViewById(R.id.tv_product);
		mTVProduct.setOnClickListener(this);

		mTVDeals = (TextView) findViewById(R.id.tv_deals);
		mTVDeals.setOnClickListener(this);

		mTVAbout = (TextView) findViewById(R.id.tv_about);
		mTVAbout.setOnClickListener(this);
		findViewById(R.id.iv_phone).setOnClickListener(this);
		findViewById(R.id.tv_merchant_dizhi).setOnClickListener(this);
	}

	private ShareUtil.OnShareLister	onShareLister	= new ShareUtil.OnShareLister() {

												@Override
												public void onComplete() {
													Log.e("onShareLister", "onComplete");
												}
											};

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		if (savedInstanceState != null) {
			// After recreation the fragment manager may already hold the tab fragments, so
			// existing instances are looked up before new ones are created below.
			mProductFragment = findFragmentByClass(ProductFragment.class);
			mDealsFragment = findFragmentByClass(DealsFragment.class);
			mAboutFragment = findFragmentByClass(AboutFragment.class);
			selectedId = savedInstanceState.getInt("selectedId");
		}
		if (mProductFragment == null) {
			mProductFragment = new ProductFragment();
		}
		if (mDealsFragment == null) {
			mDealsFragment = new DealsFragment();
		}
		if (mAboutFragment == null) {
			mAboutFragment = new AboutFragment();
		}
		if (selectedId == 0) {
			selectedId = R.id.tv_product;
		}

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// bundle is used without a null check, so callers must always start this screen with
		// extras.
		String mer=bundle.getString("mer");
		// A non-empty mer id takes priority over any serialized merchant. The views stay empty
		// until the fetch returns.
		if (!TextUtils.isEmpty(mer)) {
			getData(mer);
			
		}else{
			merchant = (MerchantItemBean) bundle.getSerializable("merchant");
			// No bean at all closes the screen at once, before any view is filled.
			if(merchant!=null && !TextUtils.isEmpty(merchant.getShop_id())){
				getData(merchant.getShop_id());
			}else{
				
				if(merchant==null){
					finish();
					return;
				}
				setData();
			}
			
		}
	}
	/**
	 * 根据商家id获取信息
	 * 
	 * @param mer
	 */
	private void getData(String mer){
		MyParamsUtil myparams=new MyParamsUtil();
		myparams.addNameAndValue("shop_id", mer+"");
		// The response is parsed into a MerchantItemBean and comes back to httpSuccess under
		// HTTP_DATA.
		httpGet(Constants.URL_MERCHANT_DETAIL, myparams.formatParams(), myparams.GetSignHttpHeader(),MerchantItemBean.class, HTTP_DATA);
	}
	private void setData() {
		String is_fav=	merchant.getIs_fav();
 		// Only the exact string "true" shows the collected icon. An empty value leaves the icon
 		// that initViews set.
 		if(!TextUtils.isEmpty(is_fav)){
			if(is_fav.equals("true")){
				mCollect.setImageResource(R.drawable.ic_collected);
			}else{
				mCollect.setImageResource(R.drawable.ic_collect);
			}
		}
 		// shop_id is only known from here on; collect, share and call wait for the merchant.
 		shop_id=merchant.getShop_id();
		setTitle("商家详情");
		mTVName.setText(merchant.getTitle());
		mTVAddress.setText(merchant.getAddress());
		// Without photos, no adapter is set and the banner stays empty.
		if (merchant.getPhotos_list() != null && merchant.getPhotos_list().size() > 0) {
			mAdapter = new BannerPageAdapter(this, merchant.getPhotos_list());
			mBannerViewPager.setAdapter(mAdapter);
			mIndicator.setCount(mAdapter.getCount());
		}
		
		// Replays a tap on the saved tab so that its label is highlighted and its fragment shown.
		// On first load this is the product tab.
		onClick(findViewById(selectedId));
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved as a view id, which initData reads back after recreation.
		outState.putInt("selectedId", selectedId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_product:
			case R.id.tv_deals:
			case R.id.tv_about:
				chooseItemByBtn(v.getId());
				break;
			case R.id.tv_merchant_dizhi:
				Intent intent =new Intent(this,MapActivity.class);
				if(merchant!=null){
					intent.putExtra("endLat", merchant.getPoint_x());
					intent.putExtra("endLon", merchant.getPoint_y());
					intent.putExtra("address", merchant.getAddress());
					startActivity(intent);
				}else{
					BaseApp.showToast(this, "商家未提供准确位置，无法定位到商家！");
				}
				break;
			case R.id.iv_phone://拨打电话
				callPhone();
				
				break;
			case R.id.iv_right://商家收藏
				// Collecting needs a logged-in user with a non-empty id. Otherwise a toast asks
				// the user to log in.
				if (BaseApp.mUserBean != null && !TextUtils.isEmpty(BaseApp.mUserBean.getId())) {
					collect();
				} else {
					BaseApp.showToast(getApplicationContext(), "您还未登录，请先登录后进行产品收藏");
				}
				break;
			case R.id.iv_right_sec:
				doShare();
				break;
			default:
				break;
		}
	}

	private void doShare() {
		// Does nothing until a merchant is loaded. The ShareUtil is created once and reused for
		// later shares.
		if(merchant!=null){
			if (mShareUtil == null) {
				mShareUtil = new ShareUtil(this);
				mShareUtil.setOnSharelidter(onShareLister);
			}
			HashMap<String, String> map=new HashMap<>();
			map.put("content",merchant.getShare_content()+"");
			map.put("title",merchant.getShare_title()+"");
			map.put("url",merchant.getShare_url()+"");
			mShareUtil.setShareContent(map, merchant.getShare_img_url());
			// Both share records are posted here, not from onComplete, so they do not wait for the
			// share to finish.
			shareCorse();
			shareUpdate();
		}
	}

	/**
	 * 提交商家分享
	 */
	private void shareCorse(){
		MyParamsUtil myparams=new MyParamsUtil();
		HttpParams params=new HttpParams();
		params.put("shop_id", this.shop_id);
		httpPost(Constants.URL_SHARE_SHOP, params, myparams.GetSignHttpHeader(), BaseBean.class, HTTP_SHARE);
	}
	/**
	 * 分享更新
	 */
	
	private void shareUpdate(){
		MyParamsUtil myparams=new MyParamsUtil();
		HttpParams params=new HttpParams();
		params.put("shop_id", this.shop_id);
		httpPost(Constants.URL_SHARE_UPDATE, params, myparams.GetSignHttpHeader(), BaseBean.class, HTTP_UPDATE);
	}
	
	/**
	 * 收藏商家
	 */
	private void collect() {
		if(merchant==null)return;
		MyParamsUtil myparams=new MyParamsUtil();
		HttpParams params=new HttpParams();
		params.put("shop_id", this.shop_id);
		httpPost(Constants.URL_RAISE_COLLECT, params, myparams.GetSignHttpHeader(), BaseBean.class, HTTP_COLLECT);
	}

	@Override
	public void httpSuccess(int what, Object result) {
		// The what code chosen when the request was made picks the branch. Share and update
		// results are cast but not otherwise used.
		switch (what) {
			case HTTP_DATA:
				merchant = (MerchantItemBean) result;
				setData();
				break;
			case HTTP_COLLECT:
				BaseBean bean=(BaseBean)result;
				BaseApp.showToast(this, bean.getStatusInfo()+"");
				// Refetching the merchant runs setData again, so the favourite icon matches the
				// server's latest is_fav.
				if(!TextUtils.isEmpty(merchant.getShop_id())){
					getData(merchant.getShop_id());
				}
				break;
			case HTTP_SHARE:
				BaseBean shareBean=(BaseBean)result;
				break;
			case HTTP_UPDATE:
				BaseBean updateBean=(BaseBean)result;
				break;
			default:
				break;
		}
	}

	@Override
	public void httpFailure(int what, Object result) {

	}


	private void callPhone(){
		String phone=merchant==null?null:merchant.getPhone();
		// With no merchant or no phone number, the tap does nothing.
		if(!TextUtils.isEmpty(phone)){
			MyParamsUtil myparams=new MyParamsUtil();
			HttpParams params=new HttpParams();
			params.put("shop_id", this.shop_id);
			 // A call record for this shop is posted before the dialer opens.
			 httpPost(Constants.URL_call_UPDATE, params, myparams.GetSignHttpHeader(), BaseBean.class);
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call
			// itself.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
			startActivity(intent);
		}
	}
	private void chooseItemByBtn(int id) {
		// All three labels and underline bars are reset first, then only the chosen one is
		// coloured. An id matching none of the tabs leaves all of them reset and changes no
		// fragment.
		mTVProduct.setTextColor(getResources().getColor(R.color.color_96));
		mTVDeals.setTextColor(getResources().getColor(R.color.color_96));
		mTVAbout.setTextColor(getResources().getColor(R.color.color_96));
		mViewProduct.setBackgroundColor(getResources().getColor(R.color.transparent));
		mViewDeals.setBackgroundColor(getResources().getColor(R.color.transparent));
		mViewAbout.setBackgroundColor(getResources().getColor(R.color.transparent));
		if (id == R.id.tv_product) {
			mTVProduct.setTextColor(getResources().getColor(R.color.color_6CC146));
			mViewProduct.setBackgroundColor(getResources().getColor(R.color.color_6CC146));
			changeFragment(mProductFragment);
		} else if (id == R.id.tv_deals) {
			mTVDeals.setTextColor(getResources().getColor(R.color.color_6CC146));
			mViewDeals.setBackgroundColor(getResources().getColor(R.color.color_6CC146));
			changeFragment(mDealsFragment);
		} else if (id == R.id.tv_about) {
			mTVAbout.setTextColor(getResources().getColor(R.color.color_6CC146));
			mViewAbout.setBackgroundColor(getResources().getColor(R.color.color_6CC146));
			changeFragment(mAboutFragment);
		}
	}

	@Override
	public Fragment onFragmentChange() {
		// The sticky layout asks for the fragment that changeFragment showed last.
		return getCurrentFragment();
	}

	/**
	 * Returns null until a merchant is passed in or fetched.
	 */
	public MerchantItemBean getMerchant() {
		return merchant;
	}

	private ViewPager.OnPageChangeListener	mBannerChangeListener	= new ViewPager.OnPageChangeListener() {

																@Override
																public void onPageSelected(int position) {
																	 // Keeps the indicator dot in step with the banner
																	 // page.
																	 mIndicator.setSeletion(position);
																}

																@Override
																public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

																@Override
																public void onPageScrollStateChanged(int state) {}
															};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results go to ShareUtil first, which expects doShare to have created it.
		mShareUtil.onResultCallBack(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
