/*
 * Exercises standalone library classes under Robolectric: AudioPlayer against shadowed
 * MediaPlayers, RemoteProxy against an in-process Binder, and WakefulReceiver's wake lock
 * bookkeeping. It also checks the e_2 and l_2 calls against fixed input and output pairs.
 * Robolectric shadows record player, service and wake lock state, and the assertions read that
 * state.
 */
package com.melsalia.ZainSam3hom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.RemoteException;

import com.melsalia.ZainSam3hom.fcm.MessagingService;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.sequences.Sequence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import app.audio.AudioPlayer;
import app.audio.AudioSource;
import app.ipc.RemoteProxy;
import q5.e_2;
import r5.l_2;
import wakeful.WakefulReceiver;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * The interface descriptor that Echo and the fake service share; enforceInterface throws
     * SecurityException when the two differ.
     */
    private static final String TOKEN = "app.ipc.IEcho";

    @Test
    public void audioPlayerStartsAtTheStartIndexOncePrepared() {
        // AudioSource is written as a lambda here, so getAudioUrl is its only abstract method.
        List<AudioSource> songs = Arrays.asList(() -> "http://localhost/a.mp3", () -> "http://localhost/b.mp3", () -> "http://localhost/c.mp3");
        for (AudioSource song : songs) {
            // Each URL needs registered media info, 200000 ms long with no preparation delay,
            // because the shadow rejects an unregistered data source.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAudioUrl()), new ShadowMediaPlayer.MediaInfo(200000, 0));
        }
        ShadowMediaPlayer[] device = new ShadowMediaPlayer[1];
        // The listener keeps the shadow of the newest MediaPlayer. EMULATE makes calls made in the
        // wrong state report errors as a device would, instead of throwing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            device[0] = shadow;
        });
        AudioPlayer audio = new AudioPlayer(RuntimeEnvironment.getApplication());
        // Index 2 selects c.mp3; resume is called before preparation ends, yet playback must start
        // once idling delivers the prepared callback.
        audio.startPlaylist(songs, 2);
        audio.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource("http://localhost/c.mp3"), device[0].getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, device[0].getState());
        assertTrue(audio.isPlaying());
        device[0].setCurrentPosition(65000);
        // 65000 of 200000 ms is 32.5 percent, which the player must report as 32.
        assertEquals(32, audio.getProgressPercent());

        // a new list on the same player, resumed twice while preparing, plays its chosen entry
        audio.startPlaylist(songs, 0);
        audio.resume();
        // Two resumes during preparation must still end with the chosen entry playing.
        audio.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource("http://localhost/a.mp3"), device[0].getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, device[0].getState());
        audio.stop();
        // Resume after stop must bring the player back to STARTED.
        audio.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, device[0].getState());
    }

    @Test
    public void remoteProxySendsItsTokenAndReturnsTheReply() throws RemoteException {
        // An in-process Binder, so transact runs onTransact directly on the calling thread.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(TOKEN);
                if (code == 2) {
                    // Code 2 writes an exception into the reply, which must come back out of the
                    // proxy with the same type and message.
                    reply.writeException(new IllegalStateException("refused"));
                } else {
                    reply.writeNoException();
                    // Any other code echoes the code and the text, so code 1 with hello gives
                    // 1:hello.
                    reply.writeString(code + ":" + data.readString());
                }
                return true;
            }
        };
        Echo echo = new Echo(service);
        assertEquals("1:hello", echo.call(1, "hello"));
        try {
            echo.call(2, "again");
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("refused", expected.getMessage());
        }
    }

    private static final class Echo extends RemoteProxy {
        Echo(IBinder binder) {
            super(binder, TOKEN);
        }

        String call(int code, String text) throws RemoteException {
            // The service's enforceInterface check passing shows that newRequestParcel writes
            // TOKEN first.
            Parcel request = newRequestParcel();
            request.writeString(text);
            Parcel reply = transact(code, request);
            String answer = reply.readString();
            // The string is read before the reply is recycled.
            reply.recycle();
            return answer;
        }
    }

    @Test
    public void wakefulServiceHoldsALockUntilCompleted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MessagingService.class);
        // startWakefulService must return the started component, start the service, and tag the
        // intent with a positive wake lock id.
        assertEquals(intent.getComponent(), WakefulReceiver.startWakefulService(app, intent));
        assertEquals(intent.getComponent(), shadowOf(app).getNextStartedService().getComponent());
        assertTrue(intent.getIntExtra("androidx.contentpager.content.wakelockid", 0) > 0);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());

        // Completing the tagged intent releases the held lock and returns true; a fresh intent
        // with no id returns false.
        assertTrue(WakefulReceiver.completeWakefulIntent(intent));
        assertFalse(lock.isHeld());
        assertFalse(WakefulReceiver.completeWakefulIntent(new Intent(app, MessagingService.class)));
    }

    @Test
    public void sequenceCallsGiveKotlinsResults() {
        // Each assertion ties one call to the exact value it must return for literal input.
        Sequence letters = e_2.a(Arrays.asList("a", "b", "c").iterator());
        Sequence upper = e_2.h(letters, (Function1) s -> ((String) s).toUpperCase());
        assertEquals("<B; C>", e_2.g(e_2.d(upper, 1), "; ", "<", ">", 0, null, null, 56, null));
        assertEquals(Arrays.asList("x", "y"), e_2.j(e_2.a(Arrays.asList("x", "y").iterator())));
        assertEquals("x, y", e_2.g(e_2.a(Arrays.asList("x", "y").iterator()), null, null, null, 0, null, null, 63, null));
    }

    @Test
    public void stringCallsGiveKotlinsResults() {
        // The expected values give each call's result for its literal arguments, including null
        // for input such as 4x.
        assertEquals(Integer.valueOf(42), l_2.f("42"));
        assertNull(l_2.h("4x"));
        assertFalse(l_2.A("Hello", "he", true, 2, null));
        assertTrue(l_2.y("Hello", "he", true));
        assertEquals("a", l_2.B0("a.b.c", '.', "none", 2, null));
        assertEquals("none", l_2.y0("abc", '.', "none", 0, null));
        assertEquals(Arrays.asList("a", "b", "c"), l_2.l0("a,b;c", new char[]{',', ';'}, false, 0, 6, null));
        assertEquals(3, l_2.W("a.b.c", '.', 0, false, 2, null));
        assertEquals("a\nb", l_2.e("  |a\n  |b", null, 1, null));
        assertEquals("abc", l_2.G0("abcdef", 3));
        assertTrue(l_2.o(StringCompanionObject.INSTANCE).compare("a", "B") < 0);
    }
}
