package share;

/**
 * What a share names besides the shared content: the app, who publishes it and where to get it.
 * The message and the links are made from these parts.
 */
public class ShareInfo {
    private String packageName;
    private String appName;
    private String platformDescription;
    private String byLabel;
    private String publisherName;
    private String publisherStoreUrl;
    private String rateAppUrl;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPlatformDescription(String platformDescription) {
        this.platformDescription = platformDescription;
    }

    public void setByLabel(String byLabel) {
        this.byLabel = byLabel;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public void setPublisherStoreUrl(String publisherStoreUrl) {
        this.publisherStoreUrl = publisherStoreUrl;
    }

    public void setRateAppUrl(String rateAppUrl) {
        this.rateAppUrl = rateAppUrl;
    }

    /** For example "Bíblia Sagrada da Mulher, aplicativo para Android por Quamera". */
    public String getMessage() {
        return appName + ", " + platformDescription + " " + byLabel + " " + publisherName;
    }

    /** The app's own store page. */
    public String getDownloadLink() {
        return publisherStoreUrl + packageName;
    }

    /** The page where the app is rated and its reviews are seen. */
    public String getWebsiteLink() {
        return rateAppUrl;
    }
}
