/*
 * Launches the app the way a launcher would and reports what the main screen shows, as a manual
 * check against a live backend. It follows the splash into the main screen and waits for songs. It
 * then prints the title, the enabled drawer items, the tabs and the songs, and renders the whole
 * window to a PNG.
 */
package com.melsalia.ZainSam3hom;

import static com.melsalia.ZainSam3hom.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.melsalia.ZainSam3hom.adapter.SongAdapter;
import com.melsalia.ZainSam3hom.data.model.Song;
import com.melsalia.ZainSam3hom.ui.MainActivity;
import com.melsalia.ZainSam3hom.ui.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would, from the manifest's launcher intent, against the backend
 * already running on this machine; prints the main screen and writes target/main-screen.png.
 * Not part of the test run: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Notification permission is granted before launch, so the app starts with it already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The intent is resolved through the package manager, so the run starts at the manifest's
        // launcher entry rather than a hand-built intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // visible() attaches the window so that views are measured and laid out, which gives the
        // decor view a real size for the bitmap below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().visible().get();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // The adapter can be absent until data arrives, so the wait checks for it before counting
        // items.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);

        System.out.println("Title: " + main.getTitle());
        Menu drawer = ((NavigationView) main.findViewById(R.id.navigation_drawer)).getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            if (drawer.getItem(i).isEnabled()) System.out.println("Drawer: " + drawer.getItem(i).getTitle());
        }
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }
        // The cast requires the grid's adapter to be a SongAdapter.
        for (Song song : ((SongAdapter) grid.getAdapter()).getSongs()) {
            System.out.println("Song: " + song.getName() + " - " + song.getArtistName());
        }

        View screen = main.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, which is why the activity was made
        // visible. The NATIVE graphics mode and the w360dp-h640dp qualifier make draw produce real
        // pixels at a phone's size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory the test runs in.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
