/*
 * Robolectric tests that send package added and removed broadcasts with a package: URI to
 * PackageInstallReceiver, then check which activity, if any, was started and what happened to the
 * matching download row. Setup gives three test packages a launcher activity, so a launch intent
 * can resolve for them. Only an added package whose row is in state 3 is expected to be opened and
 * moved to state 5.
 */
package install.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import download.db.DownloadDao;
import download.db.Rows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class PackageInstallReceiverTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Rows.reset();
        app = RuntimeEnvironment.getApplication();
        // Robolectric registers manifest receivers with their actions only (robolectric issue 4001):
        // give the receiver the manifest's <data android:scheme="package"/> back.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof PackageInstallReceiver) {
                w.intentFilter.addDataScheme("package");
            }
        }
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Each package gets a Main activity with a MAIN/LAUNCHER filter in the shadow package
        // manager. Without it, the receiver would find no launcher entry to start.
        for (String pkg : new String[]{"com.game.one", "com.game.two", "com.game.three"}) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, launcher);
        }
    }

    private void send(String action, String pkg) {
        app.sendBroadcast(new Intent(action, Uri.fromParts("package", pkg, null)));
        // Idling the main looper runs the receiver before the assertions read its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installedDownloadIsMarkedAndOpened() {
        Rows.add(app, null, "http://host/one.apk", "com.game.one", 3, "/x/one.apk");

        send(Intent.ACTION_PACKAGE_ADDED, "com.game.one");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.game.one", "com.game.one.Main"), started.getComponent());
        // Masking checks that the NEW_TASK bit is set whatever other flags are present. Android
        // needs this flag to start an activity from a non-Activity context such as a receiver.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // The row moves from state 3 to 5 once the app is opened.
        assertEquals(5, DownloadDao.getDownloadByPkg(app, "com.game.one").state);
    }

    @Test
    public void unknownPackagesRowsInState5AndRemovalsAreLeftAlone() {
        Rows.add(app, null, "http://host/two.apk", "com.game.two", 5, "/x/two.apk");
        Rows.add(app, null, "http://host/three.apk", "com.game.three", 3, "/x/three.apk");

        // com.game.one has no row in this test. So its install, though it has a launcher activity,
        // must start nothing.
        send(Intent.ACTION_PACKAGE_ADDED, "com.game.one");
        send(Intent.ACTION_PACKAGE_ADDED, "com.game.two");
        send(Intent.ACTION_PACKAGE_REMOVED, "com.game.three");

        // None of the three broadcasts started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        // A removal leaves the state 3 row unchanged.
        assertEquals(3, DownloadDao.getDownloadByPkg(app, "com.game.three").state);
    }
}
