/*
 * Shows a single URL in a WebView under a toolbar with an up arrow, keeping the progress overlay
 * visible until a page finishes loading.
 */
package com.melsalia.ZainSam3hom.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsalia.ZainSam3hom.AppComponent;
import com.melsalia.ZainSam3hom.R;

import injection.ComponentProvider;

public class WebActivity extends BaseActivity {
  @BindView(R.id.webView)
  WebView webView;

  /**
   * onCreate reads the url and title extras back.
   */
  public static Intent createIntent(Context context, String title, String url) {
    Intent intent = new Intent(context, WebActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("title", title);
    return intent;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Progress must be enabled because onPageFinished and the end of onCreate use progressOverlay.
    setContentViewFromLayoutId(R.layout.activity_web, true, true, R.layout.toolbar_default);
    ButterKnife.bind(this);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    String title = getIntent().getStringExtra("title");
    // An empty or missing title leaves the default action-bar title.
    if (!TextUtils.isEmpty(title)) {
      getSupportActionBar().setTitle(title);
    }

    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        progressOverlay.hideLoading();
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Links load in the same WebView, and each page that finishes hides the overlay again.
        view.loadUrl(url);
        return false;
      }
    });
    webView.loadUrl(getIntent().getStringExtra("url"));
    // Shown after loading starts; onPageFinished hides it later.
    progressOverlay.showLoading();
  }

  @Override
  protected void injectDependencies() {
    ComponentProvider.get(getApplication(), AppComponent.class).inject(this);
  }
}
