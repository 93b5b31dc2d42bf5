// Stand-in for com.ipay.IPayIHAcitivity (sic), the gateway screen of the iPay88 mobile payment SDK.
// A plain stand-in: no bank is reached, so every payment ends unpaid; it tells the delegate the
// payment was cancelled and finishes with RESULT_CANCELED.
package com.ipay;

import android.app.Activity;
import android.os.Bundle;

public class IPayIHAcitivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IPayIHPayment payment = (IPayIHPayment) getIntent().getSerializableExtra("payment");
        IPayIHResultDelegate delegate = (IPayIHResultDelegate) getIntent().getSerializableExtra("delegate");
        if (delegate != null && payment != null) {
            delegate.onPaymentCanceled("", payment.getRefNo(), payment.getAmount(), payment.getRemark(), "Payment not completed");
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
