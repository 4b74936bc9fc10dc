/*
 * On each creation, replaces search_container with a new SongsSearchFragment whose query is empty.
 * When the keyboard's search action fires, it hides the keyboard and passes the trimmed text of
 * the query field to the fragment through setQuery. The fragment is held in a field, so each later
 * query goes to that same instance.
 */
package com.melsalia.ZainSam3hom.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melsalia.ZainSam3hom.AppComponent;
import com.melsalia.ZainSam3hom.R;
import com.melsalia.ZainSam3hom.data.model.Category;

import java.util.LinkedHashMap;

import injection.ComponentProvider;

/**
 * Hosts SongsSearchFragment; each query the user enters goes to the fragment.
 */
public class SearchActivity extends BaseActivity {
    LinkedHashMap<Integer, Category> categories;

    private SongsSearchFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewFromLayoutId(R.layout.activity_search, false, true, R.layout.toolbar_default);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.search);

        // After the activity is recreated, this replaces the restored fragment with a new one, so
        // any earlier query is lost.
        searchFragment = SongsSearchFragment.newInstance("");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.search_container, searchFragment)
                .commit();

        EditText query = findViewById(R.id.search_query);
        query.setOnEditorActionListener(this::onEditorAction);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware Enter reports the action on key down and again on key up: act on the down.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
            hideKeyboard();
            // Trimming means "  rock " searches for "rock". An empty or blank field still passes
            // an empty query.
            searchFragment.setQuery(v.getText().toString().trim());
            return true;
        }
        // Other actions, and the key-up half of an Enter, are left to default handling.
        return false;
    }

    @Override
    protected void injectDependencies() {
        ComponentProvider.get(getApplication(), AppComponent.class).inject(this);
    }
}
