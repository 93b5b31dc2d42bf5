// Stand-in for com.ipay.IPayIH of the iPay88 mobile payment SDK: checkout hands back the intent of
// the gateway screen (IPayIHAcitivity), which answers every payment as unpaid.
package com.ipay;

import android.app.Activity;
import android.content.Intent;

public class IPayIH {
    public static final int PAY_METHOD_CREDIT_CARD = 2;

    private static final IPayIH INSTANCE = new IPayIH();

    public static IPayIH getInstance() {
        return INSTANCE;
    }

    public Intent checkout(IPayIHPayment payment, Activity activity, IPayIHResultDelegate delegate, int payMethod) {
        return new Intent(activity, IPayIHAcitivity.class)
                .putExtra("payment", payment)
                .putExtra("delegate", delegate)
                .putExtra("pay_method", payMethod);
    }
}
