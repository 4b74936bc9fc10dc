/*
 * Drives the settings screen's rows for login, logout, deactivation, pages, language and the push
 * switch, using real activities and the test backend, and checks the stored session after each
 * flow. Rows are clicked through the preference fragment's RecyclerView by click. Dialogs,
 * snackbars and started intents show up only after asynchronous answers, so each is polled with
 * await. A flow that ends in a restart is recognised by assertRestarted: the next started intent
 * targets SplashActivity with FLAG_ACTIVITY_CLEAR_TASK set. Every test begins with
 * TestSupport.prepareApp, and the shared session object reads what the screens stored.
 */
package com.melsalia.ZainSam3hom;

import static com.melsalia.ZainSam3hom.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.melsalia.ZainSam3hom.fcm.MessagingService;
import com.melsalia.ZainSam3hom.ui.ConfirmationActivity;
import com.melsalia.ZainSam3hom.ui.MainActivity;
import com.melsalia.ZainSam3hom.ui.SettingsActivity;
import com.melsalia.ZainSam3hom.ui.SettingsFragment;
import com.melsalia.ZainSam3hom.ui.SplashActivity;
import com.melsalia.ZainSam3hom.ui.WebActivity;
import com.melsalia.ZainSam3hom.ui.widget.LoadingView;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import session.SessionManager;

/**
 * The tall h1000dp screen matters to click, which needs a view holder for the row, and
 * RecyclerView only has view holders for rows it has laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class LoginSettingsTest {
    /**
     * The application context, shared by the activities, so the SessionManager below reads the
     * same stored session they write.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Its authToken() and getMsisdn() are read after each flow, so the asserts see whatever the
     * screens stored or cleared.
     */
    private final SessionManager session = new SessionManager(app);

    @Before
    public void setUp() {
        // Runs before every test, so each flow starts from the state prepareApp leaves rather than
        // from an earlier test's login.
        TestSupport.prepareApp();
    }

    @Test
    public void settingsLoginRowLogsInThroughThePinAndRestartsLoggedIn() throws Exception {
        MainActivity main = TestSupport.main(null);
        // Starting MainActivity shows a ProgressDialog first, so the test waits until some other
        // dialog is the latest one before moving on to settings.
        await(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(app.getString(R.string.login), row(settings, R.string.login_logout_preference_key).getTitle().toString());
        // While logged out, this row finishes the settings screen, and the number dialog is then
        // picked up as ShadowDialog's latest dialog.
        click(settings, R.string.login_logout_preference_key);
        assertTrue(settings.isFinishing());

        AlertDialog dialog = loginDialog();
        ((EditText) dialog.findViewById(R.id.number)).setText("0533000001");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The login answer makes MainActivity ask for the permission under request code 100, and
        // that request is awaited before the answer is given.
        await(() -> shadowOf(main).getLastRequestedPermission() != null);
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(main).getNextStartedActivity(); // Robolectric queues the request as a started intent too
        // A denied RECEIVE_SMS must still lead on to the confirmation screen, which is why the PIN
        // is typed by hand below.
        main.onRequestPermissionsResult(100, new String[] {Manifest.permission.RECEIVE_SMS}, new int[] {PackageManager.PERMISSION_DENIED});
        await(() -> shadowOf(main).peekNextStartedActivity() != null);

        // The confirmation screen is built from the intent MainActivity started, so it carries the
        // registration data for the number that was entered.
        ConfirmationActivity confirmation = Robolectric.buildActivity(ConfirmationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The PIN comes from the backend's record for this number, because the SMS route was
        // denied.
        String pin = TestSupport.backend().lastPin("0533000001");
        ((EditText) confirmation.findViewById(R.id.editText)).setText(pin);
        // Each character typed into editText is mirrored into one digit view, so "4821" shows as
        // "4", "8", "2", "1" across the four views.
        int[] digits = {R.id.pin_view_digit_1, R.id.pin_view_digit_2, R.id.pin_view_digit_3, R.id.pin_view_digit_4};
        for (int i = 0; i < 4; i++) {
            assertEquals(pin.substring(i, i + 1), ((TextView) confirmation.findViewById(digits[i])).getText().toString());
        }
        confirmation.findViewById(R.id.confirm).performClick();
        assertRestarted(confirmation);
        // The number and token are only stored after the PIN is confirmed, so both are checked
        // after the restart.
        assertEquals("0533000001", session.getMsisdn().get());
        assertNotNull(session.authToken().get());
    }

    @Test
    public void resendSendsANewPinThatActivates() throws Exception {
        // Goes straight to the confirmation screen, without the login dialog or the permission
        // prompt.
        ConfirmationActivity confirmation = confirmation("0533000002");
        shadowOf(confirmation).clickMenuItem(R.id.action_resend);
        assertEquals(app.getString(R.string.sms_sent), snackbar(confirmation));
        // Read after the resend, so this is the newest PIN, and it must activate.
        String pin = TestSupport.backend().lastPin("0533000002");
        ((EditText) confirmation.findViewById(R.id.editText)).setText(pin);
        confirmation.findViewById(R.id.confirm).performClick();
        assertRestarted(confirmation);
    }

    @Test
    public void wrongPinShowsTheBackendsMessageAndStaysLoggedOut() throws Exception {
        ConfirmationActivity confirmation = confirmation("0533000003");
        String pin = TestSupport.backend().lastPin("0533000003");
        ((EditText) confirmation.findViewById(R.id.editText)).setText(pin.equals("0000") ? "1111" : "0000");
        confirmation.findViewById(R.id.confirm).performClick();
        // The snackbar shows the backend's own error text, and no token is stored and no screen is
        // started.
        assertEquals("Wrong PIN code", snackbar(confirmation));
        assertNull(session.authToken().get());
        assertNull(shadowOf(confirmation).getNextStartedActivity());
    }

    @Test
    public void logoutClearsSessionAndSettingsAndRestarts() throws Exception {
        // Logging in first turns the same row into the logout row, as the title check below shows.
        TestSupport.login("0533000004");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(app.getString(R.string.logout), row(settings, R.string.login_logout_preference_key).getTitle().toString());
        click(settings, R.string.login_logout_preference_key);
        assertNull(session.authToken().get());
        assertNull(session.getMsisdn().get());
        assertRestarted(settings);
    }

    @Test
    public void deactivateAsksThenEndsTheServiceAndRestarts() throws Exception {
        // The token is kept so the test can later show that the backend refuses it.
        String token = TestSupport.login("0533000005");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.string.deactivate_service_preference_key);
        // Deactivation asks first: the latest dialog carries the alert_deactivate_desc message,
        // and its positive button carries the request out.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.alert_deactivate_desc), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertRestarted(settings);
        assertNull(session.authToken().get());
        // Once the service has ended, a service call with the old token fails with IOException.
        assertThrows(IOException.class, () -> TestSupport.post("service", "token=" + token + "&state=0"));
    }

    @Test
    public void answersThatArriveAfterTheirScreenClosedAreDropped() throws Exception {
        // Granted up front, so the login path below has no RECEIVE_SMS request in the way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        ActivityController<SettingsActivity> login = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Logged out, the deactivate row only shows a snackbar, and its action button opens the
        // login dialog.
        click(login.get(), R.string.deactivate_service_preference_key);
        login.get().getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        AlertDialog dialog = loginDialog();
        ((EditText) dialog.findViewById(R.id.number)).setText("0533000007");
        // The request is fired inside closedMidRequest with this screen's controller; the late
        // answer must start no activity.
        TestSupport.closedMidRequest(login, () -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        assertNull(shadowOf(login.get()).getNextStartedActivity());

        // The registration id comes from posting login straight to the backend, which skips the
        // dialog.
        String regId = TestSupport.post("login", "msisdn=0533000008").get("regId").getAsString();
        ActivityController<ConfirmationActivity> activation = Robolectric.buildActivity(ConfirmationActivity.class,
                ConfirmationActivity.createIntent(app, regId, "0533000008")).setup();
        ((EditText) activation.get().findViewById(R.id.editText)).setText(TestSupport.backend().lastPin("0533000008"));
        // The confirm request meets the same closing, and the late answer must neither start a
        // screen nor store a token.
        TestSupport.closedMidRequest(activation, () -> activation.get().findViewById(R.id.confirm).performClick());
        assertNull(shadowOf(activation.get()).getNextStartedActivity());
        assertNull(session.authToken().get());

        TestSupport.login("0533000009");
        ActivityController<SettingsActivity> deactivation = Robolectric.buildActivity(SettingsActivity.class).setup();
        click(deactivation.get(), R.string.deactivate_service_preference_key);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The third flow is deactivation while logged in, and its confirmed request also closes
        // mid-flight.
        TestSupport.closedMidRequest(deactivation, () -> ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        assertNull(shadowOf(deactivation.get()).getNextStartedActivity());
    }

    @Test
    public void deactivateLoggedOutAsksToLoginAndAShortNumberIsRefused() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.string.deactivate_service_preference_key);
        // Logged out, deactivation shows must_login_message and no confirmation dialog at all.
        assertEquals(app.getString(R.string.must_login_message), snackbar(settings));
        assertNull(ShadowDialog.getLatestDialog());

        settings.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        AlertDialog dialog = loginDialog();
        ((EditText) dialog.findViewById(R.id.number)).setText("05330006");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> app.getString(R.string.mobile_number_min_length).equals(snackbar(settings)));
        // The refusal comes before any permission request or started activity.
        assertNull(shadowOf(settings).getLastRequestedPermission());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void pagesOpenInWebActivityAndANewLanguageRestarts() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        int[] rows = {R.string.terms_conditions_preference_key, R.string.help_preference_key, R.string.about_us_preference_key};
        String[] pages = {"terms", "help", "about"};
        Intent page = null;
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            page = shadowOf(settings).getNextStartedActivity();
            assertEquals(row(settings, rows[i]).getTitle().toString(), page.getStringExtra("title"));
            assertEquals("https://tones.example/" + pages[i] + "-en.html", page.getStringExtra("url"));
        }
        // After the loop, page holds the about row's intent, which is reused to build the
        // WebActivity.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals(app.getString(R.string.about_us), web.getSupportActionBar().getTitle().toString());
        WebView webView = web.findViewById(R.id.webView);
        assertEquals("https://tones.example/about-en.html", shadowOf(webView).getLastLoadedUrl());
        // The loading overlay stays visible until the WebViewClient reports that the page
        // finished, and then it is hidden.
        LoadingView overlay = find(web.getWindow().getDecorView(), LoadingView.class);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://tones.example/about-en.html");
        assertEquals(View.GONE, overlay.getVisibility());

        click(settings, R.string.language_preference_key);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView languages = find(dialog.getWindow().getDecorView(), ListView.class);
        // Taps the second entry of the language list inside the dialog, and confirming it restarts
        // the app.
        languages.getAdapter().getView(1, null, languages).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertRestarted(settings);
    }

    @Test
    public void pushSwitchOffHoldsBackNotificationsUntilItIsOnAgain() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first click turns the push switch off, so the message that follows yields no
        // notification.
        click(settings, R.string.push_notification_preference_key);
        push();
        assertEquals(0, shadowOf(notifications).size());

        // The second click turns the switch back on, and the next message shows exactly one
        // notification.
        click(settings, R.string.push_notification_preference_key);
        push();
        assertEquals(1, shadowOf(notifications).size());
    }

    /**
     * Sends one data message with a title and a message to a newly created MessagingService.
     */
    private void push() {
        // a fresh service, as after a restart of the app, reads the stored switch
        Robolectric.buildService(MessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("app").addData("title", "News").addData("message", "New tones").build());
    }

    /**
     * Builds the confirmation screen for a number whose login has been posted straight to the
     * backend, skipping the dialog and the permission prompt.
     */
    private ConfirmationActivity confirmation(String number) throws Exception {
        String regId = TestSupport.post("login", "msisdn=" + number).get("regId").getAsString();
        return Robolectric.buildActivity(ConfirmationActivity.class, ConfirmationActivity.createIntent(app, regId, number)).setup().get();
    }

    private void assertRestarted(Activity from) {
        // The restart is started asynchronously, so the test waits with peek, which leaves the
        // intent in place. The get that follows consumes it, so a later check sees only newer
        // starts.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    private AlertDialog loginDialog() {
        // Other dialogs, such as the ProgressDialog, are skipped: only an AlertDialog that
        // contains the number field counts as the login dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().findViewById(R.id.number) != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String snackbar(Activity activity) {
        // Polls until a snackbar text view is attached to the window, then returns its text.
        await(() -> activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return ((TextView) activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    private static SettingsFragment fragment(SettingsActivity settings) {
        // The preference fragment sits in settings_frame, and row and click both reach the rows
        // through it.
        return (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_frame);
    }

    private Preference row(SettingsActivity settings, int key) {
        return fragment(settings).findPreference(app.getString(key));
    }

    private void click(SettingsActivity settings, int key) {
        RecyclerView list = fragment(settings).getListView();
        // The preference adapter maps the Preference to its adapter position.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and the
        // itemView access would then fail.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(row(settings, key));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        await(() -> true);
    }

    /**
     * Depth-first, in child order: returns the view itself when it has the type, otherwise the
     * first match in its subtree, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
