/*
 * Tenpay's parameters: the fields and toOrder come straight from ChannelParams.
 */
package com.landalia.android.payment.channelb;

import com.landalia.android.payment.ChannelParams;

public final class PaymentParamsB extends ChannelParams {
}
