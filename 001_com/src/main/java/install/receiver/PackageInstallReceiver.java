/*
 * Reacts to package install broadcasts. If the new package matches a recorded download that is not
 * yet in state 5, it marks the row as state 5 and launches the app. Removal broadcasts are
 * received but do nothing.
 */
package install.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import download.db.DownloadDao;

import download.data.model.bean.DownloadBean;

import common.log.Logger;

public class PackageInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i("onReceive==----------------------------");
        String action = intent.getAction();
        try {
            // A null data Uri throws here, and the catch below reports it.
            String pkgName = intent.getData().getSchemeSpecificPart();
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) { // 卸载
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                DownloadBean downloadFileBean = DownloadDao.getDownloadByPkg(context, pkgName);
                // getDownloadByPkg returns an empty bean when there is no row, so an empty url
                // means this package has no recorded download.
                if (TextUtils.isEmpty(downloadFileBean.url)) // 非联动包
                    return;
                // Returning here stops a repeat broadcast from relaunching the app.
                if (5 == downloadFileBean.state) { // 已安装的
                    return;
                }
                // The row is marked before launching, so the state is set even if no launch intent
                // exists.
                DownloadDao.updateDownloadStatusByPkg(context, pkgName);
                openApp(context, pkgName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false without starting anything when the package has no launcher activity. NEW_TASK
     * is needed because the context here may not be an Activity.
     */
    public static boolean openApp(Context context, String packagename) {
        boolean running = false;
        // 通过包名获取要跳转的app，创建intent对象
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packagename);
        // 这里如果intent为空，就说名没有安装要跳转的应用嘛
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            running = true;
        }
        return running;
    }

}
