/*
 * Hosts the main screen: a navigation drawer listing each entry of the categories map, a ViewPager
 * with a tab per subcategory of the selected category, a floating action menu, a bottom navigation
 * menu, and toolbar items for language and search. onCreate restarts through SplashActivity when
 * categories is empty. Otherwise it reads an optional deep-link categoryId, binds the views, fills
 * the drawer, loads a popup from the API and selects the first category. selectCategory keeps
 * selectedItemId and the drawer's checked item in step and passes the category to showCategory,
 * which drives the pager and the tabs. A language choice is saved to the default SharedPreferences
 * before the app restarts.
 */
package com.melsalia.ZainSam3hom.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import adapters.CategoriesPagerAdapter;
import adapters.LanguagesAdapter;
import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import injection.ComponentProvider;
import util.ImageLoader;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.melsalia.ZainSam3hom.AppComponent;
import com.melsalia.ZainSam3hom.R;
import com.melsalia.ZainSam3hom.data.model.Category;
import com.melsalia.ZainSam3hom.data.model.Language;
import com.melsalia.ZainSam3hom.data.model.PopupDetails;
import com.melsalia.ZainSam3hom.ui.widget.ScrollingBehavior;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Objects;
import timber.log.Timber;

public class MainActivity extends BaseActivity implements LanguagesAdapter.LanguageListener {
    /**
     * code holds the language code compared with Locale.getDefault().getLanguage(), and name holds
     * the display label. Id 1 is the fallback language.
     */
    private static final Language ENGLISH_LANGUAGE =
            new Language.Builder().id(1).name("english").code("en").build();
    private static final Language ARABIC_LANGUAGE =
            new Language.Builder().id(2).name("العربية").code("ar").build();
    /**
     * These views are filled by ButterKnife.bind in onCreate and stay null if onCreate returns
     * early because categories is empty.
     */
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.navigation_drawer)
    NavigationView navigationView;
    @BindView(R.id.navigation_bottom)
    NavigationView navigationBottom;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.fab_menu)
    FloatingActionMenu fabMenu;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.navigation_toolbar)
    Toolbar toolbar;
    @BindColor(R.color.black)
    int colorBlack;
    /**
     * Read in onCreate before any view is bound, so it must already be non-null there. Its keys
     * serve as drawer menu item ids.
     */
    LinkedHashMap<Integer, Category> categories;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Holds the drawer menu item id of the checked category, which equals the category id; 0 means
     * nothing is checked yet.
     */
    private int selectedItemId;
    private CategoriesPagerAdapter pagerAdapter;
    /**
     * The value "0" means no deep-link target. Otherwise it holds a subcategory id as text, which
     * showCategory looks for among the tabs.
     */
    String categoryId = "0";

    public MainActivity() {
        this.selectedItemId = 0;
    }

    private static void dismissDialogListener(final DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void dismissDialog(final AlertDialog dialog, View ignore) {
        dialog.dismiss();
    }

    @Override
    protected void injectDependencies() {
        ComponentProvider.get(getApplication(), AppComponent.class).inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean noCategories = false;

        // The same iterator is reused at the end of onCreate; nothing changes the map in between,
        // so next() is safe there once hasNext has passed here.
        Iterator<Integer> iterator = categories.keySet().iterator();
        if (!iterator.hasNext()) {
            noCategories = true;
        }

        if (noCategories) {
            // Returning before inflating leaves every bound view null, which closeDrawer and
            // isDrawerOpen guard against.
            finish();
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }

        // The extra set by newIntent is read once and removed from the intent.
        if (getIntent().hasExtra("categoryId")) {
            categoryId = getIntent().getStringExtra("categoryId");
            getIntent().removeExtra("categoryId");
        }

        ViewGroup holder = layoutHelper.createLayout(this, false, false, 0);

        getLayoutInflater().inflate(R.layout.activity_main, holder);

        ButterKnife.bind(this, holder);

        // The ViewPager's CoordinatorLayout params must carry a ScrollingBehavior, or this cast
        // fails.
        ScrollingBehavior scrollingBehavior = (ScrollingBehavior)
                ((CoordinatorLayout.LayoutParams) viewPager.getLayoutParams()).getBehavior();
        scrollingBehavior.setTargetView(viewPager);

        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        setSupportActionBar(toolbar);

        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // syncState is queued through post, so it runs after onCreate has returned rather than
        // during view setup.
        drawerLayout.post(this::syncDrawerToggle);

        drawerLayout.addDrawerListener(drawerToggle);

        populateNavigationMenu();

        loadPopupDetails();

        navigationView.setNavigationItemSelectedListener(this::onNavigationItemSelected);

        navigationBottom.setNavigationItemSelectedListener(this::onBottomNavigationItemSelected);

        fabMenu.setOnMenuToggleListener(this::onFabMenuToggled);

        // Settings' login row publishes here just before it closes.
        attachDisposable(sessionManager.getLoginEvents().subscribe(show -> showLoginDialog()));

        // LinkedHashMap keeps insertion order, so the first key is the first category added and
        // also the first drawer entry.
        int categoryId = iterator.next();
        selectCategory(categoryId);
    }

    private void onNavigationClick(View view) {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    private void syncDrawerToggle() {
        drawerToggle.syncState();
    }

    private boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Reselecting the checked category only closes the drawer and does not rebuild the pager.
        if (selectedItemId != itemId) {
            selectCategory(item.getItemId());
        }

        closeDrawer();

        return true;
    }

    private boolean onBottomNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings)
            startActivity(new Intent(this, SettingsActivity.class));
        else if (item.getItemId() == R.id.gifts)
            startActivity(new Intent(this, GiftsActivity.class));
        closeDrawer();
        // Returning false means the bottom menu never shows the tapped item as selected.
        return false;
    }

    private void onFabMenuClick(View v) {
        this.fabMenu.toggle(true);
    }

    /**
     * The opened menu is made clickable so that a tap on it closes it with animation. The listener
     * is set only when it opens, because setOnClickListener also turns clickability back on.
     */
    private void onFabMenuToggled(boolean opened) {
        this.fabMenu.setClickable(opened);
        this.fabMenu.setFocusable(opened);
        if (opened) {
            this.fabMenu.setOnClickListener(this::onFabMenuClick);
        }
    }

    private void selectCategory(int categoryId) {
        Category category = categories.get(categoryId);

        Menu menu = navigationView.getMenu();
        // Unchecks the previous drawer item before checking the new one, so only one category is
        // checked at a time; on the first call there is nothing to uncheck.
        if (selectedItemId != 0) {
            menu.findItem(selectedItemId).setChecked(false);
        }
        menu.findItem(categoryId).setChecked(true);
        selectedItemId = categoryId;

        if (category != null && category.getName() != null) {
            setTitle(category.getName());

        }
        if (category != null) {
            showCategory(category);
        }
        // Expands the app bar with animation so the new category's header is visible again after
        // scrolling.
        this.appBarLayout.setExpanded(true, true);
    }

    private void onPopupLoaded(ProgressDialog progressDialog, PopupDetails popupDetails) {
        progressDialog.dismiss();
        if (popupDetails.isVisible()) {
            showPopupDetails(popupDetails);
        }
    }

    /**
     * restartApp clears the whole task, so this activity is removed along with it; the dialog is
     * dismissed only afterwards.
     */
    private void onPopupError(ProgressDialog progressDialog, Throwable error) {
        Snackbar.make(findViewById(android.R.id.content), errorMapper.map(error).getMessage(),
                Snackbar.LENGTH_LONG).show();
        restartApp();
        progressDialog.dismiss();
    }

    /**
     * Builds the intent whose categoryId extra onCreate consumes to preselect a subcategory tab.
     */
    public static Intent newIntent(Context context, String categoryId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("categoryId", categoryId);
        return intent;
    }

    private void loadPopupDetails() {
        // The dialog cannot be cancelled and is dismissed on both the success and the error path.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Fetched on the io scheduler; both handlers run on the main thread because they show
        // dialogs.
        attachDisposable(apiService.getPopupDetails()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(popupDetails -> {
                    onPopupLoaded(progressDialog, popupDetails);
                }, error -> {
                    onPopupError(progressDialog, error);
                }));
    }

    private void restartApp() {
        // NEW_TASK together with CLEAR_TASK removes every activity of the current task, so
        // SplashActivity starts as the only one without calling finish here.
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void populateNavigationMenu() {
        Menu menu = navigationView.getMenu();

        int order = 0;
        // Drawer items take the category id as item id and follow the map's order. For example,
        // categories with ids 4 and 9 give items 4 at order 0 and 9 at order 1.
        for (Category category : categories.values()) {
            menu.add(Menu.NONE, category.getId(), order, category.getName());
            order++;
        }
        // Add disabled blank items, one more than the bottom menu holds.
        int blankCount = navigationBottom.getMenu().size() + 1;
        for (int i = 0; i < blankCount; i++) {
            menu.add(Menu.NONE, Menu.NONE, 1000 + i, "").setEnabled(false);
        }
    }

    protected void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    protected void showPopupDetails(PopupDetails popupDetails) {

        // create empty dialog's view
        final View dialogView =
                getLayoutInflater().inflate(R.layout.dialog_popup_details, new FrameLayout(this), false);

        // make view's sub-views to be initialized
        ImageView image = dialogView.findViewById(R.id.image);
        ImageView closeBtn = dialogView.findViewById(R.id.closeIv);
        final TextView messageTxt = dialogView.findViewById(R.id.messageTv);

        // initialize views
        ImageLoader.load(image, popupDetails.getImageUrl(), this);
        messageTxt.setText(popupDetails.getMessage());

        // create dialog and set view
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .create();
        // show dialog
        dialog.show();

        // initialize button click listeners
        closeBtn.setOnClickListener(v -> dismissDialog(dialog, v));
    }

    protected boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    @Override
    public void onLanguageSelected(int languageId, String languageCode) {
        // Save session language.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // commit writes synchronously, so both keys are stored before restartApp replaces the
        // task.
        sharedPreferences.edit().putInt(getString(R.string.language_preference_key), languageId).commit();
        sharedPreferences.edit().putString(getString(R.string.language_locale_preference_key), languageCode).commit();
        // Restart app to reload main activity with the language.
        restartApp();
    }

    public void showCategory(Category category) {
        ArrayList<Category> subCategories = category.getSubCategories();

        // An empty subcategory list gets a copy of the category itself, so the pager still has one
        // page. A null list is left as it is.
        if (subCategories != null && subCategories.size() == 0) {
            Category c = new Category();
            c.setId(category.getId());
            c.setName(category.getName());
            c.setNameExtra(category.getNameExtra());
            subCategories.add(c);
        }

        // Tabs are hidden when there is exactly one page and shown otherwise, including when the
        // list is null.
        this.tabLayout.setVisibility(
                subCategories != null && subCategories.size() == 1 ? View.GONE : View.VISIBLE);
        // One adapter is created on the first call and then reused with new categories on every
        // later selection.
        if (this.pagerAdapter == null) {
            this.pagerAdapter = new CategoriesPagerAdapter(getSupportFragmentManager(), subCategories);
        } else {
            this.pagerAdapter.setCategories(subCategories);
        }
        this.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        this.viewPager.setAdapter(this.pagerAdapter);

        this.tabLayout.setupWithViewPager(this.viewPager);
        // ViewPager raises values below 1 to its default of 1.
        this.viewPager.setOffscreenPageLimit(0);

        try {
            // The loop keeps the last match, comparing ids as text. With categoryId "17" and
            // subcategory ids 5, 17 and 9, index 1 is selected. Index 0 needs no action because
            // the first tab is selected already. The field is not reset, so later selections look
            // for the same id again.
            if (!Objects.equals(this.categoryId, "0")) {
                int selectedIndex = 0;
                for (int i = 0; i < subCategories.size(); i++) {
                    Category subCategory = subCategories.get(i);
                    if ((subCategory.getId() + "").equals(categoryId)) {
                        selectedIndex = i;
                    }
                }
                if (selectedIndex > 0) {
                    this.tabLayout.getTabAt(selectedIndex).select();
                }
            }
        } catch (Exception e) {
            // Any failure while picking the tab, such as a null list or a missing tab, is only
            // logged, and the first tab stays selected.
            Timber.tag("DeepLinkError").d("Couldn't set favorite tab: %s", e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press; only a closed drawer leads to the exit
        // confirmation.
        if (isDrawerOpen()) {
            closeDrawer();
            return;
        }
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .create();
        alertDialog.setMessage(getString(R.string.exit_app_message));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no), (dialogInterface, i) -> dismissDialogListener(dialogInterface, i));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes), (dialogInterface, i) -> onExitConfirmed(dialogInterface, i));
        alertDialog.show();
    }

    private void onExitConfirmed(final DialogInterface dialog, int which) {
        dialog.dismiss();
        // Runs the default back handling, which the override skipped, only after the user
        // confirms.
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_toolbar_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @OnClick(
            {
                    R.id.fab_favorites,
                    R.id.fab_copy_tone,
                    R.id.fab_my_profile
            }
    )
    void onFabClick(FloatingActionButton button) {
        switch (button.getId()) {
            case R.id.fab_copy_tone:
                // Copy tone and profile open only when requireLogin returns true; favorites opens
                // without that check.
                if (requireLogin(true)) {
                    startActivity(new Intent(this, CopyToneActivity.class));
                }
                break;
            case R.id.fab_my_profile:
                if (requireLogin(true)) {
                    startActivity(new Intent(this, MyProfileActivity.class));
                }
                break;
            case R.id.fab_favorites:
                startActivity(new Intent(this, FavoritesActivity.class));
                break;
            default:
                break;
        }
        // The buttons are only reachable while the menu is open, so this toggle closes it after
        // any choice.
        this.fabMenu.toggle(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        if (item.getItemId() == R.id.action_language) {
            // A device language that matches a listed code wins over the stored preference, and
            // English id 1 is the last fallback. For example, locale "ar" gives id 2 whatever is
            // stored, and locale "fr" with nothing stored gives -1, then 1.
            ArrayList<Language> languagesList = new ArrayList<>(Arrays.asList(ENGLISH_LANGUAGE, ARABIC_LANGUAGE));
            int languageId = -1;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            int languageSelected = prefs.getInt(getString(R.string.language_preference_key), -1);
            String appLanguage = Locale.getDefault().getLanguage();
            int languageCount = languagesList.size();
            for (int i = 0; i < languageCount; i++) {
                if (languagesList.get(i).getCode().equals(appLanguage)) {
                    languageId = languagesList.get(i).getId();
                    break;
                }
            }
            if (languageId != -1) {
                languageSelected = languageId;
            }
            if (languageSelected == -1) {
                // Set English as a default language.
                languageSelected = ENGLISH_LANGUAGE.getId();
            }

            showLanguageDialog(languagesList, languageSelected);
        } else if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(getActivity(), SearchActivity.class));
        }

        // The result is false only when neither the drawer toggle nor the base class handles the
        // item; the language and search branches do not set it themselves.
        if (!this.drawerToggle.onOptionsItemSelected(item) && !super.onOptionsItemSelected(item)) {
            ret = false;
        }

        return ret;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean isEnglish = Locale.getDefault().getLanguage().equals("en");
        // Set language icon from each selected language.
        int menuIcon = isEnglish ? R.mipmap.ic_arabic : R.mipmap.ic_english;
        MenuItem menuItem = menu.findItem(R.id.action_language);
        menuItem.setIcon(menuIcon);
        return super.onPrepareOptionsMenu(menu);
    }

    private void showLanguageDialog(ArrayList<Language> languages, int languageSelected) {
        ListView languagesListView = (ListView) getLayoutInflater().inflate(R.layout.languages_dialog, null);
        // The adapter starts with languageSelected marked and reports a pick to
        // onLanguageSelected, which restarts the app. This dialog is not dismissed here.
        LanguagesAdapter languagesListAdapter = new LanguagesAdapter(this, languages, languageSelected);
        languagesListAdapter.setLanguageListener(this);
        languagesListView.setAdapter(languagesListAdapter);
        languagesListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // create dialog and set view
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(R.string.language_dialog_title)
                .setView(languagesListView)
                .create();
        // show dialog
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and empties the map. Any later onCreate that receives this
        // same map instance takes the restart path through SplashActivity.
        this.categories.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both conditions must hold: an empty token alone, or the logged-out flag alone, does not
        // restart.
        if (TextUtils.isEmpty(sessionManager.authToken().get()) && sessionManager.isLoggedOut().get()) {
            restartApp();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The new intent's extras are not read here; the first category is selected again, and if
        // it is already selected, selectCategory still re-runs showCategory.
        int categoryId = categories.keySet().iterator().next();
        selectCategory(categoryId);
    }
}
