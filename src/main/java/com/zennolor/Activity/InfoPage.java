/*
 * Sets the toolbar title from the "pageTitle" extra, turns on the Up button, and loads one bundled
 * HTML file into the WebView; the Up item finishes the activity.
 */
package com.zennolor.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zennolor.R;

/**
 * Shows a bundled HTML page: extra "pageName" names it, "pageTitle" titles the toolbar, and
 * "isProduct" picks the product pages' folder.
 */
public class InfoPage extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.info_page);
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    getSupportActionBar().setTitle(getIntent().getStringExtra("pageTitle"));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    String folder = getIntent().getBooleanExtra("isProduct", false) ? "Product/" : "";
    WebView webView = (WebView) findViewById(R.id.webview);
    webView.loadUrl("file:///android_asset/Files/Html/" + folder + getIntent().getStringExtra("pageName") + ".html");
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the toolbar's Up item is handled here; every other item goes to the superclass.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
