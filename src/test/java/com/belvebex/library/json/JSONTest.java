package com.belvebex.library.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.oblemex.wifi.bean.BasisBean;
import com.oblemex.wifi.bean.MerchantInfoItemBean;
import com.oblemex.wifi.bean.MerchantInfoListBean;
import com.oblemex.wifi.bean.MerchantInfoSubItemBean;

import org.junit.Test;

public class JSONTest {

    /** The envelope, then its resultData text into the bean, as BaseActivity.httpHandleResult does. */
    @Test
    public void envelopeThenNestedListsByJsonNameWithObjectsAsText() {
        String body = "{\"statusCode\":\"200\",\"statusInfo\":\"成功\",\"extra\":1,\"resultData\":{\"list\":["
                + "{\"category_id\":7,\"title\":\"美食\",\"img_url\":null,\"list\":["
                + "{\"category_id\":\"71\",\"title\":\"火锅\",\"list\":[{\"category_id\":\"711\"}]}]},"
                + "{\"category_id\":\"8\",\"title\":\"酒店\",\"list\":\"\"}]}}";
        BasisBean basis = JSON.parseObject(body, BasisBean.class);
        assertEquals("200", basis.getStatusCode());
        assertEquals("成功", basis.getStatusInfo());

        MerchantInfoListBean bean = JSON.parseObject(basis.getResultData(), MerchantInfoListBean.class);
        assertEquals(2, bean.getList().size());
        MerchantInfoItemBean food = bean.getList().get(0);
        assertEquals("7", food.getMer_category_id());
        assertEquals("美食", food.getMer_title());
        assertNull(food.getMer_img_url());
        MerchantInfoSubItemBean hotpot = food.getMer_list().get(0);
        assertEquals("火锅", hotpot.getMer_sub_title());
        assertEquals("[{\"category_id\":\"711\"}]", hotpot.getMer_sub_list());
        // "" where a list is expected leaves the list unset
        assertNull(bean.getList().get(1).getMer_list());
        assertEquals("酒店", bean.getList().get(1).getMer_title());
    }

    /** MyJsonParams and ExchangeActivity send the text with ' for ". */
    @Test
    public void jsonObjectText() {
        JsonObject obj = new JsonObject();
        obj.put("USER_ID", "12");
        obj.put("P_VALUE", "-3");
        assertEquals("{'USER_ID':'12','P_VALUE':'-3'}", String.valueOf(obj).replace("\"", "'"));
    }
}
