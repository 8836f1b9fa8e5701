/*
 * Shop record read from JSON, including the shop's goods and photos as lists of nested beans.
 * Because it extends BaseBean, parseObject also fills the status fields when the shop object has
 * them. Only status_desc has a setter, so it is the one value callers can change after parsing.
 */
package com.oblemex.wifi.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 店铺 (shop). point_x is the longitude and point_y the latitude, both as text.
 * The counts stay String so that setText shows them as text.
 */
public class MerchantItemBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String shop_id;
	private String title;
	private String address;
	private String phone;
	private String about_us;
	private String service_time;
	private String consumption;
	private String contacts;
	private String images_url;
	private String sort_id;
	private String sort_name;
	private String area_id;
	private String area_name;
	/**
	 * The coordinates stay text: a JSON number 116.4 is stored as "116.4", so map code has to
	 * parse both values before using them as a position.
	 */
	private String point_x;
	private String point_y;
	/**
	 * is_fav is the server's text; nothing here converts it to a boolean.
	 */
	private String is_fav;
	private String status_desc;
	private String goods_num;
	private String coupon_num;
	private String view_num;
	private String call_num;
	private String share_num;
	private String faved_num;
	private String share_url;
	private String share_title;
	private String share_content;
	private String share_img_url;
	/**
	 * parseObject reads the generic element type and builds one bean per array element. When the
	 * value is not a JSON array, or the key is absent, the list stays null, so both list getters
	 * can return null.
	 */
	private ArrayList<GoodListItemBean> goods_list;
	private ArrayList<PhotoListItemBean> photos_list;

	public String getShop_id() {
		return shop_id;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getAbout_us() {
		return about_us;
	}

	public String getService_time() {
		return service_time;
	}

	public String getConsumption() {
		return consumption;
	}

	public String getContacts() {
		return contacts;
	}

	public String getImages_url() {
		return images_url;
	}

	public String getSort_id() {
		return sort_id;
	}

	public String getSort_name() {
		return sort_name;
	}

	public String getArea_id() {
		return area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public String getPoint_x() {
		return point_x;
	}

	public String getPoint_y() {
		return point_y;
	}

	public String getIs_fav() {
		return is_fav;
	}

	public String getStatus_desc() {
		return status_desc;
	}

	/**
	 * Changes only this bean's text; nothing here sends the new value to the server.
	 */
	public void setStatus_desc(String status_desc) {
		this.status_desc = status_desc;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public String getCoupon_num() {
		return coupon_num;
	}

	public String getView_num() {
		return view_num;
	}

	public String getCall_num() {
		return call_num;
	}

	public String getShare_num() {
		return share_num;
	}

	public String getFaved_num() {
		return faved_num;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getShare_title() {
		return share_title;
	}

	public String getShare_content() {
		return share_content;
	}

	public String getShare_img_url() {
		return share_img_url;
	}

	public ArrayList<GoodListItemBean> getGoods_list() {
		return goods_list;
	}

	public ArrayList<PhotoListItemBean> getPhotos_list() {
		return photos_list;
	}

}
