/*
 * Drives the splash screen through its start-up paths under Robolectric: a launcher or deep-link
 * start that ends in the main screen, the app's own notification prompt ahead of the system
 * request, an update dialog when the backend reports a newer version, and an error dialog when the
 * backend is down. Each test builds SplashActivity and pumps the main looper until the splash has
 * started something or shown a dialog. It then inspects the recorded intent or the latest dialog.
 * The backend lives in a static field of TestSupport, so a test that changes it must restore it,
 * and a stopped one is restarted by the next setUp.
 */
package com.melsalia.ZainSam3hom;

import static com.melsalia.ZainSam3hom.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Menu;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.melsalia.ZainSam3hom.ui.MainActivity;
import com.melsalia.ZainSam3hom.ui.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        // Runs before every test, so a backend stopped by an earlier test is started again here,
        // and notification permission is granted unless the test denies it afterwards.
        TestSupport.prepareApp();
    }

    /**
     * Peeks first so the wait does not consume the intent, then takes it; if the splash never
     * starts anything, for instance because a dialog blocks it, await fails after its fifteen
     * second limit.
     */
    private Intent startFrom(Intent launch) {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        await(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void launcherOpensMainWithTheBackendsCategories() {
        // The package manager's launch intent starts the splash the way the home screen would,
        // through the manifest's launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Intent main = startFrom(launch);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // Built from the intent the splash produced, so any extras it added reach the main screen.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Menu drawer = ((com.google.android.material.navigation.NavigationView) activity.findViewById(R.id.navigation_drawer)).getMenu();
        // The first drawer item must carry the first category the backend serves and be checked
        // without any user action.
        assertEquals("Pop", drawer.getItem(0).getTitle().toString());
        assertTrue(drawer.getItem(0).isChecked());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(2, tabs.getTabCount());
    }

    @Test
    public void allowedNotificationPromptOpensMainOnce() {
        // With the permission denied, the splash shows its own explanation dialog before asking
        // the system.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.get().getString(R.string.notifications_permission), shadowOf(prompt).getTitle().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Robolectric records the request instead of showing a system dialog; the test expects
        // request code 1001 and hands the same code back below.
        await(() -> shadowOf(splash.get()).getLastRequestedPermission() != null);
        assertEquals(1001, shadowOf(splash.get()).getLastRequestedPermission().requestCode);

        // the system's prompt covers the screen; its answer arrives before the screen resumes
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Pausing before the result and resuming after it follows the real order, which gives both
        // the result callback and onResume a chance to open the main screen; the count below
        // requires that only one start happens.
        splash.pause();
        splash.get().onRequestPermissionsResult(1001, new String[] {Manifest.permission.POST_NOTIFICATIONS},
                new int[] {PackageManager.PERMISSION_GRANTED});
        splash.resume();
        await(splash.get()::isFinishing);
        // A further second of looping lets a late second start be recorded before the started
        // intents are counted.
        long settled = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > settled);
        int mains = 0;
        // Drains every recorded start, counting only those aimed at MainActivity.
        for (Intent started; (started = shadowOf(splash.get()).getNextStartedActivity()) != null; )
            if (new ComponentName(splash.get(), MainActivity.class).equals(started.getComponent())) mains++;
        assertEquals(1, mains);
    }

    @Test
    public void deepLinkPreselectsTheLinkedTab() {
        Intent main = startFrom(new Intent(Intent.ACTION_VIEW, Uri.parse("https://tones.example/category/12")));
        // The splash passes the link's last path segment on as the categoryId extra, and the main
        // screen then selects the tab at position 1 for it.
        assertEquals("12", main.getStringExtra("categoryId"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tabs)).getSelectedTabPosition());
    }

    @Test
    public void newerServerVersionShowsTheUpdateDialog() {
        // The raised version must be undone in finally, since the same backend serves every later
        // test.
        TestSupport.backend().setAndroidVersion("2.0.0");
        try {
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(splash.get().getString(R.string.update_needed), shadowOf(dialog).getTitle().toString());
            // While the update dialog is up, the splash has started nothing.
            assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
        } finally {
            TestSupport.backend().setAndroidVersion("1.0.0");
        }
    }

    @Test
    public void unreachableBackendShowsTheErrorDialog() {
        // Drops the backend entirely; the next test's setUp starts a new one on the same port.
        TestSupport.stopBackend();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Alert", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
    }
}
