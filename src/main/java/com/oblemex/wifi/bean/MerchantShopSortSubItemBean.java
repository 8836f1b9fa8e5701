/*
 * Holds one child entry beneath MerchantShopSortItemBean, with camelCase sub-prefixed fields that
 * are each tagged with a snake_case @JsonName value. It has no nested list of its own, so it is
 * the leaf of the shop-sort tree. Every field is a String starting null, and toString prints all
 * eight.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;

public class MerchantShopSortSubItemBean implements Serializable
{
	/**
	 * Serialization compares this value when reading stored objects; it matters here because a
	 * serialized parent carries these children along in its sublist.
	 */
	private static final long serialVersionUID = 1L;

	@JsonName("category_id")
	private String subCategoryId;

	@JsonName("parentid")
	private String subParentid;

	@JsonName("level")
	private String subLevel;

	@JsonName("title")
	private String subTitle;

	/**
	 * Held as a String like every other field here, so any flag-like value it carries must be
	 * interpreted by the caller.
	 */
	@JsonName("is_input_text")
	private String subIsInputText;

	/**
	 * 图片ID
	 */
	@JsonName("images_id")
	private String subImagesId;

	/**
	 * 描述
	 */
	@JsonName("description")
	private String subDescription;

	/**
	 * 图片URL
	 */
	@JsonName("img_url")
	private String subImgUrl;

	/**
	 * Called for each child when the parent's toString prints sublist.
	 */
	@Override
	public String toString()
	{
		return "MerchantShopSortSubItemBean [subCategoryId=" + subCategoryId + ", subParentid=" + subParentid + ", subLevel=" + subLevel + ", subTitle=" + subTitle + ", subIsInputText=" + subIsInputText + ", subImagesId=" + subImagesId + ", subDescription=" + subDescription + ", subImgUrl=" + subImgUrl + "]";
	}

	public String getSubCategoryId()
	{
		return subCategoryId;
	}

	public void setSubCategoryId(String subCategoryId)
	{
		this.subCategoryId = subCategoryId;
	}

	public String getSubParentid()
	{
		return subParentid;
	}

	public void setSubParentid(String subParentid)
	{
		this.subParentid = subParentid;
	}

	public String getSubLevel()
	{
		return subLevel;
	}

	public void setSubLevel(String subLevel)
	{
		this.subLevel = subLevel;
	}

	public String getSubTitle()
	{
		return subTitle;
	}

	public void setSubTitle(String subTitle)
	{
		this.subTitle = subTitle;
	}

	public String getSubIsInputText()
	{
		return subIsInputText;
	}

	public void setSubIsInputText(String subIsInputText)
	{
		this.subIsInputText = subIsInputText;
	}

	public String getSubImagesId()
	{
		return subImagesId;
	}

	public void setSubImagesId(String subImagesId)
	{
		this.subImagesId = subImagesId;
	}

	public String getSubDescription()
	{
		return subDescription;
	}

	public void setSubDescription(String subDescription)
	{
		this.subDescription = subDescription;
	}

	public String getSubImgUrl()
	{
		return subImgUrl;
	}

	public void setSubImgUrl(String subImgUrl)
	{
		this.subImgUrl = subImgUrl;
	}
}
