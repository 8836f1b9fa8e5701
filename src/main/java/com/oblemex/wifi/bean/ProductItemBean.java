/*
 * Represents one product record: owner and shop ids, title, two prices, content, counters, status
 * flags, timestamps, an image URL and a list of PhotoListItemBean photos. Each field is tagged
 * with a @JsonName value that differs from the field's own good-prefixed name. All scalar values,
 * including prices, counts and times, are Strings, so arithmetic or comparison needs parsing by
 * the caller, and any of them may be null. toString prints every field and expands each photo
 * through its own toString.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductItemBean extends BaseBean implements Serializable
{
	/**
	 * Serialization compares this value when reading stored instances; changing it makes earlier
	 * serialized forms unreadable. Serializing a product also serializes goodPhotosList, which
	 * works because PhotoListItemBean and ArrayList are both Serializable.
	 */
	private static final long serialVersionUID = 1L;

	@JsonName("user_id")
	private String goodUserId;

	@JsonName("shop_id")
	private String goodShopId;

	@JsonName("title")
	private String goodTitle;

	/**
	 * Market price and goods price are separate Strings; nothing here compares them or checks that
	 * either parses as a number.
	 */
	@JsonName("market_price")
	private String goodMarketPrice;

	@JsonName("goods_price")
	private String goodPrice;

	@JsonName("content")
	private String goodContent;

	@JsonName("preferential_info")
	private String goodPreferentialInfo;

	/**
	 * A count held as text; a caller computing with it must parse it and handle null or
	 * non-numeric values. For example, Integer.parseInt("12") gives 12, while a null value throws
	 * NumberFormatException.
	 */
	@JsonName("view_num")
	private String goodViewNum;

	/**
	 * A deletion flag kept as a String; no getter here turns it into a boolean, so callers compare
	 * the raw text.
	 */
	@JsonName("is_delete")
	private String goodIsDelete;

	@JsonName("edit_time")
	private String goodEditTime;

	@JsonName("recycle_time")
	private String goodRecycleTime;

	@JsonName("create_time")
	private String goodCreateTime;

	@JsonName("order_id")
	private String goodOrderId;

	@JsonName("status")
	private String goodStatus;

	@JsonName("goods_id")
	private String goodId;

	@JsonName("images_url")
	private String goodImagesUrl;

	/**
	 * Null until set; getGoodPhotosList hands back this same list, so changes made through it
	 * affect this product.
	 */
	@JsonName("photos_list")
	private ArrayList<PhotoListItemBean> goodPhotosList;

	@Override
	public String toString()
	{
		return "ProductItemBean [goodUserId=" + goodUserId + ", goodShopId=" + goodShopId + ", goodTitle=" + goodTitle + ", goodMarketPrice=" + goodMarketPrice + ", goodPrice=" + goodPrice + ", goodContent=" + goodContent + ", goodPreferentialInfo=" + goodPreferentialInfo + ", goodViewNum=" + goodViewNum + ", goodIsDelete=" + goodIsDelete + ", goodEditTime=" + goodEditTime + ", goodRecycleTime=" + goodRecycleTime + ", goodCreateTime=" + goodCreateTime + ", goodOrderId=" + goodOrderId + ", goodStatus=" + goodStatus + ", goodId=" + goodId + ", goodImagesUrl=" + goodImagesUrl + ", goodPhotosList=" + goodPhotosList + "]";
	}

	public String getGoodUserId()
	{
		return goodUserId;
	}

	public void setGoodUserId(String goodUserId)
	{
		this.goodUserId = goodUserId;
	}

	public String getGoodShopId()
	{
		return goodShopId;
	}

	public void setGoodShopId(String goodShopId)
	{
		this.goodShopId = goodShopId;
	}

	public String getGoodTitle()
	{
		return goodTitle;
	}

	public void setGoodTitle(String goodTitle)
	{
		this.goodTitle = goodTitle;
	}

	public String getGoodMarketPrice()
	{
		return goodMarketPrice;
	}

	public void setGoodMarketPrice(String goodMarketPrice)
	{
		this.goodMarketPrice = goodMarketPrice;
	}

	public String getGoodPrice()
	{
		return goodPrice;
	}

	public void setGoodPrice(String goodPrice)
	{
		this.goodPrice = goodPrice;
	}

	public String getGoodContent()
	{
		return goodContent;
	}

	public void setGoodContent(String goodContent)
	{
		this.goodContent = goodContent;
	}

	public String getGoodPreferentialInfo()
	{
		return goodPreferentialInfo;
	}

	public void setGoodPreferentialInfo(String goodPreferentialInfo)
	{
		this.goodPreferentialInfo = goodPreferentialInfo;
	}

	public String getGoodViewNum()
	{
		return goodViewNum;
	}

	public void setGoodViewNum(String goodViewNum)
	{
		this.goodViewNum = goodViewNum;
	}

	public String getGoodIsDelete()
	{
		return goodIsDelete;
	}

	public void setGoodIsDelete(String goodIsDelete)
	{
		this.goodIsDelete = goodIsDelete;
	}

	public String getGoodEditTime()
	{
		return goodEditTime;
	}

	public void setGoodEditTime(String goodEditTime)
	{
		this.goodEditTime = goodEditTime;
	}

	public String getGoodRecycleTime()
	{
		return goodRecycleTime;
	}

	public void setGoodRecycleTime(String goodRecycleTime)
	{
		this.goodRecycleTime = goodRecycleTime;
	}

	public String getGoodCreateTime()
	{
		return goodCreateTime;
	}

	public void setGoodCreateTime(String goodCreateTime)
	{
		this.goodCreateTime = goodCreateTime;
	}

	public String getGoodOrderId()
	{
		return goodOrderId;
	}

	public void setGoodOrderId(String goodOrderId)
	{
		this.goodOrderId = goodOrderId;
	}

	public String getGoodStatus()
	{
		return goodStatus;
	}

	public void setGoodStatus(String goodStatus)
	{
		this.goodStatus = goodStatus;
	}

	public String getGoodId()
	{
		return goodId;
	}

	public void setGoodId(String goodId)
	{
		this.goodId = goodId;
	}

	public String getGoodImagesUrl()
	{
		return goodImagesUrl;
	}

	public void setGoodImagesUrl(String goodImagesUrl)
	{
		this.goodImagesUrl = goodImagesUrl;
	}

	public ArrayList<PhotoListItemBean> getGoodPhotosList()
	{
		return goodPhotosList;
	}

	public void setGoodPhotosList(ArrayList<PhotoListItemBean> goodPhotosList)
	{
		this.goodPhotosList = goodPhotosList;
	}
}
