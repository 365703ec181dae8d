package com.landalia.android.payment;

/**
 * What the payment screen knows of an order and of the chosen channel's merchant (the service's
 * pay option), for the channel joins channela/b/c.
 */
public class ChannelParams {
	/** price in fen */
	public int price;
	public String appName;
	/** the service's answer, sent along as the order's extra id */
	public String answer;
	public String merchantId;
	public String account;
	public String key;
	public String secret;
	public String extra;

	/** Copies price, name (subject and body) and answer (extra id) into order. */
	public final <T extends PayParams> T toOrder(T order) {
		order.priceFen = price;
		order.subject = appName;
		order.body = appName;
		order.extraId = answer;
		return order;
	}
}
