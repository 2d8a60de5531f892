/*
 * Shows the contact screen inside MainActivity's frame. It binds the mobile, email and address
 * text views and loads a fixed map place page into an embedded WebView.
 */
package com.belnodex.digigovimultiservices.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belnodex.digigovimultiservices.MainActivity;
import com.belnodex.digigovimultiservices.R;

public class ContactUs extends MainActivity {

    private TextView mTxtMobile, mTxtEmail, mTxtAddress;
    WebView webViewMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.contact_us, frameLayout);
        mTxtMobile = (TextView) findViewById(R.id.txtMobile);
        mTxtEmail = (TextView) findViewById(R.id.txtEmail);
        mTxtAddress = (TextView) findViewById(R.id.txtAddress);
        webViewMap = (WebView) findViewById(R.id.webViewMap);
        // A plain WebViewClient keeps link navigation inside this WebView rather than opening an
        // external browser. JavaScript is enabled so the page's scripts can run.
        webViewMap.setWebViewClient(new WebViewClient());
        webViewMap.getSettings().setJavaScriptEnabled(true);
        webViewMap.loadUrl("https://www.google.co.in/maps/place/Example+Business+Park,+Sample+Sector,+Sample+City/");

    }
}
