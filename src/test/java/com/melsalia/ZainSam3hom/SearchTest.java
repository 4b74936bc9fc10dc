/*
 * Tests the search screen against the test backend. open builds SearchActivity and waits until its
 * first blank search has answered with the message view. query submits text with an Enter key
 * press, and count reads the grid's adapter size. The tests cover opening from the main toolbar,
 * paging as the grid scrolls, the no-results state without retry, and a failed search whose retry
 * loads the results.
 */
package com.melsalia.ZainSam3hom;

import static com.melsalia.ZainSam3hom.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melsalia.ZainSam3hom.ui.MainActivity;
import com.melsalia.ZainSam3hom.ui.SearchActivity;
import com.melsalia.ZainSam3hom.ui.SongActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * These fields are set by open, so every test calls open before using them.
     */
    private SearchActivity search;
    private RecyclerView grid;
    private TextView message;
    private View retry;

    @Before
    public void setUp() {
        TestSupport.prepareApp();
    }

    /** Opens the search screen and waits for its first, blank, search to answer. */
    private void open(Intent intent) {
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        grid = search.findViewById(R.id.recycler_view);
        message = search.findViewById(R.id.loading_view_message);
        retry = search.findViewById(R.id.loading_view_button);
        // The first, blank search shows the message view, so open returns only after the screen
        // has settled.
        await(message::isShown);
    }

    private void query(String text) {
        EditText query = search.findViewById(R.id.search_query);
        query.setText(text);
        // A full Enter press, down and then up, submits the query.
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private int count() {
        return grid.getAdapter().getItemCount();
    }

    @Test
    public void toolbarSearchFindsSongsAndOpensThePlayer() {
        MainActivity main = TestSupport.main(null);
        ((Toolbar) main.findViewById(R.id.navigation_toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        // The toolbar's search action starts SearchActivity, and its intent is used to open the
        // screen.
        open(shadowOf(main).getNextStartedActivity());

        query("amber");
        // "amber" gives five results, and the message view is then hidden.
        await(() -> count() == 5);
        assertFalse(message.isShown());
        grid.getChildAt(1).performClick();
        Intent song = shadowOf(search).getNextStartedActivity();
        assertEquals(SongActivity.class.getName(), song.getComponent().getClassName());
        // A tap on the second card starts the player with that card's position as the position
        // extra.
        assertEquals(1, song.getIntExtra("position", -1));
    }

    @Test
    public void resultsPageOnScrollAndNoResultsOffersNoRetry() {
        open(null);
        query("a");
        // Results arrive in pages of ten: the first page holds 10, the next brings 20, and the
        // last brings 25.
        await(() -> count() == 10);
        TestSupport.stopBackend();
        // With the backend stopped, scrolling asks for the next page, that request fails, and the
        // count stays at 10.
        grid.scrollBy(0, 5000);
        SwipeRefreshLayout refresh = search.findViewById(R.id.swipe_refresh);
        await(() -> !refresh.isRefreshing());
        TestSupport.backend();
        // A scroll back up and down again asks for the page once more, now with the backend
        // running.
        grid.scrollBy(0, -100);
        grid.scrollBy(0, 5000);
        await(() -> count() == 20);
        grid.scrollBy(0, 5000);
        await(() -> count() == 25);

        query("zzz");
        await(message::isShown);
        assertEquals(search.getString(R.string.no_search_results), message.getText().toString());
        // An empty result shows no_search_results with no retry button and an empty grid.
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(0, count());
    }

    @Test
    public void failedSearchAfterNoResultsShowsItsRetry() {
        open(null);
        // The blank first search hides retry, so a retry button can only come from the failed
        // search below.
        assertEquals(View.GONE, retry.getVisibility());
        TestSupport.stopBackend();
        query("amber");
        await(retry::isShown);
        // A failed search shows a message other than no_search_results, and its retry loads the
        // five "amber" results.
        assertNotEquals(search.getString(R.string.no_search_results), message.getText().toString());
        TestSupport.backend();
        retry.performClick();
        await(() -> count() == 5);
        assertFalse(message.isShown());
    }
}
