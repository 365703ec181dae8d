/*
 * Yeepay's parameters: the fields and toOrder come straight from ChannelParams.
 */
package com.landalia.android.payment.channelc;

import com.landalia.android.payment.ChannelParams;

public final class PaymentParamsC extends ChannelParams {
}
