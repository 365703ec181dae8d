/*
 * Alipay's parameters: the fields and toOrder come straight from ChannelParams.
 */
package com.landalia.android.payment.channela;

import com.landalia.android.payment.ChannelParams;

public final class PaymentParamsA extends ChannelParams {
}
