// Stand-in for the statistics SDK's interface: the lifecycle calls the game makes.
package com.landalia.statisticmob;

import android.content.Context;

public interface IStatistic {

	void onPause(Context context);

	void onResume(Context context);
}
