/*
 * Routes activity results for the two request codes of the payment flow back to the controller.
 */
package com.landalia.android.payment2;

import android.content.Intent;
import android.os.Bundle;

import com.landalia.android.payment.ActivityResultListener;

final class ResultForwarder implements ActivityResultListener {

	final PaymentController controller;
	
	ResultForwarder(PaymentController controller){
		this.controller=controller;
	}
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 8011 means the payment app has returned. resultCode 10 maps to result 0 and any other
        // code to -1. A Bundle with type 4, that result and the invoice id as orderId then goes to
        // the callback.
        if ( 8011 == requestCode){
        	controller.orderId = controller.service.invoiceId;
        	if (resultCode == 10){
	        	controller.result = 0;
	        } else {
	        	controller.result = -1;
	        }
	        Bundle result = new Bundle();
	        result.putInt("type", 4);
	        result.putInt("result", controller.result);
	        result.putString("orderId", controller.orderId);
	        controller.callback.onPaymentResult(result);
        } else if ( 8012 == requestCode){//安装MO9安全支付服务的回调：
            //激活MO9安全支付服务：
            if(controller.service != null) {
                // 8012 means the installer has returned. Its result code is ignored; only the
                // installed check decides whether payment starts, so a cancelled install does
                // nothing.
                if(controller.service.isMokreditInstalled()) {
                	controller.service.launchPaymentApp();
                }
            }
        }
    }
}
