/*
 * Shows one image that closes the screen with result code 1 when tapped, ignoring taps while
 * ClickUtil reports a click in progress.
 */
package com.nornerel.maxim.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.util.ClickUtil;

public class PaymentDemoActivity extends BaseActivity implements View.OnClickListener {

    // view
    private ImageView details_imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_demo);
        initialView();
    }

    private void initialView() {
        details_imageView = findViewById(R.id.demo_details_imageView);
        details_imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(ClickUtil.isClickEventRunning()) {
            return;
        }

        switch (v.getId()) {
            case R.id.demo_details_imageView: {
                // 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK (-1), so the caller must test
                // for 1.
                setResult(1);
                finish();
                break;
            }
        }
    }
}
