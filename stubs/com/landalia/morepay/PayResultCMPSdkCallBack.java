// Stand-in for the carrier billing SDK's pay result callback.
package com.landalia.morepay;

public interface PayResultCMPSdkCallBack {

	void onResult(int payState, CMPaymentInfo paymentInfo);
}
