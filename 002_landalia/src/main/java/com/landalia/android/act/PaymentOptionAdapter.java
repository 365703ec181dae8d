/*
 * Backs a list of payment options, each stored as an index into LABELS, and draws each row as a
 * plain centred text view. addOption appends an option and refreshes the list at once. An option
 * outside 0..3 throws ArrayIndexOutOfBoundsException when its row is drawn.
 */
package com.landalia.android.act;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The options of the channel screen: 0 back to the phone bill, 1 Yeepay, 2 Tenpay, 3 Alipay. An item is its option.
 */
final class PaymentOptionAdapter extends BaseAdapter {
	private static final String[] LABELS = { "手机话费支付", "易宝支付", "财付通支付", "支付宝支付" };
	private final Context context;
	private final float scale;
	private final ArrayList<Integer> options = new ArrayList<Integer>();

	PaymentOptionAdapter(Context context, float scale) {
		this.context = context;
		this.scale = scale;
	}

	void addOption(int option) {
		options.add(option);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only when it is a TextView, and its layout and style are set
		// again each time.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// Row height is 60 times scale, cast down, so at scale 1.5 a row is 90 pixels tall.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (60 * scale)));
		view.setGravity(Gravity.CENTER);
		view.setTextSize(18);
		view.setTextColor(Color.BLACK);
		view.setBackgroundColor(Color.WHITE);
		view.setText(LABELS[options.get(position)]);
		return view;
	}
}
