/*
 * Opens the reseller's payment page in a WebView with JavaScript enabled. The address is the
 * stored full reseller's webURL plus six query parameters taken from the intent's string extras.
 * With no stored reseller or no webURL, nothing is loaded and the page stays blank. The home arrow
 * in the action bar acts like back.
 */
package com.garrilin.streannott.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrilin.streannott.R;
import com.garrilin.streannott.domain.reseller.ResellerDTO;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.constants.Constants;

/**
 * The payment page: the reseller's webURL, loaded with the buy extras (name, amount, dataId,
 * datatype, currency, token) as query parameters.
 */
public class WebViewActivity extends ActionBarActivity {

    private WebView web_view_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        web_view_webview = (WebView) findViewById(R.id.web_view_webview);
        web_view_webview.getSettings().setJavaScriptEnabled(true);
        // Pages the payment page opens stay inside this WebView.
        web_view_webview.setWebViewClient(new WebViewClient());

        ResellerDTO fullReseller = SharedPreferencesHelper.getFullReseller();
        String webURL = fullReseller == null ? null : fullReseller.getWebURL();

        if (webURL != null) {
            // buildUpon keeps whatever the webURL already carries and appends these parameters
            // after it, in this order. Uri.Builder encodes each value, so spaces or symbols in a
            // name or amount are escaped in the address.
            Uri uri = Uri.parse(webURL).buildUpon()
                    .appendQueryParameter(Constants.INTENT_BUY_NAME, getIntent().getStringExtra(Constants.INTENT_BUY_NAME))
                    .appendQueryParameter(Constants.INTENT_BUY_AMOUNT, getIntent().getStringExtra(Constants.INTENT_BUY_AMOUNT))
                    .appendQueryParameter(Constants.INTENT_BUY_DATAID, getIntent().getStringExtra(Constants.INTENT_BUY_DATAID))
                    .appendQueryParameter(Constants.INTENT_BUY_DATATYPE, getIntent().getStringExtra(Constants.INTENT_BUY_DATATYPE))
                    .appendQueryParameter(Constants.INTENT_BUY_CURRENCY, getIntent().getStringExtra(Constants.INTENT_BUY_CURRENCY))
                    .appendQueryParameter(Constants.INTENT_BUY_TOKEN, getIntent().getStringExtra(Constants.INTENT_BUY_TOKEN))
                    .build();

            // Only the base address is logged, without the appended parameters and the token among
            // them.
            Logger.log("WebViewActivity load " + webURL);

            web_view_webview.loadUrl(uri.toString());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // Returning true marks home as handled, so the superclass does not see it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
