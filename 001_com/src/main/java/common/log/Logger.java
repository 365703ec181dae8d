/*
 * Writes any object's string form to the info log, with null written as "null".
 */
package common.log;

import android.util.Log;

public class Logger {

    private static final String TAG = "Logger";

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

}
