package com.oblemex.wifi.bean;

/**
 * Reply of the shop save upload: the same shop record, of which the caller reads shop_id.
 */
public class MerchantInfoBean extends MerchantItemBean {
}
