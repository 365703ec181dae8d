/*
 * Reports whether the device's active network is a connected Wi-Fi link.
 */
package common.utils.network.state;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	/** True when the active network is Wi-Fi and connected. */
	public static boolean isWifiActive(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both lead to false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
	}

}
