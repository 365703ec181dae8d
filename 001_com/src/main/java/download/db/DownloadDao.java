/*
 * Static data access for the "downloads" table, going through DbHelper. A row is keyed by
 * download_url and also tagged with package_name and down_from, the package name of the app that
 * inserted or claimed it. The methods insert, update, delete and query rows by those keys.
 * cursorDownloadBean maps the current cursor row to a DownloadBean for every query.
 */
package download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import download.data.model.bean.DownloadBean;

import java.util.ArrayList;
import java.util.List;

import storage.db.helper.DbHelper;

import common.log.Logger;

public class DownloadDao {

    /**
     * Uses only the first matching row. If there is no match or the cursor is null, it returns a
     * new empty DownloadBean rather than null, so callers test fields such as url for emptiness.
     * The cursor is closed in both cases.
     */
    public static DownloadBean getDownloadByUrl(Context mContext, String downloadUrl) {
        String tabName = "downloads";
        String[] columns = null;
        String where = "download_url" + " = ? ";
        String[] whereArgs = new String[]{downloadUrl};
        String sort = null;
        Cursor cursor = DbHelper.query(mContext, tabName, columns, where, whereArgs, sort);
        DownloadBean fileBean = new DownloadBean();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                fileBean = cursorDownloadBean(cursor);
            }
            cursor.close();
        }
        return fileBean;
    }

    /**
     * Same contract as getDownloadByUrl, matched on package_name.
     */
    public static DownloadBean getDownloadByPkg(Context mContext, String pkgName) {
        // Logs the context before querying; otherwise the lookup is the same as the URL lookup
        // above.
        Logger.i(mContext);
        String tabName = "downloads";
        String[] columns = null;
        String where = "package_name" + " = ? ";
        String[] whereArgs = new String[]{pkgName};
        String sort = null;
        Cursor cursor = DbHelper.query(mContext, tabName, columns, where, whereArgs, sort);
        DownloadBean fileBean = new DownloadBean();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                fileBean = cursorDownloadBean(cursor);
            }
            cursor.close();
        }
        return fileBean;
    }

    /**
     * downFrom is only the filter. Every row whose down_from equals it is rewritten to this app's
     * package name, so those rows then show up in getDownloadListByPauseThisPkg.
     */
    public static void updateDownloadFrom(Context context, String downFrom) {
        String tabName = "downloads";
        ContentValues cvs = new ContentValues();
        cvs.put("down_from",
                context.getPackageName());
        String where = "down_from" + " = ? ";
        String[] whereArgs = new String[]{downFrom};
        DbHelper.update(context, tabName, cvs, where, whereArgs);
    }

    /**
     * Sets state 4 on every row tagged with downFrom, whatever its current state.
     */
    public static void updateDownloadStatusByFrom(Context mContext, String downFrom) {
        String tabName = "downloads";
        ContentValues cvs = new ContentValues();
        cvs.put("state", 4);
        String where = "down_from" + " = ? ";
        String[] whereArgs = new String[]{downFrom};
        DbHelper.update(mContext, tabName, cvs, where, whereArgs);
    }

    /**
     * State 5 is the value PackageInstallReceiver checks to skip a package it has already handled.
     * This marks every row for the package.
     */
    public static void updateDownloadStatusByPkg(Context mContext, String pkg) {
        String tabName = "downloads";
        ContentValues cvs = new ContentValues();
        cvs.put("state", 5);
        String where = "package_name" + " = ? ";
        String[] whereArgs = new String[]{pkg};
        DbHelper.update(mContext, tabName, cvs, where, whereArgs);
    }

    /**
     * Matches on fileBean.url, and inserts nothing if no row has that URL. package_name, push_id,
     * down_from, start_time and completed_time are left as they were.
     */
    public static void updateDownload(Context mContext, DownloadBean fileBean) {
        ContentValues cvs = new ContentValues();
        cvs.put("current_bytes", fileBean.currentBytes);
        cvs.put("state", fileBean.state);

        cvs.put("icon_url", fileBean.iconUrl);
        cvs.put("apk_name", fileBean.apkName);
        cvs.put("total_bytes", fileBean.totalBytes);
        cvs.put("destination_path", fileBean.savePath);
        cvs.put("try_count", fileBean.tryCount);
        String tabName = "downloads";
        String where = "download_url" + " = ? ";
        String[] whereArgs = new String[]{fileBean.url};
        DbHelper.update(mContext, tabName, cvs, where, whereArgs);
    }

    /**
     * down_from always becomes this app's package name, whatever fileBean.downFrom holds.
     * start_time is the insert time and completed_time starts at 0.
     */
    public static void insertDownload(Context mContext, DownloadBean fileBean) {
        String tabName = "downloads";
        ContentValues cvs = new ContentValues();
        cvs.put("download_url", fileBean.url);
        cvs.put("icon_url", fileBean.iconUrl);

        cvs.put("package_name", fileBean.pkgName);
        cvs.put("apk_name", fileBean.apkName);
        cvs.put("destination_path", fileBean.savePath);
        cvs.put("current_bytes", fileBean.currentBytes);
        cvs.put("total_bytes", fileBean.totalBytes);
        cvs.put("state", fileBean.state);
        cvs.put("try_count", fileBean.tryCount);
        cvs.put("push_id", fileBean.pushId);
        cvs.put("down_from",
                mContext.getPackageName());
        cvs.put("start_time", System.currentTimeMillis());
        cvs.put("completed_time", 0);
        DbHelper.insert(mContext, tabName, cvs);
    }

    public static void deleteDownload(Context context, String url) {
        String table = "downloads";
        String whereClause = "download_url" + " = ? ";
        String[] whereArgs = new String[]{url};
        DbHelper.delete(context, table, whereClause, whereArgs);
    }

    public static List<DownloadBean> getDownloadFileBeanList(Context mContext) {
        List<DownloadBean> beanList = new ArrayList<DownloadBean>();
        String tabName = "downloads";
        String[] columns = null;
        // one row per source app other than this one
        String where = "down_from" + " != ? ) GROUP by ("
                + "down_from";
        // Binds the only placeholder, so rows this app inserted are left out.
        String[] whereArgs = new String[]{mContext.getPackageName()};
        String sort = null;
        Cursor cursor = DbHelper.query(mContext, tabName, columns, where, whereArgs, sort);
        if (cursor != null) {
            // Moves to each position by index; the rows come in whatever order the query returns.
            for (int index = 0; index < cursor.getCount(); index++) {
                cursor.moveToPosition(index);
                beanList.add(cursorDownloadBean(cursor));
            }
            cursor.close();
        }
        return beanList;
    }

    /**
     * Returns rows this app owns whose state is neither 3 nor 5. For example, a row in state 4 or
     * 0 is included, while one in state 5 (marked after install) is not.
     */
    public static List<DownloadBean> getDownloadListByPauseThisPkg(Context mContext) {
        List<DownloadBean> beanList = new ArrayList<DownloadBean>();
        String tabName = "downloads";
        String[] columns = null;
        String where = "down_from" + " = ? and " +
                "state" + " != ? and " +
                "state" + " != ? ";
        String[] whereArgs = new String[]{mContext.getPackageName(),
                String.valueOf(3),
                String.valueOf(5)};
        String sort = null;
        Cursor cursor = DbHelper.query(mContext, tabName, columns, where, whereArgs, sort);
        if (cursor != null) {
            for (int index = 0; index < cursor.getCount(); index++) {
                cursor.moveToPosition(index);
                beanList.add(cursorDownloadBean(cursor));
            }
            cursor.close();
        }
        return beanList;
    }

    /**
     * Reads the row the cursor is already on, so the caller must position it first and close it
     * afterwards.
     */
    private static DownloadBean cursorDownloadBean(Cursor cursor) {
        DownloadBean fileBean = new DownloadBean();
        fileBean.url = DbHelper.getColumnStr(cursor,
                "download_url");
        fileBean.iconUrl = DbHelper.getColumnStr(cursor,
                "icon_url");

        fileBean.savePath = DbHelper.getColumnStr(cursor,
                "destination_path");
        fileBean.pkgName = DbHelper.getColumnStr(cursor,
                "package_name");
        fileBean.apkName = DbHelper.getColumnStr(cursor,
                "apk_name");
        fileBean.currentBytes = DbHelper.getColumnLong(cursor,
                "current_bytes");

        fileBean.totalBytes = DbHelper.getColumnLong(cursor,
                "total_bytes");
        fileBean.startTime = DbHelper.getColumnLong(cursor,
                "start_time");

        fileBean.downFrom = DbHelper.getColumnStr(cursor,
                "down_from");
        fileBean.completeTime = DbHelper.getColumnLong(cursor,
                "completed_time");
        fileBean.state = DbHelper.getColumnInt(cursor,
                "state");
        fileBean.pushId = DbHelper.getColumnStr(cursor,
                "push_id");
        fileBean.tryCount = DbHelper.getColumnInt(cursor,
                "try_count");

        return fileBean;
    }

}
