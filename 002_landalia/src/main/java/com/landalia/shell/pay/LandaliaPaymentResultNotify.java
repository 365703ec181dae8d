package com.landalia.shell.pay;

/**
 * The game's listener for the outcome of startPayService.
 */
public interface LandaliaPaymentResultNotify
{
	void paymentResult(int resultCode, LandaliaPaymentInfo paymentInfo);
}
