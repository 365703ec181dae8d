/*
 * Checks two DownloadDao queries over rows added through Rows. The file list keeps one row per
 * other source app, and the paused list keeps this app's own rows except those in states 3 and 5.
 * URLs are compared as sorted sets, so the order of rows from the query does not matter.
 */
package download.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import download.data.model.bean.DownloadBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class DownloadDaoTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Called first, and the exact counts below depend on it.
        Rows.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private static TreeSet<String> urls(List<DownloadBean> beans) {
        // TreeSet sorts and drops duplicates, so the string form is stable whatever order the
        // query returns.
        TreeSet<String> urls = new TreeSet<String>();
        for (DownloadBean b : beans) {
            urls.add(b.url);
        }
        return urls;
    }

    @Test
    public void fileListHasOneRowPerOtherSourceApp() {
        Rows.add(app, "com.a", "u1", "p1", 4, "/x/1");
        Rows.add(app, "com.a", "u2", "p2", 3, "/x/2");
        Rows.add(app, "com.b", "u3", "p3", 4, "/x/3");
        // A row with a null source is excluded from the other-apps list.
        Rows.add(app, null, "u4", "p4", 4, "/x/4");

        List<DownloadBean> list = DownloadDao.getDownloadFileBeanList(app);
        TreeSet<String> from = new TreeSet<String>();
        for (DownloadBean b : list) {
            from.add(b.downFrom);
        }
        // The two com.a rows collapse into one, and the null-source row is left out.
        assertEquals(2, list.size());
        assertEquals("[com.a, com.b]", from.toString());

        // After updateDownloadFrom for com.a, its rows drop out and only com.b's u3 remains.
        DownloadDao.updateDownloadFrom(app, "com.a");
        assertEquals("[u3]", urls(DownloadDao.getDownloadFileBeanList(app)).toString());
    }

    @Test
    public void pausedListIsThisAppsRowsOutsideStates3And5() {
        // One row with no source for each state from 0 to 5, plus a com.a row in state 4 that is
        // excluded despite its state.
        for (int state = 0; state <= 5; state++) {
            Rows.add(app, null, "own" + state, "p" + state, state, "/x/" + state);
        }
        Rows.add(app, "com.a", "other4", "q", 4, "/x/q");

        // States 3 and 5 are left out, along with the other app's row.
        assertEquals("[own0, own1, own2, own4]", urls(DownloadDao.getDownloadListByPauseThisPkg(app)).toString());
    }
}
