package com.oblemex.wifi.bean;

/**
 * A district of the city filter: the same record as AreaItemBean (city/get_area_list).
 */
public class MerchantCityItemBean extends AreaItemBean {

	private static final long serialVersionUID = 1L;

	public MerchantCityItemBean() {
	}

	public MerchantCityItemBean(String city_id, String name) {
		super();
		setCity_id(city_id);
		setName(name);
	}

}
