package com.nornerel.maxim.paymentgateway.ipay88;

import com.ipay.IPayIHResultDelegate;

/**
 * Receives the gateway's outcome and keeps it in Ipay88.paymentStatus, which the screen that
 * started the payment reads when the gateway returns (request code 88).
 */
public class ResultDelegate implements IPayIHResultDelegate {

    @Override
    public void onPaymentSucceeded(String transId, String refNo, String amount, String remarks, String authCode) {
        Ipay88.paymentStatus = Ipay88.STATUS_OK;
    }

    @Override
    public void onPaymentFailed(String transId, String refNo, String amount, String remarks, String errDesc) {
        Ipay88.paymentStatus = Ipay88.STATUS_FAILED;
    }

    @Override
    public void onPaymentCanceled(String transId, String refNo, String amount, String remarks, String errDesc) {
        Ipay88.paymentStatus = Ipay88.STATUS_CANCENLLED;
    }

    @Override
    public void onRequeryResult(String merchantCode, String refNo, String amount, String result) {
    }
}
