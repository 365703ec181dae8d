// Stand-in for the bundled ad SDK's launcher: it logs the calls it gets and shows no ad.
package show.sdk.core.launch;

import android.app.Activity;
import android.util.Log;

public class ShowLauncher {

	public static void Createshow(Activity activity) {
		Log.d("ShowLauncher", "Createshow " + activity.getClass().getSimpleName());
	}

	public static void Resumeshow(Activity activity) {
		Log.d("ShowLauncher", "Resumeshow " + activity.getClass().getSimpleName());
	}
}
