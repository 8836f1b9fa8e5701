/*
 * Loads the photo URLs of the good passed in the activity intent under "good" and shows them in a
 * grid. Tapping a cell's delete icon deletes that photo on the server. Results of both requests
 * come back through httpSuccess, told apart by GET_DATA and DETELE_DATA; a successful delete shows
 * the server's status text and reloads the list. The fetched GoodPhotoListBean is kept in item
 * because the delete handler maps a grid position back to a photo id through it, so the grid order
 * must match that list.
 */
package com.oblemex.wifi.person.product.raise;

import android.os.Bundle;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.BaseFragment;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.BaseBean;
import com.oblemex.wifi.bean.GoodListItemBean;
import com.oblemex.wifi.bean.GoodPhotoListBean;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.widget.MyGridView;
import com.belvebex.library.http.params.HttpParams;

import java.util.ArrayList;

public class NetFragment extends BaseFragment {
	private MyGridView mMyGridView;
	private GoodImageGridAdapter mAdapter;

	private ArrayList<String> mArrayList;
	private final int GET_DATA = 1;
	private final int DETELE_DATA = 2;

	/**
	 * Last fetched photo list; grid positions index straight into its entries.
	 */
	private GoodPhotoListBean item;
	/**
	 * The good from the intent; its id is needed both to reload photos and to send delete
	 * requests.
	 */
	private GoodListItemBean bean;

	public void initViews() {
		super.initViews();
		setContentView(R.layout.fragment_net);
		mMyGridView = (MyGridView) findViewById(R.id.gridview);
	}

	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		mAdapter = new GoodImageGridAdapter(getActivity());
		mAdapter.setOnNotifyChangeListener(deletelistener);
		mMyGridView.setAdapter(mAdapter);
		Bundle extras = getActivity().getIntent().getExtras();
		if (extras != null) {
			bean = (GoodListItemBean) extras.getSerializable("good");
			// Without a good in the intent no request is made and the grid stays empty.
			if (bean != null) {
				getData(bean.getGoodId());
			}
		}

	}

	private void getData(String goods_id) {
		MyParamsUtil myparams = new MyParamsUtil();
		myparams.addNameAndValue("goods_id", goods_id);
		// The signed response is parsed into GoodPhotoListBean and delivered to httpSuccess with
		// GET_DATA.
		httpGet(Constants.URL_PRODUCT_PHOTO_LIST, myparams.formatParams(), myparams.GetSignHttpHeader(),
				GoodPhotoListBean.class, GET_DATA);
	}

	@Override
	public void httpSuccess(int what, Object result) {
		switch (what) {
		case GET_DATA:
			item = (GoodPhotoListBean) result;
			mArrayList = new ArrayList<String>();
			if (item.getList() != null && item.getList().size() > 0) {
				for (int i=0; i<item.getList().size(); i++) {
					mArrayList.add(item.getList().get(i).getPhotoFileUrl());
				}
				mAdapter.setData(mArrayList);
			} else {
				// An empty or missing list clears the grid and shows a no-data toast.
				mAdapter.setData(null);
				BaseApp.showToast(getActivity(), "暂无数据！");
			}
			break;
		case DETELE_DATA:
			BaseBean bean = (BaseBean) result;
			BaseApp.showToast(getActivity(), bean.getStatusInfo());
			// The grid is refreshed from the server rather than by dropping the cell locally.
			getData(this.bean.getGoodId());
			break;
		}
	}

	private GoodImageGridAdapter.OnNotifyChangeListener deletelistener = new GoodImageGridAdapter.OnNotifyChangeListener() {
		public void onNotify(int posintion) {
			MyParamsUtil myparams = new MyParamsUtil();

			HttpParams params = new HttpParams();
			params.put("goods_id", bean.getGoodId());
			// The position indexes item's list directly, which lines up with the grid because
			// mArrayList was built from that list in the same order.
			params.put("photos_id", item.getList().get(posintion).getPhotoID());

			httpPost(Constants.URL_DELETE_PRODUCT_PHOTO, params, myparams.GetSignHttpHeader(),
					BaseBean.class, DETELE_DATA);

			
		}
	};

}
