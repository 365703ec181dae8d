// Stand-in for the carrier billing SDK's order: what the game sets on it.
package com.landalia.morepay;

public class CMPaymentInfo {

	private PayResultCMPSdkCallBack payResultCallBack;
	private int payType;
	private String payId;

	public void setPayResultCMPSdkCallBack(PayResultCMPSdkCallBack callBack) {
		this.payResultCallBack = callBack;
	}

	public PayResultCMPSdkCallBack getPayResultCMPSdkCallBack() {
		return payResultCallBack;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public String getPayId() {
		return payId;
	}
}
