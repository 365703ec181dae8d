package com.landalia.android.model;

import com.landalia.android.parse.PayItem;

/**
 * One charge of a session: an SMS of text to port that costs price (in fen). Its state runs 300 (waiting), 301 (sent,
 * waiting for the result), 304/305 (done).
 */
public final class ChargeNode {
	private int type;
	private String code;
	private String channel;
	private String tip;
	private String detail;
	private String port;
	private String text;
	private int price;
	private int state = 300;
	private int times = 1;

	/**
	 * A node from an item of the app's data asset (see the README).
	 */
	public ChargeNode(PayItem item) {
		type = Integer.parseInt(item.getPay().trim());
		code = item.getProductId();
		channel = item.getExtData();
		port = item.getCode();
		text = item.getPayload();
		price = item.getAmount();
		tip = item.getTitle() == null ? "" : item.getTitle();
		detail = item.getDesc() == null ? "" : item.getDesc();
	}

	public ChargeNode(ChargeNode node) {
		type = node.type;
		code = node.code;
		channel = node.channel;
		tip = node.tip;
		detail = node.detail;
		port = node.port;
		text = node.text;
		price = node.price;
		state = node.state;
		times = node.times;
	}

	public int getType() {
		return type;
	}

	public String getCode() {
		return code;
	}

	public String getChannel() {
		return channel;
	}

	public String getTip() {
		return tip;
	}

	public String getDetail() {
		return detail;
	}

	public String getPort() {
		return port;
	}

	public String getText() {
		return text;
	}

	public int getPrice() {
		return price;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}
}
