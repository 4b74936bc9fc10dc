/*
 * Starts a service while holding a partial wake lock, and lets that lock be released once the
 * intent's work is done. startWakefulService tags the intent with a fresh id and stores the lock
 * under that id in a static map. completeWakefulIntent reads the id back from the intent, then
 * releases and removes the matching lock. Both methods synchronize on the same map, so id
 * assignment and map updates do not interleave across threads.
 */
package wakeful;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

@Deprecated
public abstract class WakefulReceiver extends BroadcastReceiver {

    /**
     * Ids start at 1 because 0 is the value read back when the extra is missing.
     */
    private static int nextWakeLockId = 1;
    private static final SparseArray<PowerManager.WakeLock> wakeLocks = new SparseArray<>();

    public static boolean completeWakefulIntent(Intent intent) {
        int id = intent.getIntExtra("androidx.contentpager.content.wakelockid", 0);
        // A missing id returns false. Any nonzero id returns true, even when no lock is stored
        // under it.
        if (id == 0) {
            return false;
        } else {
            synchronized (wakeLocks) {
                PowerManager.WakeLock wl = wakeLocks.get(id);

                if (wl != null) {
                    wl.release();
                    wakeLocks.remove(id);
                    return true;
                } else {
                    return true;
                }
            }
        }
    }

    public static ComponentName startWakefulService(Context context, Intent intent) {
        synchronized (wakeLocks) {
            int id = WakefulReceiver.nextWakeLockId;

            WakefulReceiver.nextWakeLockId = id + 1;
            // On int overflow the counter turns negative, so it restarts at 1; for example, after
            // Integer.MAX_VALUE is handed out, the next id is 1.
            if (WakefulReceiver.nextWakeLockId <= 0) {
                WakefulReceiver.nextWakeLockId = 1;
            }
            intent.putExtra("androidx.contentpager.content.wakelockid", id);
            ComponentName comp = context.startService(intent);

            // If startService returns null, no lock is taken, although the id has already been
            // used and written into the intent.
            if (comp == null) {
                return null;
            } else {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "androidx.core:wake:" + comp.flattenToShortString());

                // With reference counting off, a single release ends the lock. The 60000 ms
                // timeout releases it even if completeWakefulIntent is never called.
                wl.setReferenceCounted(false);
                wl.acquire(60000L);
                wakeLocks.put(id, wl);
                return comp;
            }
        }
    }
}
