package com.oblemex.wifi.bean;

/**
 * The reply envelope as parsed from the whole body: the status fields of BaseBean, with
 * resultData holding the payload object as JSON text.
 */
public class BasisBean extends BaseBean {

	private static final long serialVersionUID = 1L;

}
