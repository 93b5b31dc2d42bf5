// Stand-in for com.ipay.IPayIHResultDelegate of the iPay88 mobile payment SDK: how the gateway
// reports a payment's outcome to the app.
package com.ipay;

import java.io.Serializable;

public interface IPayIHResultDelegate extends Serializable {
    void onPaymentSucceeded(String transId, String refNo, String amount, String remarks, String authCode);

    void onPaymentFailed(String transId, String refNo, String amount, String remarks, String errDesc);

    void onPaymentCanceled(String transId, String refNo, String amount, String remarks, String errDesc);

    void onRequeryResult(String merchantCode, String refNo, String amount, String result);
}
