/*
 * Downloads the payment service APK on a background thread and reports the outcome to a Handler.
 * While it runs, an indeterminate progress dialog that cannot be cancelled is shown. onPreExecute
 * builds the dialog on the UI thread, and doInBackground calls download(). onPostExecute then
 * dismisses the dialog and sends a Message whose what is 1 on success or 0 on failure, with
 * apkPath as obj. The progressDialog field is shared by these callbacks, so dismissDialog runs
 * before a new dialog replaces it.
 */
package com.landalia.android.payment2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;

import com.landalia.android.payment.ApkDownloader;

public final class ApkUpgradeTask extends AsyncTask {
	private Context context;
    private String apkPath;
    private ProgressDialog progressDialog;
    private Handler handler;
    private static final String upgradeDir = Environment.getExternalStorageDirectory()  + "/.temp/.upgrade/";
    
    public ApkUpgradeTask(Context context, String apkPath, Handler handler){
        this.context = context;
        this.apkPath = apkPath;
        this.handler = handler;
    }

	@Override
	protected final Object doInBackground(Object... params) {
		return download();
	}

	@Override
    protected final void onPostExecute(Object result) {
		// The cast relies on download() returning a boxed 1 or 0. Any exception inside download
		// already yields 0, so the value is never null here.
		Integer success = (Integer) result;
    	dismissDialog();
    	handler.sendMessage(Message.obtain(handler, success.intValue(), apkPath));
    }

    @Override
    protected final void onPreExecute() {
    	// Dismisses any dialog left showing from an earlier run before creating a new one.
    	dismissDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在下载MO9安全支付服务，请稍侯...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.show();
    }

    @Override
    protected final void onProgressUpdate(Object... progresses) {
    	Integer[] intProgresses = (Integer[]) progresses;
        progressDialog.setProgress(intProgresses[0]);
    }
    
    private void dismissDialog(){
    	// Checking isShowing keeps a dialog that is no longer visible from being dismissed again.
    	// The field is cleared only when a showing dialog is dismissed.
    	if (null != progressDialog && progressDialog.isShowing()){
    		progressDialog.dismiss();
    		progressDialog = null;
    	}
    }
    
    /**
     * Returns 1 when the downloader reports success, and 0 for a false result or any exception.
     * onPostExecute passes this value on unchanged as Message.what.
     */
    private Integer download() {
    	ApkDownloader downloader;
        try {
            File f = new File(upgradeDir);
            if (!f.exists()){
                f.mkdirs();
            }
            downloader = new ApkDownloader(context, "https://files.example/res/mo9.apk");
            // The file is written to the path given to the constructor, which is the path the
            // Handler message carries.
            boolean success = downloader.download(new File(apkPath));
            if(success) {
                return 1;
            } else {
            	return 0;
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        return 0;
    }

}
