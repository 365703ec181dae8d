// Stand-in for a bundled SDK's start-up call on the splash screen: it logs the call and does nothing else.
package unnamed;

import android.content.Context;
import android.util.Log;

public class sarkozy {

	public static void toast(Context context) {
		Log.d("sarkozy", "toast " + context.getClass().getSimpleName());
	}
}
