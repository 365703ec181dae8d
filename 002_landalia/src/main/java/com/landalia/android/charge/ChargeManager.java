package com.landalia.android.charge;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.landalia.android.log.Logger;
import com.landalia.android.model.ChargeNode;
import com.landalia.android.parse.PayItem;
import com.landalia.shell.sdk.SdkClassUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * The pay service's charge sessions: one per payment, keyed by its action id. It opens the payment screen, answers the
 * screen's requests through the screen's messenger and tells the caller the result through KEY_MESSENGER.
 */
public final class ChargeManager {
	/** Result codes the caller's notify gets. */
	public static final int RESULT_PAID = 0;
	public static final int RESULT_FAILED = -1;
	public static final int RESULT_CANCELLED = -2;

	/** Replies to the screen (act.PayHandler). */
	public static final int MSG_SHOW = 1;
	public static final int MSG_ADD_ITEM = 2;
	public static final int MSG_ACTION_ID = 3;
	public static final int MSG_PAY_MODE = 4;
	public static final int MSG_STATE = 5;
	public static final int MSG_RESULT = 6;

	static boolean inited = false;
	private static ChargeManager instance;
	private static int lastId = 0;

	private final Service service;
	private final HashMap<Integer, ChargeSession> sessions = new HashMap<Integer, ChargeSession>();
	private final SmsHandler smsHandler = new SmsHandler(this);
	private final ChargeHandler closeHandler = new ChargeHandler(this);
	private ChargeSession current;

	private ChargeManager(Service service) {
		this.service = service;
	}

	/** Created by the pay service when it starts. */
	public static ChargeManager create(Service service) {
		instance = new ChargeManager(service);
		inited = false;
		return instance;
	}

	public static ChargeManager getExistingInstance() {
		return instance;
	}

	/**
	 * ACTION_PAYMENT_START: a session from the payment bundle, and the payment screen for it.
	 */
	public void startCharge(Bundle info, String shellDir) {
		ChargeSession session = new ChargeSession();
		session.init(info, ++lastId);
		session.setOrderId(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + session.getSessionId());
		sessions.put(session.getSessionId(), session);
		Intent intent = new Intent().setClassName(service, SdkClassUtils.getPayActivityHullClassName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("KEY_ACTIONID", session.getSessionId());
		intent.putExtra("ACTION_STATE", 0);
		intent.putExtra("KEY_SIMTYPE", getSimType());
		intent.putExtra("KEY_NOTIFY", "正在加载支付信息，请稍候...");
		intent.putExtra("KEY_BTN_STYLE", 0);
		intent.putExtra("shell_dir", shellDir);
		service.startActivity(intent);
	}

	/** 0 China Mobile, 1 China Unicom, 2 China Telecom, -1 other. */
	private int getSimType() {
		String op = ((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		String[][] ops = { { "46000", "46002", "46007", "46008" }, { "46001", "46006", "46009" }, { "46003", "46005", "46011" } };
		for (int type = 0; type < ops.length; type++) {
			for (String o : ops[type]) {
				if (o.equals(op)) {
					return type;
				}
			}
		}
		return -1;
	}

	private void reply(ChargeSession session, int what, int arg1, Bundle data) {
		Messenger screen = session.getTipMessenger();
		if (screen == null) {
			return;
		}
		Message msg = Message.obtain(null, what, arg1, session.getSessionId());
		msg.setData(data);
		try {
			screen.send(msg);
		} catch (RemoteException e) {
			Logger.error("reply e=" + e);
		}
	}

	/**
	 * The screen is connected and sends the app's data asset: the session's charge nodes (for its pay id and the SIM)
	 * and the channel options; then the screen shows the goods and waits for the user.
	 */
	public void chargeWithData(Messenger replyTo, int id, String appId, byte[] data, String deviceKey) {
		ChargeSession session = sessions.get(id);
		if (session == null) {
			Logger.error("no session " + id);
			return;
		}
		session.setTipMessenger(replyTo);
		String text = null;
		try {
			text = data == null ? null : new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.error("data e=" + e);
		}
		String simType = String.valueOf(getSimType());
		LinkedList nodes = new LinkedList();
		reply(session, MSG_ACTION_ID, id, null);
		for (Object o : PayItem.parseItems(text)) {
			PayItem item = (PayItem) o;
			if ("1".equals(item.getPay())) {
				if (session.getPayId().equals(item.getProductId()) && simType.equals(item.getRegion())) {
					nodes.add(new ChargeNode(item));
				}
			} else if (item.getPay() != null) {
				Bundle option = new Bundle();
				option.putInt("TYPE", Integer.parseInt(item.getPay().trim()));
				option.putString("MERCHANT_ID", item.getOrderNo());
				option.putString("KEY", item.getSignKey());
				option.putString("ACCOUNT", item.getPayload());
				option.putString("SECRET", item.getExt());
				option.putString("EXTRA", item.getNotifyUrl());
				reply(session, MSG_ADD_ITEM, 0, option);
			}
		}
		session.setNodes(nodes);
		Bundle show = new Bundle();
		if (nodes.isEmpty()) {
			// no phone-bill charge for this pay id and SIM: the payment can only fail
			session.setState(210);
			reply(session, MSG_PAY_MODE, 3, null);
			show.putString("KEY_NOTIFY", "抱歉，您的手机卡暂不支持话费支付。");
			show.putInt("KEY_BTN_STYLE", 4);
			reply(session, MSG_SHOW, 0, show);
			reply(session, MSG_STATE, 210, null);
			return;
		}
		session.setState(100);
		reply(session, MSG_PAY_MODE, 1, null);
		show.putInt("ACTION_STATE", 200);
		show.putString("KEY_GOODNAME", session.getGoodName() != null ? session.getGoodName() : session.getPayDesc());
		show.putInt("KEY_PRICE", session.getPrice());
		show.putInt("KEY_GOODPRICE", ((ChargeNode) nodes.getFirst()).getPrice());
		show.putInt("KEY_BTN_STYLE", 1 | 2);
		reply(session, MSG_SHOW, 0, show);
		reply(session, MSG_STATE, 100, null);
	}

	/** The user confirms: the session's nodes are charged one after the other. */
	public void confirmCharge(Messenger replyTo, int id, String appId) {
		ChargeSession session = sessions.get(id);
		if (session == null || session.getState() != 100 && session.getState() != 210 || session.getNodes() == null) {
			return;
		}
		session.setState(202);
		reply(session, MSG_PAY_MODE, 1, null);
		reply(session, MSG_STATE, 202, null);
		chargeNext(session);
	}

	private void chargeNext(ChargeSession session) {
		int index = session.resolveChannelIndex();
		if (index < 0) {
			finish(session, RESULT_FAILED);
			return;
		}
		ChargeNode node = (ChargeNode) session.getNodes().get(index);
		Bundle bundle = new Bundle();
		bundle.putString("KEY_PORT", node.getPort());
		bundle.putString("KEY_TEXT", node.getText());
		current = session;
		session.setChargeHandler(ChargeLauncher.createSmsHandler(smsHandler, service, bundle));
	}

	/** The user's reply to a prompt: kept with the session, then the charge goes on. */
	public void chargeWithAnswer(Messenger replyTo, String answer, int id, String appId) {
		ChargeSession session = sessions.get(id);
		if (session != null) {
			session.setExtraInfo(answer);
			confirmCharge(replyTo, id, appId);
		}
	}

	/** The retry prompt after a failed charge: retry. */
	public void retryCharge(Messenger replyTo, int id, String appId) {
		confirmCharge(replyTo, id, appId);
	}

	/** The retry prompt after a failed charge: the user gives up, the payment fails. */
	public void giveUpCharge(Messenger replyTo, int id, String appId) {
		ChargeSession session = sessions.get(id);
		if (session != null) {
			finish(session, RESULT_FAILED);
		}
	}

	/**
	 * Cancel or the screen's timeout: a cancel before the charge starts, unpaid while the carrier has not
	 * confirmed a charge.
	 */
	public void cancelCharge(Messenger replyTo, int id, String appId) {
		ChargeSession session = sessions.get(id);
		if (session != null) {
			finish(session, session.getState() == 202 || session.getState() == 210 ? RESULT_FAILED : RESULT_CANCELLED);
		}
	}

	/** Cancel of a reply prompt. */
	public void cancelCurrentPrompt(Messenger replyTo, int id, String appId) {
		cancelCharge(replyTo, id, appId);
	}

	/** The screen has shown the outcome and closes. */
	public static void onScreenClosed(int id) {
		if (instance != null) {
			instance.sessions.remove(id);
			instance.closeHandler.sendEmptyMessage(0);
		}
	}

	/** Requests of the channel screen (message 200). */
	public void handleChannelRequest(Messenger replyTo, int request, int id, Bundle data) {
		ChargeSession session = sessions.get(id);
		if (session == null) {
			return;
		}
		Logger.log("third request=" + request + " type=" + (data == null ? 0 : data.getInt("TYPE")));
		if (request == 204) {
			// the options are shown: no timeout while the user pays elsewhere
			reply(session, MSG_STATE, 204, null);
		} else if (request == 207) {
			session.logEvent(data.getInt("TYPE"), "207");
		} else if (request == 201) {
			session.setOrderId(data.getString("ORDNUM"));
			finish(session, RESULT_PAID);
		} else if (request == 202) {
			session.setState(210);
		} else if (request == 206) {
			finish(session, session.getState() == 210 ? RESULT_FAILED : RESULT_CANCELLED);
		}
	}

	/**
	 * A charge result (SmsHandler's codes): 1 or 7 the carrier took the SMS, 2 or 6 it failed.
	 */
	void handleSmsResult(int what, int resultCode, String desc) {
		ChargeSession session = current;
		Logger.log("handleSmsResult what=" + what + " code=" + resultCode);
		if (session == null || session.getState() != 202) {
			return;
		}
		if (what == 0) {
			session.logNodeDetails();
		} else if (what == 1 || what == 7) {
			if (session.consumeNodeCount() == 1) {
				chargeNext(session);
			} else {
				finish(session, RESULT_PAID);
			}
		} else if (what == 2 || what == 6) {
			session.logNodeState();
			session.setState(210);
			clearCurrentCharger();
			reply(session, MSG_PAY_MODE, 3, null);
			reply(session, MSG_STATE, 210, null);
			reply(session, MSG_RESULT, 0, null);
		}
	}

	private void finish(ChargeSession session, int result) {
		session.setState(result == RESULT_PAID ? 209 : 210);
		session.finish();
		if (session == current) {
			clearCurrentCharger();
		}
		sessions.remove(session.getSessionId());
		Messenger caller = session.getMessenger();
		if (session.getNotify() == 1 && caller != null) {
			Message msg = Message.obtain(null, result);
			Bundle data = session.toBundle();
			data.putString("KEY_ORDER_ID", session.getOrderId());
			msg.setData(data);
			try {
				caller.send(msg);
			} catch (RemoteException e) {
				Logger.error("notify e=" + e);
			}
			session.setNotify(0);
			session.clearMessenger();
		}
		reply(session, MSG_STATE, session.getState(), null);
		reply(session, MSG_RESULT, result == RESULT_PAID ? 1 : 2, null);
		closeHandler.sendEmptyMessage(0);
	}

	/** Stops the charge of a session that no longer charges (failed or ended): a result that comes later is ignored. */
	void clearCurrentCharger() {
		if (current == null || current.getState() == 202) {
			return;
		}
		if (current.getChargeHandler() != null) {
			current.getChargeHandler().sendEmptyMessage(0);
			current.setChargeHandler(null);
		}
		current = null;
	}

	/** The pay service stops when no payment is open. */
	void onCloseExit() {
		if (sessions.isEmpty()) {
			service.stopSelf();
		}
	}
}
