/*
 * Declares a BaseBean subtype that adds no fields or methods of its own.
 */
package com.oblemex.wifi.bean;

public class TicketItemBean extends BaseBean {
}
