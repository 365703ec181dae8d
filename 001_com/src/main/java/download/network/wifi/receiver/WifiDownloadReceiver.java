/*
 * When connectivity broadcasts arrive and Wi-Fi is active, it asks DownloadTaskManager to restart
 * downloads; any exception is discarded.
 */
package download.network.wifi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import common.utils.network.state.NetworkUtils;

import download.task.manager.core.DownloadTaskManager;

public class WifiDownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// With no active Wi-Fi nothing happens, so downloads resume only on Wi-Fi.
			if (NetworkUtils.isWifiActive(context)) {
				DownloadTaskManager.reDownload(context);
			}
		} catch (Exception e) {
		}
	}

}
