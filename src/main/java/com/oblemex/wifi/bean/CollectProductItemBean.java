/*
 * One goods row of the favourites list, held as text fields that reflective filling reads from the
 * JSON keys of the same names.
 */
package com.oblemex.wifi.bean;

import java.io.Serializable;

/**
 * A favourite goods row; images_url may hold several URLs separated by commas.
 */
public class CollectProductItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String goods_id;
	private String goods_name;
	/**
	 * Prices are text: a JSON number such as 9.5 is stored as "9.5" by string conversion, so
	 * nothing here formats or rounds them.
	 */
	private String goods_price;
	private String market_price;
	private String images_url;
	private String view_num;

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getImages_url() {
		return images_url;
	}

	public String getView_num() {
		return view_num;
	}

}
