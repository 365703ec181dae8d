package com.landalia.android.charge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;

import java.util.LinkedList;

import org.apache.http.util.ByteArrayBuffer;

import com.landalia.android.billing.AdConfig;
import com.landalia.android.log.Logger;

/**
 * Per-charge state for one payment walked through a list of AdConfig nodes. A node's status is
 * held in its maxCount (300, 301, 302, 303, 304, 305 are used here). The active node is the one at
 * nowCount-1 when it is still 301; otherwise it is the one at nowCount. nowCount only moves
 * forward.
 */
public final class ChargeState {
	
	private int chargeId;
	private String appId;
	private String appName;
	private String payDesc;
	private String payId;
	private String versionName;
	private int payType;
	private int price;
	private int paid;
	private int nowPrice;
	private int nowPaid;
	private int count;
	private int nowCount;
	private int versionCode;
	private int times = 1;
	private int notify = 1;
	private boolean realCharged;
	private boolean background;
	
	private LinkedList nodeList;
	private Messenger receiver;
	private Messenger tipMessenger;
	private Handler chargeHandler;
	private int tValue = 0;
	private int state;
	

    private int mode;
    private boolean finished;
    private String extraData;
    private LinkedList backupNodes;
    private int tickCount = 0;
    
    private int ackCount = 0;
    private boolean ready = false;
    private ByteArrayBuffer responseBuffer;
    
    private String orderId = "";
    private String sessionInfo;
    
    private int channelIndex = 0;
    
    private String payName = "";
	
	// Removes the marker; when filter is set, the text between its first and second occurrence is dropped as well.
	private static String filterTip(boolean filter, String msg, String targetStr) {
		StringBuffer sb = new StringBuffer();
		if (!filter) {
			msg = msg.replace(targetStr, "");
		} else {
			String[] f1 = msg.split(targetStr);
			if (f1 != null) {
				int i = 0;
				for (; i < f1.length; i++) {
					if (i != 1)
						sb.append(f1[i]);
				}
				// i ends as f1.length; one part means the marker did not split the text, and msg
				// is returned as it came.
				if (i > 1)
					msg = sb.toString();
			}
		}
		return msg;
	}
	
	public static boolean isCode500(int code) {
        // True only for 500..999, for example 742 - 242 = 500. Negative codes give 0 or less and
        // are false.
        return code - code % 500 == 500;
    }
	
	public final LinkedList getNodeList() {
		return nodeList;
	}
	
	public final Messenger getReceiver() {
		return receiver;
	}
	
	public final void clearReceiver() {
		receiver = null;
	}
	
	public final Messenger getTipMessenger() {
		return tipMessenger;
	}
	
	public final Handler getChargeHandler() {
		return chargeHandler;
	}
	
	public final Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("KEY_APPID", appId);
		bundle.putString("KEY_APPNAME", appName);
		bundle.putString("KEY_PAYDESC", payDesc);
		bundle.putString("KEY_PAYID", payId);
		bundle.putString("KEY_VERSIONNAME", versionName);
		bundle.putInt("KEY_PAYTYPE", payType);
		bundle.putInt("KEY_PRICE", price);
		bundle.putInt("KEY_PAID", paid);
		bundle.putInt("KEY_VERSIONCODE", versionCode);
		bundle.putBoolean("KEY_REALCHARGED", realCharged);
		bundle.putParcelable("KEY_MESSENGER", receiver);
		bundle.putString("KEY_PAYNAME", payName);
		return bundle;
	}
	
	public final String getNodeDescriptor() {
		// Output is "icon*click". When there is no node the fallback "*" keeps the single
		// separator.
		if (nodeList != null && nodeList.size() >= nowCount) {
			if (nowCount > 0
					&& ((AdConfig) nodeList.get(nowCount - 1)).getMaxCount() == 301)
				return ((AdConfig) nodeList.get(nowCount - 1)).getIconUrl() + "*"
						+ ((AdConfig) nodeList.get(nowCount - 1)).getClickUrl();
			if (nodeList.size() > nowCount)
				return ((AdConfig) nodeList.get(nowCount)).getIconUrl() + "*"
						+ ((AdConfig) nodeList.get(nowCount)).getClickUrl();
			else
				return "*";
		} else {
			return "*";
		}
	}
	
	/**
	 * Amounts are in hundredths: getTip prints price 150 as "1.5".
	 */
	public final int getInitNowPrice() {
		Logger.log("initNowPrice() = " + (price - paid));
		return price - paid;
	}
	
	public final int getChargePrice() {
		Logger.log("getChargePrice() = " + (nowPrice - nowPaid));
		return nowPrice - nowPaid;
	}
	
	public final String getTip() {
		String msg = "";
		if (nodeList != null) {
			// Needs nowCount < nodeList.size(): LinkedList.get throws for an index out of range
			// rather than returning null.
			if (nodeList.get(nowCount) != null) {
				Logger.log("getTip getNodeList().size = " + nodeList.size() + " getNowCount() = " + nowCount);
				// "##" is collapsed first, so "##1" also ends up as a placeholder. Values of zero
				// or below become an empty string.
				msg = (((AdConfig) nodeList.get(nowCount)).getTarget()).replace("##", "#").replace("#1",
						(price > 0) ? "" + price / 100.0 : "").replace("#2",
						(nowPrice > 0) ? "" + nowPrice / 100.0 : "").replace("#3",
						(count + nodeList.size() > 0) ? "" + (count + nodeList.size()) : "").replace("#4",
						(nodeList.size() > 0) ? "" + nodeList.size() : "").replace("#5",
						(count + nowCount + 1 > 0) ? "" + (count + nowCount + 1) : "").replace("#6",
						(nowCount + 1 > 0) ? "" + (nowCount + 1) : "").replace("#7",
						(paid > 0) ? "" + paid / 100.0 : "");
				Logger.log("gettip() getPaied() = " + paid + "getNowPaied()" + paid);
				msg = msg.replace("#8", (nowPaid > 0) ? "" + nowPaid / 100.0 : "").replace("#9",
						((count + nowCount) > 0) ? "" + (count + nowCount) : "").replace("#0",
						(nowCount > 0) ? "" + nowCount : "").replace("#a",
						(getChargePrice() > 0) ? "" + getChargePrice() / 100.0 : "").replace("#b",
						((nodeList.size() - nowCount) > 0) ? "" + (nodeList.size() - nowCount) : "")
						.replace("#c", (((AdConfig) nodeList.get(nowCount)).getPriority() > 0) ? ""
								+ ((AdConfig) nodeList.get(nowCount)).getPriority() / 100.0 : "").replace("#d",
								appName).replace("#e", payDesc);
				// Each #y section is removed when its condition holds and the matching #z section
				// when it does not, so exactly one of each pair survives.
				msg = filterTip(nowCount + 1 + count == 1, msg, "#y5");
				msg = filterTip(nowCount + 1 == 1, msg, "#y6");
				msg = filterTip(paid == 0, msg, "#y7");
				msg = filterTip(nowPaid == 0, msg, "#y8");
				msg = filterTip(nowCount + count == 0, msg, "#y9");
				msg = filterTip(payType == 0, msg, "#y0");
				msg = filterTip(nowPaid == 0, msg, "#yf");
				msg = filterTip(nowCount + 1 + count != 1, msg, "#z5");
				msg = filterTip(nowCount + 1 != 1, msg, "#z6");
				msg = filterTip(paid != 0, msg, "#z7");
				msg = filterTip(nowPaid != 0, msg, "#z8");
				msg = filterTip(nowCount + count != 0, msg, "#z9");
				msg = filterTip(payType != 0, msg, "#z0");
				msg = filterTip(nowPaid != 0, msg, "#zf");
			}
		}
		return msg;
	}
	
	public final int getPrevPayType() {
		// Needs nowCount >= 1; at 0, get(-1) throws.
		if (nodeList != null && nodeList.get(nowCount - 1) != null) {
			return ((AdConfig) nodeList.get(nowCount - 1)).getBid();
		}
		return 0;
	}
	
	public final String getPrevNodeInfo() {
		if (nodeList != null && nodeList.get(nowCount - 1) != null) {
			return String.valueOf(((AdConfig) nodeList.get(nowCount - 1)).getIconUrl())
					+ ((AdConfig) nodeList.get(nowCount - 1)).getClickUrl();
		}
		return null;
	}
	
	public final int getPrevPrice() {
		if (nodeList != null && nodeList.get(nowCount - 1) != null) {
			return ((AdConfig) nodeList.get(nowCount - 1)).getPriority();
		}
		return 0;
	}
	
	/**
	 * Marks the current node 301 and books its priority as paid before advancing. Returns -1 while
	 * the previous node is still 301, so only one node is in flight. Returns 1 if more nodes
	 * remain and 0 after the last.
	 */
	public final int moveNext() {
		if (nodeList != null && nodeList.size() > nowCount) {
			if (nowCount > 0
					&& ((AdConfig) nodeList.get(nowCount - 1)).getMaxCount() == 301)
				return -1;
			((AdConfig) nodeList.get(nowCount)).setMaxCount(301);
			// nowPaid must be set before paid. Both are clamped, to nowPrice and to price.
			setNowPaid(nowPaid + ((AdConfig) nodeList.get(nowCount)).getPriority());
			setPaid(paid + ((AdConfig) nodeList.get(nowCount)).getPriority());
			count++;
			nowCount++;
			if (nowCount < nodeList.size()) {
				return 1;
			} else {
				return 0;
			}
		} else {
			return -1;
		}
	}
	
	/**
	 * A 301 node was already booked by moveNext. It is only marked 304, and 2 tells the caller
	 * that more nodes follow. Otherwise the current node is booked and marked 304 directly.
	 */
	public final int completeNode() {
		if (nodeList != null && nodeList.size() >= nowCount) {
			if (nowCount > 0
					&& ((AdConfig) nodeList.get(nowCount - 1)).getMaxCount() == 301) {
				((AdConfig) nodeList.get(nowCount - 1)).setMaxCount(304);
				return nowCount < nodeList.size() ? 2 : 0;
			} else if (nodeList.size() > nowCount) {
				((AdConfig) nodeList.get(nowCount)).setMaxCount(304);
				setNowPaid(nowPaid + ((AdConfig) nodeList.get(nowCount)).getPriority());
				setPaid(paid + ((AdConfig) nodeList.get(nowCount)).getPriority());
				count++;
				nowCount++;
			} else {
				return -1;
			}
			if (nowCount < nodeList.size()) {
				return 1;
			} else {
				return 0;
			}
		} else {
			return -1;
		}
	}
	
	public final boolean isNextNodePending() {
		// Returns true only when the current node is 300, the previous node is not 301 and the
		// current node is not 302.
		if (nodeList != null && (nodeList.size() > 0 || nodeList.size() >= nowCount)) {
			if (nowCount > 0
					&& ((AdConfig) nodeList.get(nowCount - 1)).getMaxCount() == 301
					|| (nodeList.size() > nowCount && ((AdConfig) nodeList.get(nowCount)).getMaxCount() == 302))
				;
			else if (nodeList.size() > nowCount
					&& ((AdConfig) nodeList.get(nowCount)).getMaxCount() == 300)
				return true;
			else if (nodeList.size() > nowCount) {
				((AdConfig) nodeList.get(nowCount)).getMaxCount();
			}
		}
		return false;
	}
	
	public final int skipNode() {
		// A skipped node is marked 305, but its priority is still added to paid and nowPaid.
		if (nodeList != null && nodeList.size() > nowCount) {
			((AdConfig) nodeList.get(nowCount)).setMaxCount(305);
			setNowPaid(nowPaid + ((AdConfig) nodeList.get(nowCount)).getPriority());
			setPaid(paid + ((AdConfig) nodeList.get(nowCount)).getPriority());
			count++;
			nowCount++;
			if (nowCount < nodeList.size()) {
				return 1;
			} else {
				return 0;
			}
		}
		return -1;
	}
	
	// Uses up one attempt of the active node; once none are left the node is closed or skipped.
	public final int decreaseNodeWeight() {
		if (nodeList != null && nodeList.size() >= nowCount) {
			if (nowCount > 0
					&& ((AdConfig) nodeList.get(nowCount - 1)).getMaxCount() == 301) {
				int weight = ((AdConfig) nodeList.get(nowCount - 1)).getWeight() - 1;
				if (weight <= 0) {
					((AdConfig) nodeList.get(nowCount - 1)).setWeight(0);
					((AdConfig) nodeList.get(nowCount - 1)).setMaxCount(305);
					return nowCount < nodeList.size() ? 1 : 0;
				}
				((AdConfig) nodeList.get(nowCount - 1)).setWeight(weight);
				return 1;
			}
			if (nodeList.size() > nowCount) {
				int weight = ((AdConfig) nodeList.get(nowCount)).getWeight() - 1;
				if (weight <= 0) {
					((AdConfig) nodeList.get(nowCount)).setWeight(0);
					return skipNode();
				}
				((AdConfig) nodeList.get(nowCount)).setWeight(weight);
				return 1;
			}
		}
		return -1;
	}
	
	/**
	 * Checked in this order: previous node at 301, then current node at 302, then current node at
	 * 300 but only while state is 202, then current node at 303. Anything else gives -1.
	 */
	public final int findChargeIndex() {
		int idx = -1;
		if (nodeList != null && nodeList.size() >= nowCount) {
			if (nowCount > 0
					&& ((AdConfig) nodeList.get(nowCount - 1)).getMaxCount() == 301)
				idx = nowCount - 1;
			else if (nodeList.size() > nowCount
					&& ((AdConfig) nodeList.get(nowCount)).getMaxCount() == 302)
				idx = nowCount;
			else if (nodeList.size() > nowCount && state == 202
					&& ((AdConfig) nodeList.get(nowCount)).getMaxCount() == 300)
				idx = nowCount;
			else if (nodeList.size() > nowCount)
				if (((AdConfig) nodeList.get(nowCount)).getMaxCount() == 303) {
					if (nodeList.size() > nowCount)
						idx = nowCount;
				} else {
					idx = -1;
				}
			Logger.log("startChannelCharge index=" + idx + ";state=" + state + ";NowCount" + nowCount);
		}
		return idx;
	}
	
	public final boolean isCharging() {
		// States 209 and 210, or markFinished, count as charging.
		return state == 209
				|| state == 210 || finished;
	}
	
	public final boolean shouldRetry() {
		// Returns true on every third call (calls 1 and 2 return false, call 3 returns true) and
		// then starts over.
		boolean flag = false;
		tickCount++;
		if (tickCount > 2) {
			tickCount = 0;
			flag = true;
		}
		return flag;
	}
	
	public final String getNodeSummary() {
		// Output is "icon*click*priority*adId". The fallback "***" keeps all four fields.
		if (nodeList != null && nodeList.size() >= nowCount) {
			if (nowCount > 0
					&& ((AdConfig) nodeList.get(nowCount - 1)).getMaxCount() == 301)
				return ((AdConfig) nodeList.get(nowCount - 1)).getIconUrl() + "*"
						+ ((AdConfig) nodeList.get(nowCount - 1)).getClickUrl() + "*"
						+ ((AdConfig) nodeList.get(nowCount - 1)).getPriority() + "*"
						+ ((AdConfig) nodeList.get(nowCount - 1)).getAdId();
			if (nodeList.size() > nowCount)
				return ((AdConfig) nodeList.get(nowCount)).getIconUrl() + "*"
						+ ((AdConfig) nodeList.get(nowCount)).getClickUrl() + "*"
						+ ((AdConfig) nodeList.get(nowCount)).getPriority() + "*"
						+ ((AdConfig) nodeList.get(nowCount)).getAdId();
			else
				return "***";
		} else {
			return "***";
		}
	}
	
	public final int getNextPrice() {
		// A list of one node always yields 0.
		if (nodeList != null && nodeList.size() > 1 && nodeList.size() > nowCount
				&& nodeList.get(nowCount) != null) {
			return ((AdConfig) nodeList.get(nowCount)).getPriority();
		}
		return 0;
	}
	
	public final String getPayName() {
		return payName;
	}

	public final void setChannelIndex(int idx) {
		channelIndex = idx;
	}

	/**
	 * With a null bundle only chargeId changes, and every other field keeps its earlier value.
	 * price must be read before setPaid, which clamps paid to it. nowPrice is derived from both,
	 * and it must be set before setNowPaid clamps to it. Example: price 600 and paid 200 give
	 * nowPrice 400.
	 */
	public final void initFromBundle(Bundle bundle, int id) {
		chargeId = id;
		if (bundle != null) {
			appId = bundle.getString("KEY_APPID");
			appName = bundle.getString("KEY_APPNAME");
			payDesc = bundle.getString("KEY_PAYDESC");
			payId = bundle.getString("KEY_PAYID");
			versionName = bundle.getString("KEY_VERSIONNAME");
			// -1 marks a missing pay type. getTip treats 0 as the special case.
			payType = bundle.getInt("KEY_PAYTYPE", -1);
			price = bundle.getInt("KEY_PRICE", 0);
			setPaid(bundle.getInt("KEY_PAID", 0));
			nowPrice = getInitNowPrice();
			setNowPaid(0);
			nowCount = (count = 0);
			versionCode = bundle.getInt("KEY_VERSIONCODE", 0);
			notify = (times = 1);
			realCharged = bundle.getBoolean("KEY_REALCHARGED", false);
			background = false;
			setNodeList(null);
			receiver = bundle.getParcelable("KEY_MESSENGER");
			tipMessenger = null;
			chargeHandler = null;
			state = 0;
			tValue = 0;
			mode = 401;
			finished = false;
			extraData = "";
			setBackupNodes(null);
			tickCount = (ackCount = 0);
			setResponseBuffer(null);
			ready = false;
			sessionInfo = "";
			channelIndex = 0;
			payName = bundle.getString("KEY_PAYNAME");
		}
	}
	
	public final void setChargeHandler(Handler handler) {
		chargeHandler = handler;
	}
	
	public final void setTipMessenger(Messenger messenger) {
		tipMessenger = messenger;
	}
	
	public final void setOrderId(String id) {
		orderId = id;
	}
	
	/**
	 * Same copying rule as setNodeList.
	 */
	public final void setBackupNodes(LinkedList list) {
		if (list != null) {
			if (backupNodes == null) {
				backupNodes = new LinkedList();
			}
			backupNodes.clear();
			for (int i = 0; i < list.size(); i++) {
				AdConfig node = new AdConfig((AdConfig) list.get(i));
				node.setWeight(times);
				backupNodes.add(node);
			}
		} else {
			backupNodes = null;
		}
	}
	
	public final void setReady(boolean r) {
		ready = r;
	}
	
	public final void setResponseBuffer(byte[] buf) {
		// A null or empty array both leave the buffer null.
		responseBuffer = null;
		if (buf != null && buf.length > 0) {
			responseBuffer = new ByteArrayBuffer(buf.length);
			responseBuffer.append(buf, 0, buf.length);
		}
	}
	
	public final int getChannelIndex() {
		return channelIndex;
	}
	
	public final void setMode(int m) {
		mode = m;
	}
	
	public final void setSessionInfo(String info) {
		sessionInfo = info;
	}
	
	/**
	 * The existing list instance is reused, so references from getNodeList see the new contents.
	 * Each element is wrapped in a new AdConfig whose weight is reset to times.
	 */
	public final void setNodeList(LinkedList list) {
		if (list != null) {
			if (nodeList == null)
				nodeList = new LinkedList();
			nodeList.clear();
			for (int i = 0; i < list.size(); i++) {
				AdConfig node = new AdConfig((AdConfig) list.get(i));
				node.setWeight(times);
				nodeList.add(node);
			}
		} else {
			nodeList = null;
		}
	}
	
	public final String getOrderId() {
		return orderId;
	}
	
	public final void setState(int s) {
		state = s;
	}
	
	public final void setExtraData(String ex) {
		extraData = ex;
	}
	
	public final void setPaid(int i) {
		// Clamped to price. Example: price 600 and paid 500 + 200 store 600.
		paid = i > price ? price : i;
	}
	
	public final void dump(String tag) {
		Logger.log(tag + "[start]");
		Logger.log(tag + ".this=" + this);
		Logger.log(tag + ".id=" + chargeId);
		Logger.log(tag + ".appid=" + appId);
		Logger.log(tag + ".appName=" + appName);
		Logger.log(tag + ".paied=" + paid);
		Logger.log(tag + ".payDesc=" + payDesc);
		Logger.log(tag + ".payId=" + payId);
		Logger.log(tag + ".getVerName=" + versionName);
		Logger.log(tag + ".payType=" + payType);
		Logger.log(tag + ".price=" + price);
		Logger.log(tag + ".NowPrice=" + nowPrice);
		Logger.log(tag + ".NowPaied=" + nowPaid);
		Logger.log(tag + ".Count=" + count);
		Logger.log(tag + ".NowCount=" + nowCount);
		Logger.log(tag + ".VerCode=" + versionCode);
		Logger.log(tag + ".Times=" + times);
		Logger.log(tag + ".Notify=" + notify);
		Logger.log(tag + ".isBg=" + background);
		Logger.log(tag + ".RealCharged=" + realCharged);
		Logger.log(tag + ".NodeList=" + nodeList + " size=" + (nodeList != null ? nodeList.size() : 0));
		Logger.log(tag + ".Receiver=" + receiver);
		Logger.log(tag + ".TipMessager=" + tipMessenger);
		Logger.log(tag + ".chargeHanler=" + chargeHandler);
		Logger.log(tag + ".t=" + tValue);
		Logger.log(tag + ".state=" + state);
		Logger.log(tag + ".orderId=" + orderId);
		Logger.log(tag + ".orderId=" + orderId);
		Logger.log(tag + "[end]");
	}
	
	public final boolean isReady() {
		return ready;
	}
	
	public final String getSessionInfo() {
		return sessionInfo;
	}
	
	public final void setNowPrice(int i) {
		nowPrice = i;
	}
	
	public final ByteArrayBuffer getResponseBuffer() {
		return responseBuffer;
	}
	
	public final void setNowPaid(int i) {
		// Clamped to the current nowPrice, so setNowPrice has to come first.
		nowPaid = i > nowPrice ? nowPrice : i;
	}
	
	public final LinkedList getBackupNodes() {
		return backupNodes;
	}
	
	public final void setCount(int i) {
		count = i;
	}

	public final String getExtraData() {
		return extraData;
	}
	
	public final void setNotify(int i) {
		notify = i;
	}
	
	public final void setTValue(int i) {
		tValue = i;
	}
	
	public final boolean isFinished() {
		return finished;
	}
	
	public final void markFinished() {
		finished = true;
	}
	
	public final boolean isValidIndex(int indx) {
		// Only nodes already passed (below nowCount) are valid.
		return indx >= 0 && indx < nowCount;
	}
	
	public final int getMode() {
		return mode;
	}
	
	/**
	 * The first backup node whose bid equals idx is used. Output is "click*icon", the reverse
	 * order of getNodeDescriptor.
	 */
	public final String getNodeInfo(int idx) {
		String info = "*";
		AdConfig node = null;
		if (backupNodes != null) {
			int i = 0;
			do {
				if (i >= backupNodes.size())
					break;
				if (idx == ((AdConfig) backupNodes.get(i)).getBid()) {
					node = (AdConfig) backupNodes.get(i);
					break;
				}
				i++;
			} while (true);
		}
		if (node != null)
			info = node.getClickUrl() + "*" + node.getIconUrl();
		return info;
	}
	
	public final int getChargeId() {
		return chargeId;
	}
	
	public final int getState() {
		return state;
	}
	
	public final void setNodeValue(int value) {
		// A 301 node keeps the amount booked by moveNext; only its priority is overwritten and it
		// is marked 304. Otherwise the current node gets the value, is marked 301 and is booked at
		// once.
		if (nodeList != null && nodeList.size() >= nowCount) {
			if (nowCount > 0
					&& ((AdConfig) nodeList.get(nowCount - 1)).getMaxCount() == 301) {
				((AdConfig) nodeList.get(nowCount - 1)).setPriority(value);
				((AdConfig) nodeList.get(nowCount - 1)).setMaxCount(304);
			} else if (nodeList.size() > nowCount) {
				((AdConfig) nodeList.get(nowCount)).setPriority(value);
				((AdConfig) nodeList.get(nowCount)).setMaxCount(301);
				setNowPaid(nowPaid + ((AdConfig) nodeList.get(nowCount)).getPriority());
				setPaid(paid + ((AdConfig) nodeList.get(nowCount)).getPriority());
				nowCount++;
				count++;
			}
		}
	}

	public final String getAppId() {
		return appId;
	}

	public final String getPayDesc() {
		return payDesc;
	}

	public final String getPayId() {
		return payId;
	}

	public final String getVersionName() {
		return versionName;
	}

	public final int getPayType() {
		return payType;
	}

	public final int getPrice() {
		return price;
	}

	public final int getPaid() {
		return paid;
	}

	public final int getNowPrice() {
		return nowPrice;
	}

	public final int getCount() {
		return count;
	}

	public final int getNowCount() {
		return nowCount;
	}

	public final int getVersionCode() {
		return versionCode;
	}

	public final int getNotify() {
		return notify;
	}

	public final int getTValue() {
		return tValue;
	}
	
	
}
