/*
 * Describes one goods entry. Every Java field is prefixed Good and tagged with a JsonName giving a
 * different snake_case name. Most values, including prices, counts, flags and times, are kept as
 * strings, and nothing here parses them. Two members are nested objects: a photo list of
 * PhotoListItemBean and a MerchantItemBean for the shop. Because the class is Serializable,
 * standard Java serialization also requires those list elements and the shop object to be
 * Serializable.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodListItemBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonName("user_id")
	private String GoodUserId;

	@JsonName("shop_id")
	private String GoodShopId;

	@JsonName("title")
	private String GoodTitle;

	/**
	 * market_price and goods_price are separate strings; no comparison or discount is computed
	 * from them here.
	 */
	@JsonName("market_price")
	private String GoodMarketPrice;

	@JsonName("goods_price")
	private String GoodPrice;

	@JsonName("content")
	private String GoodContent;

	@JsonName("preferential_info")
	private String GoodPreferentialInfo;

	/**
	 * view_num is held as text, so sorting by it needs numeric parsing: compared as strings, 10
	 * sorts before 9.
	 */
	@JsonName("view_num")
	private String GoodViewNum;

	/**
	 * is_delete is a string flag; this class never filters out deleted entries itself.
	 */
	@JsonName("is_delete")
	private String GoodIsDelete;

	@JsonName("edit_time")
	private String GoodEditTime;

	@JsonName("recycle_time")
	private String GoodRecyleTime;

	@JsonName("create_time")
	private String GoodCreateTime;

	@JsonName("order_id")
	private String GoodOrderId;

	@JsonName("status")
	private String GoodStatus;

	@JsonName("goods_id")
	private String GoodId;

	@JsonName("images_url")
	private String GoodImagesUrl;
	/**
	 * is_fav is stored as text, and the caller decides which value means collected.
	 */
	@JsonName("is_fav")
	private String GoodIsFav;

	/**
	 * photos_list holds PhotoListItemBean elements, not the GoodPhotoItemBean type that also
	 * exists in this package.
	 */
	@JsonName("photos_list")
	private ArrayList<PhotoListItemBean> GoodPhotoList;

	/**
	 * shop_info nests a whole MerchantItemBean inside the goods entry rather than just an id; it
	 * is null until set.
	 */
	@JsonName("shop_info")
	private MerchantItemBean GoodShopInfo;
	
	/**
	 * The share_url, share_title, share_content and share_img_url fields are independent strings;
	 * nothing here builds the share text from the title or content.
	 */
	@JsonName("share_url")
	private String GoodShareUrl;
	
		@JsonName("share_title")
		private String GoodShareTitle;
		
		@JsonName("share_content")
		private String GoodShareContent;

		@JsonName("share_img_url")
		private String GoodShareImgUrl;

	
	
	public String getGoodShareTitle() {
			return GoodShareTitle;
		}

		public void setGoodShareTitle(String goodShareTitle) {
			GoodShareTitle = goodShareTitle;
		}

		public String getGoodShareContent() {
			return GoodShareContent;
		}

		public void setGoodShareContent(String goodShareContent) {
			GoodShareContent = goodShareContent;
		}

		public String getGoodShareImgUrl() {
			return GoodShareImgUrl;
		}

		public void setGoodShareImgUrl(String goodShareImgUrl) {
			GoodShareImgUrl = goodShareImgUrl;
		}

	public String getGoodShareUrl() {
		return GoodShareUrl;
	}

	public void setGoodShareUrl(String goodShareUrl) {
		GoodShareUrl = goodShareUrl;
	}

	public MerchantItemBean getGoodShopInfo() {
		return GoodShopInfo;
	}

	/**
	 * Keeps the given shop object by reference, with no copy and no null check.
	 */
	public void setGoodShopInfo(MerchantItemBean goodShopInfo) {
		GoodShopInfo = goodShopInfo;
	}

	public String getGoodIsFav() {
		return GoodIsFav;
	}

	public void setGoodIsFav(String goodIsFav) {
		GoodIsFav = goodIsFav;
	}

	/**
	 * Returns the stored list itself, so adding or removing photos through it changes this object.
	 */
	public ArrayList<PhotoListItemBean> getGoodPhotoList() {
		return GoodPhotoList;
	}

	public void setGoodPhotoList(ArrayList<PhotoListItemBean> goodPhotoList) {
		GoodPhotoList = goodPhotoList;
	}

	public String getGoodUserId() {
		return GoodUserId;
	}

	public void setGoodUserId(String goodUserId) {
		GoodUserId = goodUserId;
	}

	public String getGoodShopId() {
		return GoodShopId;
	}

	public void setGoodShopId(String goodShopId) {
		GoodShopId = goodShopId;
	}

	public String getGoodTitle() {
		return GoodTitle;
	}

	public void setGoodTitle(String goodTitle) {
		GoodTitle = goodTitle;
	}

	public String getGoodMarketPrice() {
		return GoodMarketPrice;
	}

	public void setGoodMarketPrice(String goodMarketPrice) {
		GoodMarketPrice = goodMarketPrice;
	}

	public String getGoodPrice() {
		return GoodPrice;
	}

	public void setGoodPrice(String goodPrice) {
		GoodPrice = goodPrice;
	}

	public String getGoodContent() {
		return GoodContent;
	}

	public void setGoodContent(String goodContent) {
		GoodContent = goodContent;
	}

	public String getGoodPreferentialInfo() {
		return GoodPreferentialInfo;
	}

	public void setGoodPreferentialInfo(String goodPreferentialInfo) {
		GoodPreferentialInfo = goodPreferentialInfo;
	}

	public String getGoodViewNum() {
		return GoodViewNum;
	}

	public void setGoodViewNum(String goodViewNum) {
		GoodViewNum = goodViewNum;
	}

	public String getGoodIsDelete() {
		return GoodIsDelete;
	}

	public void setGoodIsDelete(String goodIsDelete) {
		GoodIsDelete = goodIsDelete;
	}

	public String getGoodEditTime() {
		return GoodEditTime;
	}

	public void setGoodEditTime(String goodEditTime) {
		GoodEditTime = goodEditTime;
	}

	public String getGoodRecyleTime() {
		return GoodRecyleTime;
	}

	public void setGoodRecyleTime(String goodRecyleTime) {
		GoodRecyleTime = goodRecyleTime;
	}

	public String getGoodCreateTime() {
		return GoodCreateTime;
	}

	public void setGoodCreateTime(String goodCreateTime) {
		GoodCreateTime = goodCreateTime;
	}

	public String getGoodOrderId() {
		return GoodOrderId;
	}

	public void setGoodOrderId(String goodOrderId) {
		GoodOrderId = goodOrderId;
	}

	public String getGoodStatus() {
		return GoodStatus;
	}

	public void setGoodStatus(String goodStatus) {
		GoodStatus = goodStatus;
	}

	public String getGoodId() {
		return GoodId;
	}

	public void setGoodId(String goodId) {
		GoodId = goodId;
	}

	public String getGoodImagesUrl() {
		return GoodImagesUrl;
	}

	public void setGoodImagesUrl(String goodImagesUrl) {
		GoodImagesUrl = goodImagesUrl;
	}

}
