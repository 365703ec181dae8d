package download.db;

import android.content.Context;
import android.content.ContextWrapper;

import download.data.model.bean.DownloadBean;

import storage.db.helper.DbHelper;

/** Test rows put in through DownloadDao; each test starts with a fresh database. */
public class Rows {

    public static void reset() throws Exception {
        java.lang.reflect.Field f = DbHelper.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Inserts a row as the app {@code from} would (DownloadDao stamps down_from with the package). */
    public static void add(Context app, final String from, String url, String pkg, int state, String path) {
        DownloadBean b = new DownloadBean();
        b.url = url;
        b.pkgName = pkg;
        b.state = state;
        b.savePath = path;
        DownloadDao.insertDownload(from == null ? app : new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return from;
            }
        }, b);
    }
}
