/*
 * Shows merchants matching a keyword passed in the "search" extra, loaded page by page into a
 * pull-to-refresh list. initData fills the search box, attaches a MerchantListAdapter and calls
 * refresh. RefreshListView then asks ptrTaskList for each page's request, and the
 * httpStart/Stop/Success/Failure/Error callbacks report back to the list. Tapping a merchant row
 * opens its detail screen, tapping a good nested inside a row opens the food screen, and tapping
 * the search box closes this screen.
 */
package com.oblemex.wifi.merchant.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.GoodListItemBean;
import com.oblemex.wifi.bean.MerchantItemBean;
import com.oblemex.wifi.bean.MerchantListBean;
import com.oblemex.wifi.merchant.MerchantListAdapter;
import com.oblemex.wifi.merchant.detail.MerchantDetailActivity;
import com.oblemex.wifi.merchant.detail.food.FoodActivity;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.widget.RefreshListView;
import com.belvebex.library.core.AsyncTask;

public class SearchMerchantActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, RefreshListView.OnPtrTaskListener {

	private TextView mTVSearch;
	private RefreshListView mListView;
	private MerchantListAdapter mAdapter;
	/**
	 * Keyword from the launching intent, read once in initData and sent as the keyword parameter
	 * of every page request.
	 */
	private String search;

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_search_merchant);
		showLeftBack();
		mTVSearch = (TextView) findViewById(R.id.edit_search);
		findViewById(R.id.fl_search).setOnClickListener(this);
		mListView = (RefreshListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
		mListView.setOnPtrTaskListener(this);
	}

	// 单列listview监听事件
	private AdapterView.OnItemClickListener childclicler = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The parent's tag is read as the merchant row's index in mAdapter, and position then
			// picks the good within that merchant's goods list.
			Integer tag = (Integer) parent.getTag();
			MerchantItemBean item = mAdapter.getItem(tag);
			GoodListItemBean goodListItemBean = item.getGoods_list().get(
					position);
			Intent intent = new Intent(SearchMerchantActivity.this,
					FoodActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("product", goodListItemBean);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		}
		search = intent.getStringExtra("search");
		mTVSearch.setText(search);
		mAdapter = new MerchantListAdapter(this);
		mListView.setListAdapter(mAdapter);
		mAdapter.setOnChildItemClickListener(childclicler);
		// Starts the first load, which goes through ptrTaskList and the http callbacks below.
		mListView.refresh();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.fl_search) {
			finish();
		} else {
			// Any other view that has this activity as its click listener, such as one passed to
			// showNetError(this), reloads the list.
			mListView.refresh();
		}
	}

	@Override
	public AsyncTask<?, ?, ?> ptrTaskList(int page) {

		MyParamsUtil myparams = new MyParamsUtil();
		myparams.addNameAndValue("keyword", "" + search);
		myparams.addNameAndValue("page", page + "");
		// The header is built from the same params object that holds keyword and page.
		return httpGet(Constants.URL_MERCHANT_LIST, myparams.formatParams(),
				myparams.GetSignHttpHeader(), MerchantListBean.class);
	}

	@Override
	public boolean httpStart(int what) {
		return mListView.taskStart();
	}

	@Override
	public boolean httpStop(int what) {
		return mListView.taskStop();
	}

	@Override
	public void httpSuccess(int what, Object result) {
		hideNetError();
		mListView.taskSuccess(result);
		// Checked after the result is handed to the list; an empty result shows the no-merchant
		// message instead of an empty list.
		if (mAdapter.getCount() > 0) {
			mListView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.GONE);
			showNothing(R.string.no_merchant_info);
		}
	}

	@Override
	public void httpFailure(int what, Object result) {
		mListView.taskFailure();
		// With no rows shown, the whole list gives way to the network error view; with rows
		// already loaded they stay and the base class handles the failure.
		if (mAdapter.getCount() == 0) {
			mListView.setVisibility(View.GONE);
			showNetError(this);
		} else {
			super.httpFailure(what, result);
		}
	}

	@Override
	public void httpError(int what, Throwable e) {
		if (mAdapter.getCount() == 0) {
			mListView.setVisibility(View.GONE);
			showNetError(this);
		} else {
			super.httpError(what, e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MerchantItemBean item = mAdapter.getItem(position);
		Intent intent = new Intent(this, MerchantDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("merchant", item);
		// The detail screen gets both the whole merchant and its shop id under the key mer.
		bundle.putString("mer", item.getShop_id());
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
