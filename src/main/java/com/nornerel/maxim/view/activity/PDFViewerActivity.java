/*
 * Displays a PDF whose address comes in "pdf_url_extra" by loading it in a WebView through the
 * Google Docs viewer URL, with JavaScript enabled for that page.
 */
package com.nornerel.maxim.view.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.nornerel.maxim.R;

public class PDFViewerActivity extends AppCompatActivity {

    private WebView pdf_webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviewer);

        pdf_webView = findViewById(R.id.viewer_pdf_webView);
        pdf_webView.getSettings().setJavaScriptEnabled(true);

        // With no extras at all nothing is loaded and the WebView stays blank.
        if(getIntent().getExtras() != null){
            String pdfURL = getIntent().getExtras().getString("pdf_url_extra");
            pdf_webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + pdfURL);
        }
    }
}
