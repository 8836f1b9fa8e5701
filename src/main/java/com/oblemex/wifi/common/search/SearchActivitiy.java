/*
 * A search screen for one of three categories, chosen by the "flag" extra: merchants, recruitment
 * posts or job posts. initData loads that category's saved history bean and hands its list to
 * SearchListAdapter. Typed searches and history taps open the category's result activity with a
 * "search" extra, and onDestroy writes the adapter's list back into the bean and saves it. The
 * flag read in initData picks the hint, bean and target screen for every later step, so the three
 * branches in each method must stay in step.
 */
package com.oblemex.wifi.common.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.bean.SearchJobBean;
import com.oblemex.wifi.bean.SearchMerchantBean;
import com.oblemex.wifi.bean.SearchRecruitmentBean;
import com.oblemex.wifi.merchant.search.SearchMerchantActivity;
import com.oblemex.wifi.talent.job.search.SearchJobActivity;
import com.oblemex.wifi.talent.recruitment.search.SearchRecruitActivity;

import java.util.ArrayList;

public class SearchActivitiy extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Callers pass one of the FLAG_ constants; initData falls back to FLAG_MERCHANT when the extra
	 * is absent.
	 */
	public static void startSearchActivity(Context context, int flag) {
		Intent intent = new Intent(context, SearchActivitiy.class);
		intent.putExtra("flag", flag);
		context.startActivity(intent);
	}

	private EditText mEditSearch;
	private View divider;
	private ListView mListView;
	private SearchListAdapter mAdapter;
	private SearchMerchantBean mSearchMerchantBean;
	private SearchRecruitmentBean mSearchRecruitmentBean;
	private SearchJobBean mSearchJobBean;

	public static int FLAG_MERCHANT = 1;
	public static int FLAG_RECRUITMENT = 2;
	public static int FLAG_JOB = 3;
	/**
	 * Set once in initData from the intent and then read by onClick, onItemClick and onDestroy.
	 */
	private int currentFlag;

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_search);
		showLeftBack();
		mEditSearch = (EditText) findViewById(R.id.edit_search);
		divider = findViewById(R.id.divider);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);

		findViewById(R.id.iv_clear).setOnClickListener(this);
		findViewById(R.id.tv_search).setOnClickListener(this);

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// The adapter exists before the history is loaded so each branch below can pass its list
		// straight in.
		mAdapter = new SearchListAdapter(this);
		mListView.setAdapter(mAdapter);

		Intent intent = getIntent();
		if (intent == null)
			finish();

		currentFlag = intent.getIntExtra("flag", FLAG_MERCHANT);

		if (FLAG_MERCHANT == currentFlag) {
			mEditSearch.setHint("请输入需要搜索的商家");
			mSearchMerchantBean = SearchMerchantBean.read(this);
			// When nothing was saved, or the saved bean has no list, a fresh bean gets an empty
			// list; the adapter then holds that same list object, so the keywords it adds or
			// clears are the ones onDestroy saves.
			if (mSearchMerchantBean == null || mSearchMerchantBean.getList() == null) {
				mSearchMerchantBean = new SearchMerchantBean();
				ArrayList<String> list = new ArrayList<String>();
				mSearchMerchantBean.setList(list);
				mAdapter.setData(mSearchMerchantBean.getList());
			} else {
				mAdapter.setData(mSearchMerchantBean.getList());
			}
		} else if (FLAG_RECRUITMENT == currentFlag) {
			mEditSearch.setHint("请输入需要搜索的招聘信息");
			mSearchRecruitmentBean = SearchRecruitmentBean.read(this);
			if (mSearchRecruitmentBean == null || mSearchRecruitmentBean.getList() == null) {
				mSearchRecruitmentBean = new SearchRecruitmentBean();
				ArrayList<String> list = new ArrayList<String>();
				mSearchRecruitmentBean.setList(list);
				mAdapter.setData(mSearchRecruitmentBean.getList());
			} else {
				mAdapter.setData(mSearchRecruitmentBean.getList());
			}
		} else if (FLAG_JOB == currentFlag) {
			mEditSearch.setHint("请输入需要搜索的求职信息");
			mSearchJobBean = SearchJobBean.read(this);
			if (mSearchJobBean == null || mSearchJobBean.getList() == null) {
				mSearchJobBean = new SearchJobBean();
				ArrayList<String> list = new ArrayList<String>();
				mSearchJobBean.setList(list);
				mAdapter.setData(mSearchJobBean.getList());
			} else {
				mAdapter.setData(mSearchJobBean.getList());
			}
		}

		// The divider is shown only when there is history; the adapter count includes the trailing
		// clear row, so any non-empty history gives a count of at least 2.
		if (mAdapter.getCount() > 0) {
			divider.setVisibility(View.VISIBLE);
		} else {
			divider.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		// Only the clear icon and the search button are wired to this listener, so the else branch
		// handles the search button.
		if (view.getId() == R.id.iv_clear) {
			String text = mEditSearch.getText().toString().trim();
			if (!TextUtils.isEmpty(text)) {
				// Clearing the field leaves the saved history untouched.
				mEditSearch.setText("");
			}
		} else {
			String text = mEditSearch.getText().toString().trim();
			if (!TextUtils.isEmpty(text)) {
				// The text was trimmed, so input of only spaces takes the toast path; a real
				// keyword is moved or inserted to the top of the history before the result screen
				// opens.
				divider.setVisibility(View.VISIBLE);
				if (FLAG_MERCHANT == currentFlag) {
					mAdapter.addItem(text);
					Intent intent = new Intent(this, SearchMerchantActivity.class);
					intent.putExtra("search", text);
					startActivity(intent);
				} else if (FLAG_RECRUITMENT == currentFlag) {
					mAdapter.addItem(text);
					Intent intent = new Intent(this, SearchRecruitActivity.class);
					intent.putExtra("search", text);
					startActivity(intent);
				} else if (FLAG_JOB == currentFlag) {
					mAdapter.addItem(text);
					Intent intent = new Intent(this, SearchJobActivity.class);
					intent.putExtra("search", text);
					startActivity(intent);
				}
			} else {
				BaseApp.showToast(this, "请输入要搜索的关键字!");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter appends one extra row after the history to clear it: with two saved keywords
		// the count is 3, so position 2 clears the history and positions 0 and 1 reopen their
		// keyword.
		if (position == mAdapter.getCount() - 1) {
			mAdapter.clearData();
			divider.setVisibility(View.GONE);
		} else {
			String text = mAdapter.getItem(position);
			if (FLAG_MERCHANT == currentFlag) {
				Intent intent = new Intent(this, SearchMerchantActivity.class);
				intent.putExtra("search", text);
				startActivity(intent);
			} else if (FLAG_RECRUITMENT == currentFlag) {
				Intent intent = new Intent(this, SearchRecruitActivity.class);
				intent.putExtra("search", text);
				startActivity(intent);
			} else if (FLAG_JOB == currentFlag) {
				Intent intent = new Intent(this, SearchJobActivity.class);
				intent.putExtra("search", text);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// History is written here rather than after each search, so keywords added during this
		// visit are saved only when the screen is destroyed.
		if (FLAG_MERCHANT == currentFlag) {
			mSearchMerchantBean.setList(mAdapter.getData());
			mSearchMerchantBean.save(this);
		} else if (FLAG_RECRUITMENT == currentFlag) {
			mSearchRecruitmentBean.setList(mAdapter.getData());
			mSearchRecruitmentBean.save(this);
		} else if (FLAG_JOB == currentFlag) {
			mSearchJobBean.setList(mAdapter.getData());
			mSearchJobBean.save(this);
		}
		super.onDestroy();
	}
}
