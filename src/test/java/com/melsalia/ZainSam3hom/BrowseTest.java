/*
 * Drives the app end to end under Robolectric: the splash-to-main handoff and its popup, browsing
 * a category into a song, paged loading with pull-to-refresh, failure and retry, back handling and
 * the language switch. Each test starts from TestSupport.prepareApp. Asynchronous work is awaited
 * through TestSupport.await conditions on what the screen shows, such as a grid's item count.
 */
package com.melsalia.ZainSam3hom;

import static com.melsalia.ZainSam3hom.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.melsalia.ZainSam3hom.data.model.Category;
import com.melsalia.ZainSam3hom.ui.MainActivity;
import com.melsalia.ZainSam3hom.ui.SongActivity;
import com.melsalia.ZainSam3hom.ui.SongsFragment;
import com.melsalia.ZainSam3hom.ui.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    @Before
    public void setUp() {
        TestSupport.prepareApp();
    }

    /** The main screen the splash screen opens, once its popup shows. */
    private static MainActivity main(Intent launch) {
        MainActivity main = TestSupport.main(launch);
        // Returns only once the popup's AlertDialog is the latest dialog, so callers can read it
        // or dismiss it straight away.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return main;
    }

    @Test
    public void popupAnswerThatArrivesAfterMainClosedIsDropped() {
        // setup takes the splash activity through create, start and resume; the activity it then
        // starts carries the main screen's launch intent.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        TestSupport.closedMidRequest(main, main::setup);
        // The latest dialog is still the ProgressDialog, which shows that no popup AlertDialog
        // opened after main closed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    private static int count(RecyclerView grid) {
        // Counts adapter items, not laid-out children, so rows that are off screen count too.
        return grid.getAdapter().getItemCount();
    }

    private static RecyclerView songsOf(int categoryId) {
        // A bare FragmentActivity hosts the fragment, so the test exercises SongsFragment on its
        // own without MainActivity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Category category = new Category();
        category.setId(categoryId);
        // commitNow attaches the fragment synchronously, so its recycler view already exists for
        // the findViewById below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SongsFragment.newInstance(category)).commitNow();
        return host.findViewById(R.id.recycler_view);
    }

    @Test
    public void browseShowsPopupCategoriesAndOpensASong() {
        MainActivity main = main(null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("New tones every week. Pick one for your callers!", ((TextView) popup.findViewById(R.id.messageTv)).getText().toString());
        ImageView image = popup.findViewById(R.id.image);
        // The popup image arrives asynchronously, so the test waits until a drawable has been set
        // before closing the popup.
        await(() -> image.getDrawable() != null);
        popup.findViewById(R.id.closeIv).performClick();
        assertFalse(popup.isShowing());

        RecyclerView upbeat = main.findViewById(R.id.recycler_view);
        // The grid shown first must reach 7 items before the drawer is used.
        await(() -> count(upbeat) == 7);
        ((DrawerLayout) main.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        ((NavigationView) main.findViewById(R.id.navigation_drawer)).getMenu().performIdentifierAction(3, 0);
        // After the drawer action, a category with a single tab hides the tab strip entirely, and
        // the activity title takes the category's name.
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(1, tabs.getTabCount());
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals("Instrumental", main.getTitle().toString());
        // Looked up again after the switch, so it finds whichever grid is showing now.
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        await(() -> count(grid) == 5);
        // Clicking the third child must start SongActivity with position 2, the child's adapter
        // index.
        grid.getChildAt(2).performClick();
        Intent song = shadowOf(main).getNextStartedActivity();
        assertEquals(2, song.getIntExtra("position", -1));
        // Launching the player from that intent checks that position 2 resolves to the song named
        // Piano Steps.
        SongActivity player = Robolectric.buildActivity(SongActivity.class, song).setup().get();
        assertEquals("Piano Steps", ((TextView) player.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void pagesLoadOnScrollAndPullToRefreshStartsAgain() {
        // The first page fills 10 items; a 5000px downward scroll goes past the last rows, and the
        // next page raises the count to 13.
        RecyclerView grid = songsOf(1);
        await(() -> count(grid) == 10);
        grid.scrollBy(0, 5000);
        await(() -> count(grid) == 13);

        // A pull calls the listener when its spinner animation ends, which Robolectric never draws.
        SwipeRefreshLayout swipe = grid.getRootView().findViewById(R.id.swipe_refresh);
        swipe.setRefreshing(true);
        // setRefreshing(true) alone never notifies the listener, so the private mListener field is
        // read and onRefresh is called directly.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // A count of 10 means the refresh replaced the list with page one instead of appending,
        // and the spinner must be off afterwards.
        await(() -> count(grid) == 10);
        assertFalse(swipe.isRefreshing());
        // Scrolling again grows the list to 13 once more, which shows that paging started over
        // after the refresh.
        grid.scrollBy(0, 5000);
        await(() -> count(grid) == 13);
    }

    @Test
    public void failedFirstPageOffersRetryAndFailedLaterPageShowsSnackbar() {
        // The backend is stopped before the fragment exists, so the very first page fails.
        TestSupport.stopBackend();
        RecyclerView grid = songsOf(1);
        View root = grid.getRootView();
        TextView message = root.findViewById(R.id.loading_view_message);
        // A failed first page shows the loading view's message together with its retry button.
        await(message::isShown);
        View retry = root.findViewById(R.id.loading_view_button);
        assertTrue(retry.isShown());
        TestSupport.backend();
        // Retry, with the backend running again, must load page one and hide the message.
        retry.performClick();
        await(() -> count(grid) == 10);
        assertFalse(message.isShown());

        TestSupport.stopBackend();
        // A later page that fails keeps the 10 loaded items, hides the progress_layout footer and
        // shows a snackbar instead of the full-screen message.
        grid.scrollBy(0, 5000);
        await(() -> root.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(View.GONE, root.findViewById(R.id.progress_layout).getVisibility());
        assertEquals(10, count(grid));
    }

    @Test
    public void backAsksBeforeLeavingAndClosesTheDrawerFirst() {
        MainActivity main = main(null);
        Dialog popup = ShadowDialog.getLatestDialog();
        // The popup is dismissed first so that back key events reach the activity rather than the
        // dialog.
        popup.dismiss();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        // A one-element array lets the anonymous listener record the drawer's latest state.
        int[] state = {0};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                state[0] = newState;
            }
        });
        // Back with the drawer open must only start closing it.
        pressBack(main);
        shadowOf(Looper.getMainLooper()).idle();
        // The drawer starts closing (its animation never ends under Robolectric) and no dialog opens.
        assertEquals(DrawerLayout.STATE_SETTLING, state[0]);
        // The latest dialog is still the dismissed popup, so no exit dialog was created.
        assertTrue(ShadowDialog.getLatestDialog() == popup);

        // Closed without animation, so the next back finds no open drawer and asks before leaving.
        drawer.closeDrawer(GravityCompat.START, false);
        pressBack(main);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.exit_app_message), shadowOf(exit).getMessage().toString());
        // Confirming the exit dialog must leave the activity finishing once the main looper is
        // idled.
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    private static void pressBack(MainActivity main) {
        // Both events are needed: an Activity starts tracking back on ACTION_DOWN and acts on
        // ACTION_UP.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static Menu toolbar(MainActivity main) {
        return ((Toolbar) main.findViewById(R.id.navigation_toolbar)).getMenu();
    }

    private static ListView languages(MainActivity main) {
        toolbar(main).performIdentifierAction(R.id.action_language, 0);
        // Idling the main looper lets the dialog show before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The language list is the first child of the dialog's custom frame.
        return (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0);
    }

    @Test
    public void chosenLanguageIsSavedAndTheAppRestartsInIt() {
        MainActivity main = main(null);
        // The language action's icon names the language not in use: ic_arabic before the switch
        // and ic_english after it.
        assertEquals(R.mipmap.ic_arabic, shadowOf(toolbar(main).findItem(R.id.action_language).getIcon()).getCreatedFromResId());
        ListView list = languages(main);
        assertTrue(((CheckedTextView) list.getChildAt(0)).isChecked());
        assertFalse(((CheckedTextView) list.getChildAt(1)).isChecked());
        // Picking item 1 must store language 2 and locale ar in the default preferences, then
        // restart from SplashActivity.
        list.getChildAt(1).performClick();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertEquals(2, prefs.getInt("language", -1));
        assertEquals("ar", prefs.getString("language_locale", null));
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK drops the old task, so every screen is rebuilt in the
        // new locale.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

        // The restart intent goes back through main, which waits for the popup again before it is
        // dismissed here.
        MainActivity arabic = main(restart);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("الإعدادات", ((NavigationView) arabic.findViewById(R.id.navigation_bottom)).getMenu().findItem(R.id.settings).getTitle().toString());
        // The Arabic locale must turn the drawer layout right-to-left and translate the bottom
        // menu's settings title.
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.findViewById(R.id.drawerLayout).getLayoutDirection());
        assertEquals(R.mipmap.ic_english, shadowOf(toolbar(arabic).findItem(R.id.action_language).getIcon()).getCreatedFromResId());
        assertTrue(((CheckedTextView) languages(arabic).getChildAt(1)).isChecked());
    }
}
