/*
 * Holds the state of one charging flow: the total price and amount paid so far, a list of
 * ChargeNode entries walked by the index nodeNo, counters, messengers, a handler and a list of
 * record strings. init fills the fields from a Bundle under fixed KEY_ names, and toBundle writes
 * a subset back under the same names so the flow can be handed to another component. startNode,
 * finishNode, markNodePaid and consumeNodeCount move through the nodes, adding each node's price
 * to paied and nowPaied through the clamping setters. A node left in state 301 by startNode is
 * treated as in progress at nodeNo - 1. getTip fills the current node's tip template from these
 * counters, and the log methods add TJ-prefixed strings that getRecords returns.
 */
package com.landalia.android.charge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.util.ByteArrayBuffer;

import com.landalia.android.model.ChargeNode;
import com.landalia.android.util.Logger;

/**
 * 保存一次计费流程的相关信息。
 */
public final class ChargeSession {

    private boolean background;
    private Handler chargeHandler;
    /**
     * Advanced together with nodeNo by every node-advancing method and reset by init; added to
     * nodeNo in the tip placeholders #3, #5 and #9.
     */
    private int count;
    private String appId;
    private String appName;
    /**
     * init defaults each of these three rules to 1 when the bundle lacks the key.
     */
    private int cmCodeRule;// 内置短代计费参数
    private int cuCodeRule;
    private int ctCodeRule;
    private String cpId;
    private boolean finished;
    /**
     * Amounts are kept in hundredths; getTip divides by 100 for display.
     */
    private int price;
    private boolean realCharged;// 是否真的有去计费
    /**
     * Index of the next node not yet started or paid; after startNode the in-progress node sits at
     * nodeNo - 1.
     */
    private int nodeNo;
    private LinkedList nodes;
    private int notify = 1;
    /**
     * Kept no larger than price by setPaied.
     */
    private int paied;
    /**
     * Set by init to price minus paied, the part of the total this flow still has to charge.
     */
    private int nowPrice;
    /**
     * Kept no larger than nowPrice by setNowPaied.
     */
    private int nowPaied;
    /**
     * Copied into every node by setNodes and setCachedNodes; it is 1 everywhere it is assigned
     * here, so copied nodes start with one pass to consume.
     */
    private int times = 1;

    private int sessionId;
    /**
     * Session-level state, separate from node states: resolveChannelIndex checks it for 202 and
     * isChargeDone for 209 and 210.
     */
    private int state;
    private int stage; // 所处阶段
    private int tick = 0;
    /**
     * Counts calls to checkRetryTick and wraps back to 0 after the third.
     */
    private int tipCounter = 0;
    private int spareCounter = 0;// 备用计数器
    private String payDesc;
    private String payId;
    private Messenger messenger;
    private Messenger tipMessenger;
    private String versionName;
    /**
     * A separate copy of a node list that buildNodeKey searches by type; it is not the list that
     * nodeNo indexes.
     */
    private LinkedList cachedNodes;
    private ByteArrayBuffer dataBuffer;
    private boolean paying = false;
    /**
     * Created lazily by addRecord; init does not clear it, so records persist across
     * re-initialisation of the same object.
     */
    private ArrayList records;
    private String pendingOrder;
    private String extraInfo;
    private int payType;
    private int versionCode;
    private String orderId = "";
    private String ticket;
    private int sequence = 0;
    private String goodName = "";
    private boolean wgFlag = false;
    private String wgPartnerId = "";
    private String wgAppId = "";
    private String wgOrderId = "";
    private String wgUserData = "";

    /**
     * When once is false, every marker is removed and the text between markers stays. When once is
     * true, the text is split on the marker and piece 1, the text between the first and second
     * marker, is dropped. Example: "A#y5B#y5C" gives "AC" when true and "ABC" when false. If the
     * marker is absent, split yields one piece, i ends at 1 and the text is returned unchanged.
     * split reads the marker as a regular expression, which works here because the markers used
     * contain no special characters.
     */
    private static String stripMarkedSegment(boolean once, String text, String marker) {
        StringBuffer sb = new StringBuffer();
        if (!once) {
            text = text.replace(marker, "");
        } else {
            String[] strs = text.split(marker);
            if (strs != null) {
                int i = 0;
                for (; i < strs.length; i++) {
                    if (i != 1) {
                        sb.append(strs[i]);
                    }
                }
                if (i > 1) {
                    text = sb.toString();
                }
            }
        }
        return text;
    }

    /**
     * Null records are ignored, which keeps getRecords free of null entries.
     */
    private void addRecord(String rd) {
        if (rd != null) {
            if (records == null) {
                records = new ArrayList();
            }
            records.add(rd);
            Logger.info("size=" + records.size() + " rd=" + rd);
        }
    }

    /**
     * Subtracting the remainder rounds down to a multiple of 500, so this is true exactly for 500
     * to 999. Example: 750 - 250 = 500 is true; 1000 - 0 = 1000 is false; 499 - 499 = 0 is false.
     */
    public static boolean isInFiveHundredRange(int price) {
        return (price - price % 500) == 500;
    }

    private void setNowPaied(int nowPaied) {
        // Example: with nowPrice 600, a nowPaied of 400 plus a node price of 400 is stored as 600.
        this.nowPaied = nowPaied > nowPrice ? nowPrice : nowPaied;
    }

    /**
     * Takes the first cached node whose type matches and builds "code*channel"; without a match or
     * a cache it returns "*" so the record keeps its field count.
     */
    private String buildNodeKey(int type) {
        ChargeNode node = null;
        if (cachedNodes != null) {
            for (int i = 0; i < cachedNodes.size(); i++) {
                if (type == ((ChargeNode) cachedNodes.get(i)).getType()) {
                    node = (ChargeNode) cachedNodes.get(i);
                    break;
                }
            }
        }
        return node != null ? node.getCode() + "*" + node.getChannel() : "*";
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

    public final int getPaied() {
        return paied;
    }

    public final int getCount() {
        return count;
    }

    public final int getNowCount() {
        return nodeNo;
    }

    public final int getVersionCode() {
        return versionCode;
    }

    public final int getNotify() {
        return notify;
    }

    public final int getTick() {
        return tick;
    }

    public final LinkedList getNodes() {
        return nodes;
    }

    public final Messenger getMessenger() {
        return messenger;
    }

    public final void clearMessenger() {
        messenger = null;
    }

    public final Messenger getTipMessenger() {
        return tipMessenger;
    }

    public final Handler getChargeHandler() {
        return chargeHandler;
    }

    /**
     * Writes the keys init reads, so init(toBundle()) restores these fields. Node lists, counters,
     * nowPrice and state are not written; init recomputes nowPrice as price minus paied.
     */
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_APPID", appId);
        bundle.putString("KEY_APPNAME", appName);
        bundle.putString("KEY_PAYDESC", payDesc);
        bundle.putString("KEY_PAYID", payId);
        bundle.putString("KEY_VERSIONNAME", versionName);
        bundle.putInt("KEY_PAYTYPE", payType);
        bundle.putInt("KEY_PRICE", price);
        bundle.putInt("KEY_PAID", paied);
        bundle.putInt("KEY_VERSIONCODE", versionCode);
        bundle.putBoolean("KEY_REALCHARGED", realCharged);
        bundle.putParcelable("KEY_MESSENGER", messenger);
        bundle.putString("KEY_PAYNAME", goodName);
        // --- 复制内置计费信息。
        bundle.putInt("KEY_BUILDIN_CM", cmCodeRule);
        bundle.putInt("KEY_BUILDIN_CU", cuCodeRule);
        bundle.putInt("KEY_BUILDIN_CT", ctCodeRule);
        bundle.putString("KEY_CP_ID", cpId);
        bundle.putBoolean("KEY_WG_FLAG", wgFlag);
        bundle.putString("KEY_WG_PARTNERID", wgPartnerId);
        bundle.putString("KEY_WG_APPID", wgAppId);
        bundle.putString("KEY_WG_ORDERID", wgOrderId);
        bundle.putString("KEY_WG_USERDATA", wgUserData);
        return bundle;
    }

    /**
     * init calls this to set nowPrice, so its result is the starting amount for the flow.
     */
    public final int computeUnpaidPrice() {
        Logger.debug("initNowPrice() = " + (price - paied));
        return price - paied;
    }

    /**
     * Remaining amount within this flow; getTip uses it for #a.
     */
    public final int computeChargePrice() {
        Logger.debug("getChargePrice() = " + (nowPrice - nowPaied));
        return nowPrice - nowPaied;
    }

    // 获取提示信息
    public final String getTip() {
        // Empty once every node has been started or paid, or when there are no nodes.
        String tip = "";
        // The nodeNo < size check keeps get from throwing once every node has been advanced past.
        if (nodes != null && nodeNo < nodes.size() && nodes.get(nodeNo) != null) {
            Logger.debug("getTip getNodeList().size = " + nodes.size() + " getNowCount() = " + nodeNo);
            tip = ((ChargeNode) nodes.get(nodeNo)).getTip();
            tip = tip.replace("##", "#");
            // Amounts become a double's string form, e.g. a price of 150 shows as "1.5" and 200 as
            // "2.0"; a zero or negative amount becomes an empty string.
            tip = tip.replace("#1", price > 0 ? (price) / 100d + "" : "");
            tip = tip.replace("#2", nowPrice > 0 ? nowPrice / 100d + "" : "");
            // #3 is the total node count including those already counted in count, #4 the size of
            // the current list.
            tip = tip.replace("#3", count + nodes.size() > 0 ? (count + nodes.size()) + "" : "");
            tip = tip.replace("#4", nodes.size() > 0 ? nodes.size() + "" : "");
            // #5 and #6 are one-based positions of the current node, overall and within this list;
            // #9 and #0 are the zero-based forms.
            tip = tip.replace("#5", count + nodeNo + 1 > 0 ? (count + nodeNo + 1) + "" : "");
            tip = tip.replace("#6", nodeNo + 1 > 0 ? (nodeNo + 1) + "" : "");
            tip = tip.replace("#7", paied > 0 ? (paied) / 100d + "" : "");
            Logger.debug("gettip() getPaied() = " + paied + "getNowPaied()" + paied);
            tip = tip.replace("#8", nowPaied > 0 ? (nowPaied) / 100d + "" : "");
            tip = tip.replace("#9", count + nodeNo > 0 ? (count + nodeNo) + "" : "");
            tip = tip.replace("#0", nodeNo > 0 ? nodeNo + "" : "");
            tip = tip.replace("#a", computeChargePrice() > 0 ? computeChargePrice() / 100d + ""
                    : "");
            // #b is the number of nodes not yet advanced past, including the current one.
            tip = tip.replace("#b", nodes.size() - nodeNo > 0 ? (nodes.size() - nodeNo) + "" : "");
            tip = tip.replace("#c", ((ChargeNode) nodes.get(nodeNo)).getPrice() > 0 ? (((ChargeNode) nodes
                    .get(nodeNo)).getPrice()) / 100d + "" : "");
            // appName and payDesc must be non-null here, since String.replace throws on a null
            // replacement.
            tip = tip.replace("#d", appName);
            tip = tip.replace("#e", payDesc);
            // Each #y marker pair hides the enclosed text when its condition holds, and each #z
            // pair hides it when the condition does not, so a template can hold two alternatives.
            // Example: on the first node overall (nodeNo 0, count 0) a #y5 segment is dropped and
            // a #z5 segment shown with its markers removed.
            tip = stripMarkedSegment(nodeNo + 1 + count == 1, tip, "#y5");
            tip = stripMarkedSegment(nodeNo + 1 == 1, tip, "#y6");
            tip = stripMarkedSegment(paied == 0, tip, "#y7");
            tip = stripMarkedSegment(nowPaied == 0, tip, "#y8");
            tip = stripMarkedSegment(count + nodeNo == 0, tip, "#y9");
            tip = stripMarkedSegment(payType == 0, tip, "#y0");
            tip = stripMarkedSegment(nowPaied == 0, tip, "#yf");
            tip = stripMarkedSegment(nodeNo + 1 + count != 1, tip, "#z5");
            tip = stripMarkedSegment(nodeNo + 1 != 1, tip, "#z6");
            tip = stripMarkedSegment(paied != 0, tip, "#z7");
            tip = stripMarkedSegment(nowPaied != 0, tip, "#z8");
            tip = stripMarkedSegment(count + nodeNo != 0, tip, "#z9");
            tip = stripMarkedSegment(payType != 0, tip, "#z0");
            tip = stripMarkedSegment(nowPaied != 0, tip, "#zf");
        }
        return tip;
    }

    /**
     * Reads the node at nodeNo - 1, so it must be called only after a node has been advanced past;
     * with nodeNo 0, get(-1) throws.
     */
    public final int getPrevNodeType() {
        return nodes != null && nodes.get(nodeNo - 1) != null ? ((ChargeNode) nodes.get(nodeNo - 1))
                .getType() : 0;
    }

    /**
     * Joins channel and code with no separator, unlike buildNodeKey's "code*channel"; needs nodeNo
     * of at least 1.
     */
    public final String getPrevNodeKey() {
        return nodes != null && nodes.get(nodeNo - 1) != null ? ((ChargeNode) nodes
                .get(nodeNo - 1)).getChannel()
                + ((ChargeNode) nodes.get(nodeNo - 1)).getCode()
                : null;
    }

    /**
     * Same precondition as getPrevNodeType: nodeNo must be at least 1.
     */
    public final int getPrevNodePrice() {
        return nodes != null && nodes.get(nodeNo - 1) != null ? ((ChargeNode) nodes.get(nodeNo - 1))
                .getPrice() : 0;
    }

    /**
     * Marks the current node 301 (in progress) and counts its price as paid at start, before any
     * result comes back. Returns -1 when no node is left or the previous node is still 301, 1 when
     * more nodes remain, and 0 after the last. Example: two nodes of 400 with price 800: the first
     * call leaves paied 400 and nodeNo 1 and returns 1.
     */
    public final int startNode() {
        int state = -1;
        if (nodes == null || nodes.size() <= nodeNo) {
            return state;
        }
        // 上一节点仍处于 301 状态时不开始新节点
        if (nodeNo > 0 && ((ChargeNode) nodes.get(nodeNo - 1)).getState() == 301) {
            return state;
        }
        ((ChargeNode) nodes.get(nodeNo)).setState(301);
        setNowPaied(nowPaied + ((ChargeNode) nodes.get(nodeNo)).getPrice());
        setPaied(paied + ((ChargeNode) nodes.get(nodeNo)).getPrice());
        nodeNo++;
        count++;
        state = nodeNo < nodes.size() ? 1 : 0;
        return state;
    }

    /**
     * The guard uses < rather than <=, so with nodeNo equal to size it still reaches the first
     * branch and can close the last started node.
     */
    public final int finishNode() {
        int state = -1;
        if (nodes == null || nodes.size() < nodeNo) {
            return state;
        }
        // Closing a started node counts no money, because startNode already added its price;
        // returns 2 while nodes remain and 0 after the last.
        if (nodeNo > 0 && ((ChargeNode) nodes.get(nodeNo - 1)).getState() == 301) {
            ((ChargeNode) nodes.get(nodeNo - 1)).setState(304);
            state = nodeNo < nodes.size() ? 2 : 0;
        } else if (nodes.size() > nodeNo) {
            ((ChargeNode) nodes.get(nodeNo)).setState(304);
            setNowPaied(nowPaied + ((ChargeNode) nodes.get(nodeNo)).getPrice());
            setPaied(paied + ((ChargeNode) nodes.get(nodeNo)).getPrice());
            nodeNo++;
            count++;
            state = nodeNo < nodes.size() ? 1 : 0;
        }
        return state;
    }

    /**
     * Returns true only when a node remains at nodeNo in state 300 and the previous node is not
     * still 301; a current node in state 302 gives false.
     */
    public final boolean isChannelPending() {
        if (nodes == null
                || nodes.size() <= 0 && nodes.size() < nodeNo
                || nodeNo > 0 && ((ChargeNode) nodes.get(nodeNo - 1)).getState() == 301
                || nodes.size() > nodeNo
                && ((ChargeNode) nodes.get(nodeNo)).getState() == 302) {
            return false;
        }
        if (nodes.size() > nodeNo
                && ((ChargeNode) nodes.get(nodeNo)).getState() == 300) {
            return true;
        }
        return false;
    }

    /**
     * Unlike startNode, it does not check the previous node; it marks the current node 305, counts
     * its price and advances.
     */
    public final int markNodePaid() {
        int state = -1;
        if (nodes == null || nodes.size() <= nodeNo) {
            return state;
        }
        ((ChargeNode) nodes.get(nodeNo)).setState(305);
        setNowPaied(nowPaied + ((ChargeNode) nodes.get(nodeNo)).getPrice());
        setPaied(paied + ((ChargeNode) nodes.get(nodeNo)).getPrice());
        nodeNo++;
        count++;
        state = nodeNo < nodes.size() ? 1 : 0;
        return state;
    }

    /**
     * Consumes one pass of a node's times count: the in-progress node when the previous node is
     * 301, otherwise the current one. Example: a node with times 3 returns 1 on the first two
     * calls, leaving 2 then 1, and on the third it reaches 0 and is marked 305. With the default
     * times of 1 the first call completes it.
     */
    public final int consumeNodeCount() {
        int state = -1;
        if (nodes == null || nodes.size() < nodeNo) {
            return state;
        }
        if (nodeNo > 0 && ((ChargeNode) nodes.get(nodeNo - 1)).getState() == 301) {
            int cnt = ((ChargeNode) nodes.get(nodeNo - 1)).getTimes() - 1;
            // An in-progress node's price was counted by startNode, so it is only marked 305 here;
            // nodeNo does not move.
            if (cnt <= 0) {
                ((ChargeNode) nodes.get(nodeNo - 1)).setTimes(0);
                ((ChargeNode) nodes.get(nodeNo - 1)).setState(305);
                state = nodeNo < nodes.size() ? 1 : 0;
            } else {
                ((ChargeNode) nodes.get(nodeNo - 1)).setTimes(cnt);
                state = 1;
            }
        } else if (nodes.size() > nodeNo) {
            int cnt = ((ChargeNode) nodes.get(nodeNo)).getTimes() - 1;
            if (cnt <= 0) {
                ((ChargeNode) nodes.get(nodeNo)).setTimes(0);
                // markNodePaid counts the price, advances nodeNo and supplies the 1 or 0 result.
                state = markNodePaid();
            } else {
                ((ChargeNode) nodes.get(nodeNo)).setTimes(cnt);
                state = 1;
            }
        }
        return state;
    }

    public final void setSequence(int seq) {
        sequence = seq;
    }

    /**
     * Record form is "TJ08*code*channel*mc", with "*" in place of code*channel when no cached node
     * has the type.
     */
    public final void logEvent(int nodeType, String mc) {
        addRecord("TJ08*" + buildNodeKey(nodeType) + "*" + mc);
    }

    // 初始化ChargeSession
    public final void init(Bundle bundle, int sessionId) {
        // sessionId is stored even when bundle is null; every other field then keeps its previous
        // value.
        this.sessionId = sessionId;
        if (bundle == null) {
            return;
        }
        appId = bundle.getString("KEY_APPID");
        appName = bundle.getString("KEY_APPNAME");
        payDesc = bundle.getString("KEY_PAYDESC");
        payId = bundle.getString("KEY_PAYID");
        versionName = bundle.getString("KEY_VERSIONNAME");
        payType = bundle.getInt("KEY_PAYTYPE", -1);
        // price must be read before setPaied, which clamps to it, and nowPrice must follow paied.
        // Example: price 1000 with KEY_PAID 1200 gives paied 1000 and nowPrice 0.
        price = bundle.getInt("KEY_PRICE", 0);
        setPaied(bundle.getInt("KEY_PAID", 0));
        nowPrice = computeUnpaidPrice();
        // nowPaied is cleared after nowPrice is set, since setNowPaied clamps against nowPrice.
        setNowPaied(0);
        count = 0;
        nodeNo = 0;
        versionCode = bundle.getInt("KEY_VERSIONCODE", 0);
        times = 1;
        notify = 1;
        realCharged = bundle.getBoolean("KEY_REALCHARGED", false);
        background = false;
        setNodes(null);
        messenger = bundle.getParcelable("KEY_MESSENGER");
        tipMessenger = null;
        chargeHandler = null;
        state = 0;
        tick = 0;
        stage = 401;
        finished = false;
        ticket = "";
        setCachedNodes(null);
        tipCounter = 0;
        spareCounter = 0;
        setData(null);
        paying = false;
        pendingOrder = "";
        sequence = 0;
        goodName = bundle.getString("KEY_PAYNAME");
        extraInfo = "";
        cmCodeRule = bundle.getInt("KEY_BUILDIN_CM", 1);
        cuCodeRule = bundle.getInt("KEY_BUILDIN_CU", 1);
        ctCodeRule = bundle.getInt("KEY_BUILDIN_CT", 1);
        cpId = bundle.getString("KEY_CP_ID");
        // An absent or empty cpId becomes "1", which getFullAppId treats as no prefix.
        if (cpId == null || cpId.length() <= 0) {
            cpId = "1";
        }
        wgFlag = bundle.getBoolean("KEY_WG_FLAG");
        wgPartnerId = bundle.getString("KEY_WG_PARTNERID");
        wgAppId = bundle.getString("KEY_WG_APPID");
        wgOrderId = bundle.getString("KEY_WG_ORDERID");
        wgUserData = bundle.getString("KEY_WG_USERDATA");
    }

    public final void setChargeHandler(Handler handler) {
        chargeHandler = handler;
    }

    public final void setTipMessenger(Messenger messenger) {
        tipMessenger = messenger;
    }

    public final void setExtraInfo(String info) {
        extraInfo = info;
    }

    /**
     * Each node is copied with ChargeNode's copy constructor and given this session's times, so
     * changes to the caller's list do not reach the cache; the existing list object is reused when
     * present.
     */
    public final void setCachedNodes(LinkedList nodeList) {
        if (nodeList != null) {
            if (cachedNodes == null) {
                cachedNodes = new LinkedList();
            }
            cachedNodes.clear();
            for (int i = 0; i < nodeList.size(); i++) {
                ChargeNode node = new ChargeNode((ChargeNode) nodeList.get(i));
                node.setTimes(times);
                cachedNodes.add(node);
            }
        } else {
            cachedNodes = null;
        }
    }

    public final void setPaying(boolean paying) {
        this.paying = paying;
    }

    /**
     * Copies the bytes into a new buffer sized to the array; null or empty input leaves no buffer.
     */
    public final void setData(byte[] data) {
        dataBuffer = null;
        if (data != null && data.length > 0) {
            dataBuffer = new ByteArrayBuffer(data.length);
            dataBuffer.append(data, 0, data.length);
        }
    }

    public final boolean isWgFlag() {
        return wgFlag;
    }

    /**
     * Picks the node to charge in priority order: the in-progress previous node (301), then the
     * current node in state 302, then the current node in state 300 when the session state is 202,
     * then the current node in state 303. Returns -1 when none match.
     */
    public final int resolveChannelIndex() {
        int index = -1;
        if (nodes == null || nodes.size() < nodeNo) {
            return index;
        }
        if (nodeNo > 0 && ((ChargeNode) nodes.get(nodeNo - 1)).getState() == 301) {
            index = nodeNo - 1;
        } else if (nodes.size() > nodeNo
                && ((ChargeNode) nodes.get(nodeNo)).getState() == 302) {
            index = nodeNo;
        } else if (nodes.size() > nodeNo && state == 202
                && ((ChargeNode) nodes.get(nodeNo)).getState() == 300) {
            index = nodeNo;

        } else if (nodes.size() > nodeNo
                && ((ChargeNode) nodes.get(nodeNo)).getState() == 303) {
            if (nodes.size() > nodeNo) {
                index = nodeNo;
            }
        }
        Logger.debug("startChannelCharge index=" + index + ";state=" + state + ";NowCount" + nodeNo);
        return index;
    }

    /**
     * True once the session state is 209 or 210, or once finish has been called.
     */
    public final boolean isChargeDone() {
        return state == 209
                || state == 210 || finished;
    }

    /**
     * Returns true on every third call. Example: the counter goes 1 and 2 returning false, then 3
     * resets it to 0 and returns true.
     */
    public final boolean checkRetryTick() {
        boolean isSkipped = false;
        tipCounter++;
        if (tipCounter > 2) {
            tipCounter = 0;
            isSkipped = true;
        }
        return isSkipped;
    }

    /**
     * A list with only one node yields 0 here even though that node has a price.
     */
    public final int getNextNodePrice() {
        return nodes != null && nodes.size() > 1 && nodes.size() > nodeNo
                && nodes.get(nodeNo) != null ? ((ChargeNode) nodes.get(nodeNo)).getPrice() : 0;
    }

    /**
     * Example: cpId "12" and appId "A" give "12A"; cpId "1" gives "A" alone.
     */
    public final String getFullAppId() {
        return cpId != null && cpId.length() > 0 && !cpId.equals("1") ? cpId + appId : appId;
    }

    /**
     * Records "TJ14*channel*code" for the in-progress node, or for the next node if none is in
     * progress, and "TJ14**" when neither exists.
     */
    public final void logNodeState() {
        StringBuffer sb = new StringBuffer();
        sb.append("TJ14*");
        if (nodes != null && nodes.size() >= nodeNo) {
            if (nodeNo > 0 && ((ChargeNode) nodes.get(nodeNo - 1)).getState() == 301) {
                sb.append(((ChargeNode) nodes.get(nodeNo - 1)).getChannel() + "*"
                        + ((ChargeNode) nodes.get(nodeNo - 1)).getCode());
            } else if (nodes.size() > nodeNo) {
                sb.append(((ChargeNode) nodes.get(nodeNo)).getChannel() + "*"
                        + ((ChargeNode) nodes.get(nodeNo)).getCode());
            } else {
                sb.append("*");
            }
        } else {
            sb.append("*");
        }
        addRecord(sb.toString());
    }

    /**
     * Same choice of node as logNodeState but adds price and detail; the "***" fallback keeps the
     * record's field count.
     */
    public final void logNodeDetails() {
        StringBuffer sb = new StringBuffer();
        sb.append("TJ07*");
        if (nodes != null && nodes.size() >= nodeNo) {
            if (nodeNo > 0 && ((ChargeNode) nodes.get(nodeNo - 1)).getState() == 301) {
                sb.append(((ChargeNode) nodes.get(nodeNo - 1)).getChannel() + "*"
                        + ((ChargeNode) nodes.get(nodeNo - 1)).getCode() + "*"
                        + ((ChargeNode) nodes.get(nodeNo - 1)).getPrice() + "*"
                        + ((ChargeNode) nodes.get(nodeNo - 1)).getDetail());
            } else if (nodes.size() > nodeNo) {
                sb.append(((ChargeNode) nodes.get(nodeNo)).getChannel() + "*"
                        + ((ChargeNode) nodes.get(nodeNo)).getCode() + "*"
                        + ((ChargeNode) nodes.get(nodeNo)).getPrice() + "*"
                        + ((ChargeNode) nodes.get(nodeNo)).getDetail());
            } else {
                sb.append("***");
            }
        } else {
            sb.append("***");
        }
        addRecord(sb.toString());
    }

    /**
     * Writes every main field under the given prefix; the wg fields go at info level, the rest at
     * debug.
     */
    public final void logAllFields(String className) {
        Logger.debug(className + "[start]");
        Logger.debug(className + ".this=" + this);
        Logger.debug(className + ".id=" + sessionId);
        Logger.debug(className + ".appid=" + appId);
        Logger.debug(className + ".appName=" + appName);
        Logger.debug(className + ".paied=" + paied);
        Logger.debug(className + ".payDesc=" + payDesc);
        Logger.debug(className + ".payId=" + payId);
        Logger.debug(className + ".getVerName=" + versionName);
        Logger.debug(className + ".payType=" + payType);
        Logger.debug(className + ".price=" + price);
        Logger.debug(className + ".NowPrice=" + nowPrice);
        Logger.debug(className + ".NowPaied=" + nowPaied);
        Logger.debug(className + ".Count=" + count);
        Logger.debug(className + ".NowCount=" + nodeNo);
        Logger.debug(className + ".VerCode=" + versionCode);
        Logger.debug(className + ".Times=" + times);
        Logger.debug(className + ".Notify=" + notify);
        Logger.debug(className + ".isBg=" + background);
        Logger.debug(className + ".RealCharged=" + realCharged);
        Logger.debug(className + ".NodeList=" + nodes
                + " size="
                + ((nodes != null) ? nodes.size() : 0));
        Logger.debug(className + ".Receiver=" + messenger);
        Logger.debug(className + ".TipMessager=" + tipMessenger);
        Logger.debug(className + ".chargeHanler=" + chargeHandler);
        Logger.debug(className + ".t=" + tick);
        Logger.debug(className + ".state=" + state);
        Logger.debug(className + ".orderId=" + orderId);
        Logger.debug(className + ".goodName=" + goodName);
        Logger.debug(className + ".cmCodeRule=" + cmCodeRule);
        Logger.debug(className + ".cuCodeRule=" + cuCodeRule);
        Logger.debug(className + ".ctCodeRule=" + ctCodeRule);
        Logger.debug(className + ".cpid=" + cpId);
        Logger.info(className + ".wgflag=" + wgFlag);
        Logger.info(className + ".wgpartid=" + wgPartnerId);
        Logger.info(className + ".wgappid=" + wgAppId);
        Logger.info(className + ".wgorderid=" + wgOrderId);
        Logger.info(className + ".wguserdata=" + wgUserData);
        Logger.debug(className + "[end]");
    }

    /**
     * Returns null rather than an empty array when nothing has been recorded; the array is new, so
     * changing it does not change the stored records.
     */
    public final String[] getRecords() {
        String[] record = null;
        if (records != null) {
            int size = records.size();
            if (size > 0) {
                record = new String[size];
                for (int i = 0; i < size; i++) {
                    record[i] = new String("" + (String) records.get(i));
                }
            }
        }

        return record;
    }

    public final String getWgPartnerId() {
        return wgPartnerId;
    }

    public final void setStage(int stage) {
        this.stage = stage;
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Copies each node and sets times on it exactly as setCachedNodes does; nodeNo is not reset,
     * so callers replacing the list mid-flow keep the old index.
     */
    public final void setNodes(LinkedList nodeList) {
        if (nodeList != null) {
            if (nodes == null) {
                nodes = new LinkedList();
            }
            nodes.clear();
            for (int i = 0; i < nodeList.size(); i++) {
                ChargeNode node = new ChargeNode((ChargeNode) nodeList.get(i));
                node.setTimes(times);
                nodes.add(node);
            }

        } else {
            nodes = null;
        }
    }

    public final String getWgAppId() {
        return wgAppId;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setPendingOrder(String contents) {
        pendingOrder = contents;
    }

    public final String getWgOrderId() {
        return wgOrderId;
    }

    public final void setTicket(String ticket) {
        this.ticket = ticket;
    }

    /**
     * Public entry that clamps to price; price must already be set for the clamp to use the right
     * limit.
     */
    public final void setPaied(int paied) {
        this.paied = paied > price ? price : paied;
    }

    public final String getWgUserData() {
        return wgUserData;
    }

    public final void setNowPrice(int nowPrice) {
        this.nowPrice = nowPrice;
    }

    public final String getCpId() {
        return cpId;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getCmCodeRule() {
        return cmCodeRule;
    }

    public final void setNotify(int notify) {
        this.notify = notify;
    }

    public final int getCuCodeRule() {
        return cuCodeRule;
    }

    public final void setTick(int tick) {
        this.tick = tick;
    }

    public final int getCtCodeRule() {
        return ctCodeRule;
    }

    /**
     * True only for indices of nodes already advanced past.
     */
    public final boolean hasNode(int index) {
        return index >= 0 && index < nodeNo;
    }

    public final String getExtraInfo() {
        return extraInfo;
    }

    public final String getGoodName() {
        return goodName;
    }

    public final int getSequence() {
        return sequence;
    }

    public final String getOrderId() {
        return orderId;
    }

    public final boolean isPaying() {
        return paying;
    }

    public final String getPendingOrder() {
        return pendingOrder;
    }

    public final ByteArrayBuffer getData() {
        return dataBuffer;
    }

    public final LinkedList getCachedNodes() {
        return cachedNodes;
    }

    public final String getTicket() {
        return ticket;
    }

    public final boolean isFinished() {
        return finished;
    }

    /**
     * isChargeDone reports true from here on regardless of state.
     */
    public final void finish() {
        finished = true;
    }

    public final int getStage() {
        return stage;
    }

    public final int getSessionId() {
        return sessionId;
    }

    public final int getState() {
        return state;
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

}
