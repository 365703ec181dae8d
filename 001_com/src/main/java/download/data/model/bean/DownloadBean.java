package download.data.model.bean;

/**
 * One row of the "downloads" table (see DownloadDao). A fresh bean has a null url.
 */
public class DownloadBean {

    public String url;
    public String iconUrl;
    public String savePath;
    public String pkgName;
    public String apkName;
    public long currentBytes;
    public long totalBytes;
    public long startTime;
    public String downFrom;
    public long completeTime;
    public int state;
    public String pushId;
    public int tryCount;

}
