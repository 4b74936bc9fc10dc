/*
 * Routes launches to SplashActivity without showing a layout of its own, and always finishes
 * itself in onCreate. A launch whose extras contain a title key starts SplashActivity only when
 * the session's isActive flag is false, and otherwise simply closes. Any other launch always
 * starts SplashActivity.
 */
package com.melsalia.ZainSam3hom.ui;

import android.content.Intent;
import android.os.Bundle;

import com.melsalia.ZainSam3hom.AppComponent;
import com.melsalia.ZainSam3hom.data.model.Category;

import java.util.LinkedHashMap;

import injection.ComponentProvider;

public class HandlePushActivity extends BaseActivity {
    LinkedHashMap<Integer, Category> categories;

    @Override
    protected void injectDependencies() {
        ComponentProvider.get(getApplication(), AppComponent.class).inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        // Only the presence of the title key is checked; its value is never read.
        if (b != null && b.containsKey("title")) {
            boolean active = sessionManager.isActive().get();
            // While the session is active nothing is started, so finishing returns the user to
            // whatever was below this activity.
            if (!active) {
                startActivity(new Intent(this, SplashActivity.class));
            }
            finish();
        } else {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
