/*
 * Empty interface with no methods, usable only as a marker type.
 */
package com.landalia.android.payment;

public interface PayMarker {
}
