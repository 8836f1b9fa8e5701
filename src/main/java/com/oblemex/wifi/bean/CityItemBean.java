package com.oblemex.wifi.bean;

/**
 * A city: the same record as AreaItemBean.
 */
public class CityItemBean extends AreaItemBean {

	private static final long serialVersionUID = 1L;

}
