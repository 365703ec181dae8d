// Stand-in for the bundled ad SDK's base application: a plain Application.
package app.base;

import android.app.Application;

public class BaseApplication extends Application {
}
