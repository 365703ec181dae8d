// Stand-in for the carrier billing SDK's exit callback.
package com.landalia.morepay;

import android.os.Bundle;

public interface ExitCMPSdkCallBack {

	void onResult(int resultCode, Bundle bundle);
}
