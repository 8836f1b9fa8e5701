/*
 * Loads a shop's photo URLs from the server and shows them in a grid that can delete single
 * photos. The shop comes from the "shop" extra on the host activity's intent; without it nothing
 * is loaded. A delete tap posts the shop id and the photo id at that grid position, and a
 * successful delete reloads the whole list.
 */
package com.oblemex.wifi.person.product.raise;

import android.os.Bundle;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseApp;
import com.oblemex.wifi.base.BaseFragment;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.bean.BaseBean;
import com.oblemex.wifi.bean.GoodPhotoListBean;
import com.oblemex.wifi.bean.MerchantItemBean;
import com.oblemex.wifi.utils.MyParamsUtil;
import com.oblemex.wifi.widget.MyGridView;
import com.belvebex.library.http.params.HttpParams;

import java.util.ArrayList;

public class ShopNetFragment extends BaseFragment {

    private MyGridView mMyGridView;
    private ArrayList<String> mArrayList;
    private GoodImageGridAdapter mAdapter;
    /**
     * Last GET response; the delete listener indexes its list by grid position, so the grid must
     * keep the order it was built in.
     */
    private GoodPhotoListBean item;
    /**
     * Shop from the intent, used for every load and delete request.
     */
    private MerchantItemBean bean;
    /**
     * Request tags that route responses in httpSuccess.
     */
    private final int GET_DATA = 1;
    private final int DETELE_DATA = 2;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.fragment_net);
        mMyGridView = (MyGridView) findViewById(R.id.gridview);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mAdapter = new GoodImageGridAdapter(getActivity());
        mAdapter.setOnNotifyChangeListener(deletelistener);
        mMyGridView.setAdapter(mAdapter);
        Bundle bundle = getActivity().getIntent().getExtras();
        // 加载商家的图片信息
        if (bundle != null) {
            bean = (MerchantItemBean) bundle.getSerializable("shop");
            if (bean != null) {
                getData(bean.getShop_id());
            }

        }
    }

    /**
     * Sends shop_id as a formatted query on a signed GET; the reply is tagged GET_DATA.
     */
    private void getData(String shopId) {
        MyParamsUtil myparams = new MyParamsUtil();
        myparams.addNameAndValue("shop_id", shopId);
        httpGet(Constants.URL_GET_MERCHANT_PHOTO, myparams.formatParams(),
                myparams.GetSignHttpHeader(), GoodPhotoListBean.class, GET_DATA);
    }

    @Override
    public void httpSuccess(int what, Object result) {
        switch (what) {
            case GET_DATA:
                item = (GoodPhotoListBean) result;
                mArrayList = new ArrayList<String>();
                // Three photos in the reply become three URLs in the same order, so grid position
                // 2 maps to list entry 2. A null or empty list clears the grid and shows a toast.
                if (item.getList() != null && item.getList().size() > 0) {
                    for (int i = 0; i < item.getList().size(); i++) {
                        mArrayList.add(item.getList().get(i).getPhotoFileUrl());
                    }
                    mAdapter.setData(mArrayList);
                } else {
                    mAdapter.setData(null);
                    BaseApp.showToast(getActivity(), "暂无数据！");
                }
                break;
            case DETELE_DATA:
                BaseBean bean = (BaseBean) result;
                BaseApp.showToast(getActivity(), bean.getStatusInfo());
                // this.bean is needed because the local bean above hides the shop field.
                getData(this.bean.getShop_id());
                break;

            default:
                break;
        }

    }

    private GoodImageGridAdapter.OnNotifyChangeListener deletelistener = new GoodImageGridAdapter.OnNotifyChangeListener() {

        @Override
        public void onNotify(int position) {
            MyParamsUtil myparams = new MyParamsUtil();
            HttpParams params = new HttpParams();
            params.put("shop_id", bean.getShop_id());
            params.put("photos_id", item.getList().get(position).getPhotoID());
            httpPost(Constants.URL_DELETE_MERCHANT_PHOTO, params,
                    myparams.GetSignHttpHeader(), BaseBean.class, DETELE_DATA);

        }
    };

}
