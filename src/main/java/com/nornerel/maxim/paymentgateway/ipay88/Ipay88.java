/*
 * Defines the payment status codes and a mutable static field that holds the current payment
 * status.
 */
package com.nornerel.maxim.paymentgateway.ipay88;

/**
 * Constant values.
 */
public class Ipay88 {
    public static final int STATUS_OK = 1;
    public static final int STATUS_CANCENLLED = 0;
    public static final int STATUS_FAILED = 2;
    public static int paymentStatus;
}
