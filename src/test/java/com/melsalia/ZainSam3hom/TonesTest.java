/*
 * Exercises the copy, gift, assign and profile screens end to end. Each test logs numbers in
 * through TestSupport, seeds the backend with direct posts, then drives the screens with clicks.
 * It checks the outcome twice: on screen through snackbars, dialogs and list rows, and on the
 * backend through GET calls. The helpers turn every wait into an await on the main looper, which
 * covers both the app's network round trips and its layout passes. The backend keeps its data for
 * the whole JVM, so each test uses numbers of its own; reusing one would show tones, gifts or
 * callers left by an earlier test.
 */
package com.melsalia.ZainSam3hom;

import static com.melsalia.ZainSam3hom.TestSupport.await;
import static com.melsalia.ZainSam3hom.TestSupport.get;
import static com.melsalia.ZainSam3hom.TestSupport.login;
import static com.melsalia.ZainSam3hom.TestSupport.next;
import static com.melsalia.ZainSam3hom.TestSupport.post;
import static com.melsalia.ZainSam3hom.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.melsalia.ZainSam3hom.ui.AssignToneActivity;
import com.melsalia.ZainSam3hom.ui.CopyToneActivity;
import com.melsalia.ZainSam3hom.ui.GiftsActivity;
import com.melsalia.ZainSam3hom.ui.MainActivity;
import com.melsalia.ZainSam3hom.ui.MyProfileActivity;
import com.melsalia.ZainSam3hom.ui.SongActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Copy tone, gifts, assign and my profile, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class TonesTest {
    @Before
    public void setUp() {
        TestSupport.prepareApp();
        // Every media source reports a 30000 ms duration and no preparation delay, so players
        // prepare the served audio without real decoding.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    /** The player opened by its deep link. */
    private static SongActivity player(String id) {
        // Opened through its view link, with the tone id as a query parameter.
        SongActivity player = Robolectric.buildActivity(SongActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://tones.example/mobile?id=" + id))).setup().get();
        // The name field fills only once the tone's details have loaded.
        await(() -> text(player, R.id.name).length() > 0);
        return player;
    }

    private static String name(RecyclerView list, int row) {
        // Indexes laid-out children, which match adapter rows only while every row is on screen,
        // as list() checks.
        return ((TextView) list.getChildAt(row).findViewById(R.id.name)).getText().toString();
    }

    private static boolean shows(View view, int id, String text) {
        // A view with the id and text decides the answer by isShown, so a matching view that is
        // hidden, or sits under a hidden parent, counts as absent; other views are searched
        // depth-first.
        if (view.getId() == id && ((TextView) view).getText().toString().equals(text)) return view.isShown();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), id, text)) return true;
        return false;
    }

    private static void awaitSnack(Activity a, String text) {
        // A snackbar is added inside the activity's decor view, so its text view is found by
        // Material's snackbar_text id.
        await(() -> shows(a.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text, text));
    }

    private static void awaitMessage(Activity a, String text) {
        await(() -> shows(a.getWindow().getDecorView(), R.id.loading_view_message, text));
    }

    private static AlertDialog dialog() {
        // isShowing keeps a dialog dismissed in an earlier step from satisfying the wait.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static RecyclerView list(Activity a, int id, int rows) {
        RecyclerView list = a.findViewById(id);
        // Waits for both the adapter count and the laid-out children to equal rows, so a removal
        // counts only after its layout; passing 0 waits for an empty list.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    /** Clicks, then lets ButterKnife's debounce re-enable clicks. */
    private static void click(View view) {
        view.performClick();
        // Without this idle, a click that follows in the same test could land inside the debounce
        // and be ignored.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Answers the contact picker with a phone row holding the number. */
    private static void pick(Activity a, String number) {
        // Consumes the picker intent the screen started, so that intent must be the next start.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri contact = Uri.parse("content://com.android.contacts/data/7");
        // The cursor answers any query on the URI with one row: Phone.NUMBER maps to index 0 and
        // returns the number, every other column maps to index 1 and returns a fixed name, and
        // close is a no-op.
        shadowOf(a.getContentResolver()).setCursor(contact, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndex(String column) { return column.equals(Phone.NUMBER) ? 0 : 1; }
            public String getString(int column) { return column == 0 ? number : "Friend"; }
            public void close() { }
        });
        // Delivers the result as if the user chose the contact; the screen then queries the
        // registered URI and gets the cursor above.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, the view itself before its children, and the first match wins.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Picks an item of the popup menu the row's more button opens. */
    private static void menu(Activity a, View row, String item) {
        click(row.findViewById(R.id.more));
        // The popup menu opens in its own window, taken here as the view most recently added to
        // the window manager.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        ListView items = find(windows.get(windows.size() - 1), ListView.class);
        // Every item whose title matches is clicked; there is no break, and nothing fails when no
        // item matches.
        for (int i = 0; i < items.getCount(); i++)
            if (items.getItemAtPosition(i).toString().equals(item)) items.performItemClick(items.getChildAt(i), i, i);
    }

    @Test
    public void copyOpensTheNumbersToneAloneAndCopiesIt() throws Exception {
        // The other number gets a subscription and a default tone before the second login switches
        // the session to the searching number.
        String other = login("054410001");
        post("subscription", "msisdn=" + other + "&toneCode=7102&subscription=1");
        post("default", "msisdn=" + other + "&toneCode=7103");
        String token = login("054410002");
        MainActivity main = TestSupport.main(null);
        click(main.findViewById(R.id.fab_copy_tone));
        CopyToneActivity copy = next(main, CopyToneActivity.class);
        type(copy, R.id.phone_number, "054410001");
        click(copy.findViewById(R.id.search));
        SongActivity player = next(copy, SongActivity.class);
        assertEquals("Bright Avenue", text(player, R.id.name));
        // Opened from a copy search, the player hides its usual button row and shows only the copy
        // button.
        assertEquals(View.GONE, player.findViewById(R.id.buttons).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.copy_tone).getVisibility());
        click(player.findViewById(R.id.copy_tone));
        awaitSnack(player, "Bright Avenue is now your ringback tone");
        // The copied tone now appears among the searcher's own tones on the backend.
        assertTrue(get("tones?token=" + token).contains("\"id\":\"103\""));
    }

    @Test
    public void copyTakesAPickedContactAndShowsTheBackendsMessageForAnUnknownNumber() throws Exception {
        login("054410003");
        CopyToneActivity copy = Robolectric.buildActivity(CopyToneActivity.class).setup().get();
        click(copy.findViewById(R.id.add_contact));
        // The picked number lands in the field, and the backend does not know it.
        pick(copy, "054410999");
        assertEquals("054410999", text(copy, R.id.phone_number));
        click(copy.findViewById(R.id.search));
        awaitSnack(copy, "No tone found for this number");
        // On the backend's refusal, the screen stays and starts nothing.
        assertEquals(null, shadowOf(copy).getNextStartedActivity());
    }

    @Test
    public void giftSentFromThePlayerIsAcceptedFromTheGiftsEntry() throws Exception {
        login("054420001");
        SongActivity player = player("105");
        click(player.findViewById(R.id.gift));
        AlertDialog ask = dialog();
        ((EditText) ask.findViewById(R.id.number)).setText("054420002");
        // The number typed into the dialog belongs to the receiver logged in below.
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        awaitSnack(player, "Gift sent");

        // Logging in the receiver replaces the session, so the main screen built next belongs to
        // the receiver.
        String token = login("054420002");
        MainActivity main = TestSupport.main(null);
        ((NavigationView) main.findViewById(R.id.navigation_bottom)).getMenu().performIdentifierAction(R.id.gifts, 0);
        // The gifts entry of the navigation menu starts GiftsActivity.
        GiftsActivity gifts = next(main, GiftsActivity.class);
        RecyclerView list = list(gifts, R.id.gifts_recyclerview, 1);
        // The row names the sender's number.
        assertEquals("From: 054420001", ((TextView) list.getChildAt(0).findViewById(R.id.gift_from_textView)).getText().toString());
        click(list.getChildAt(0).findViewById(R.id.gift_accept_button));
        awaitSnack(gifts, "Gift accepted");
        // An accepted gift leaves the list, which must empty before the backend check.
        list(gifts, R.id.gifts_recyclerview, 0);
        assertTrue(get("tones?token=" + token).contains("\"id\":\"105\""));
    }

    @Test
    public void blankGiftNumberSendsNothingAndRejectAsksFirstUntilNoGiftsAreLeft() throws Exception {
        String sender = login("054420003");
        SongActivity player = player("106");
        click(player.findViewById(R.id.gift));
        AlertDialog ask = dialog();
        ((EditText) ask.findViewById(R.id.number)).setText("  ");
        // A number of only spaces is refused with a snackbar.
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        awaitSnack(player, "No number entered");

        // Action 1 sends a gift straight through the backend, here two for the same receiver.
        post("gift", "msisdn=" + sender + "&action=1&destination=054420004&content=7107");
        post("gift", "msisdn=" + sender + "&action=1&destination=054420004&content=7108");
        login("054420004");
        GiftsActivity gifts = Robolectric.buildActivity(GiftsActivity.class).setup().get();
        RecyclerView list = list(gifts, R.id.gifts_recyclerview, 2);
        click(list.getChildAt(0).findViewById(R.id.gift_reject_button));
        // Declining the confirmation keeps both gifts.
        click(dialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        list(gifts, R.id.gifts_recyclerview, 2);
        click(list.getChildAt(0).findViewById(R.id.gift_reject_button));
        // Confirming rejects the first gift and leaves one row.
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        awaitSnack(gifts, "Gift rejected");
        list(gifts, R.id.gifts_recyclerview, 1);
        click(list.getChildAt(0).findViewById(R.id.gift_accept_button));
        // Emptying the list by accepting the last gift shows one message; a screen that opens with
        // no gifts shows another.
        awaitMessage(gifts, "No more gifts");
        awaitMessage(Robolectric.buildActivity(GiftsActivity.class).setup().get(), "You have no gifts");
    }

    @Test
    public void giftAcceptAnswerThatArrivesAfterTheScreenClosedIsDropped() throws Exception {
        post("gift", "msisdn=" + login("054420005") + "&action=1&destination=054420006&content=7105");
        login("054420006");
        ActivityController<GiftsActivity> gifts = Robolectric.buildActivity(GiftsActivity.class).setup();
        RecyclerView list = list(gifts.get(), R.id.gifts_recyclerview, 1);
        // The accept request is answered while the screen is still open but delivered only after
        // it is destroyed; the adapter still holding one row shows the late answer changed
        // nothing.
        TestSupport.closedMidRequest(gifts, () -> list.getChildAt(0).findViewById(R.id.gift_accept_button).performClick());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void assignListsAddsAndRemovesCallers() throws Exception {
        String token = login("054430001");
        post("subscription", "msisdn=" + token + "&toneCode=7104&subscription=1");
        // Seeds one caller for the tone, so the assign screen opens with one row.
        post("callers", "msisdn=" + token + "&type=1&toneId=104&callers=[{\"number\":\"054430009\"}]");
        SongActivity player = player("104");
        click(player.findViewById(R.id.buy_assign));
        AssignToneActivity assign = next(player, AssignToneActivity.class);
        RecyclerView list = list(assign, R.id.recycler_view, 1);
        type(assign, R.id.phone_number, "054430002");
        // The typed number is added both on screen and on the backend.
        click(assign.findViewById(R.id.assign));
        list(assign, R.id.recycler_view, 2);
        assertTrue(get("callers?msisdn=" + token + "&toneId=104").contains("054430002"));
        // Row 0 is the seeded caller: after its removal, only the typed number remains on the
        // backend.
        click(list.getChildAt(0).findViewById(R.id.delete));
        list(assign, R.id.recycler_view, 1);
        assertEquals("[{\"number\":\"054430002\"}]", get("callers?msisdn=" + token + "&toneId=104"));
    }

    @Test
    public void assignIgnoresABlankNumberAndTakesAPickedContact() throws Exception {
        String token = login("054430003");
        post("subscription", "msisdn=" + token + "&toneCode=7105&subscription=1");
        SongActivity player = player("105");
        click(player.findViewById(R.id.buy_assign));
        AssignToneActivity assign = next(player, AssignToneActivity.class);
        // No callers were seeded, so the list starts empty.
        list(assign, R.id.recycler_view, 0);
        type(assign, R.id.phone_number, "   ");
        // A blank number adds nothing; the single row awaited below comes from the picked contact
        // alone.
        click(assign.findViewById(R.id.assign));
        click(assign.findViewById(R.id.add_contact));
        pick(assign, "054430004");
        click(assign.findViewById(R.id.assign));
        list(assign, R.id.recycler_view, 1);
        assertEquals("[{\"number\":\"054430004\"}]", get("callers?msisdn=" + token + "&toneId=105"));
    }

    @Test
    public void profileListsTheDefaultFirstSetsDefaultRemovesAndPlays() throws Exception {
        String token = login("054440001");
        // Two subscriptions and a default make three tones in the profile.
        post("subscription", "msisdn=" + token + "&toneCode=7201&subscription=1");
        post("subscription", "msisdn=" + token + "&toneCode=7202&subscription=1");
        post("default", "msisdn=" + token + "&toneCode=7203");
        MainActivity main = TestSupport.main(null);
        click(main.findViewById(R.id.fab_my_profile));
        MyProfileActivity profile = next(main, MyProfileActivity.class);
        RecyclerView list = list(profile, R.id.recycler_view, 3);
        // Row 0 has view type 0 and holds the default tone.
        assertEquals(0, list.getAdapter().getItemViewType(0));
        assertEquals("Silver Station", name(list, 0));
        // Setting the third row as default moves it to the top and changes the backend's default.
        menu(profile, list.getChildAt(2), "Set as default");
        awaitSnack(profile, "Default tone set");
        assertEquals("Velvet Evening", name(list, 0));
        assertTrue(get("default?token=" + token).contains("\"id\":\"202\""));
        // Removing a row shrinks the list to two and drops that tone from the backend.
        menu(profile, list.getChildAt(1), "Remove");
        list(profile, R.id.recycler_view, 2);
        assertFalse(get("tones?token=" + token).contains("\"id\":\"203\""));
        // A plain row click opens the player for that tone.
        click(list.getChildAt(1));
        SongActivity player = next(profile, SongActivity.class);
        await(() -> text(player, R.id.name).equals("Old Radio"));
    }
}
