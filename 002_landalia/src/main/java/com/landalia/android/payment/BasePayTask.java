package com.landalia.android.payment;

/**
 * 所有支付方式的抽象实现
 */
public abstract class BasePayTask {
}
