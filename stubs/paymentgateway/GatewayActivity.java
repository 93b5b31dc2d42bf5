// Plain stand-in for the iPay88 payment gateway screen (its SDK can't be had here). No bank is
// reached: every payment it is handed ends unpaid, and it finishes with RESULT_CANCELED, so the
// screen that started it (request code 88) shows its own unpaid branch.
package paymentgateway;

import android.app.Activity;
import android.os.Bundle;

public class GatewayActivity extends Activity {
    public static final String EXTRA_REFERENCE_NO = "reference_no";
    public static final String EXTRA_AMOUNT = "amount";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_EMAIL = "email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
