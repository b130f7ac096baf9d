/*
 * A plain bean that DataUtils saves to preferences and reads back as a JSON list, so its getter
 * and setter names are the stored keys.
 */
package com.belnerel.steps.model.transientObject;

/**
 * A discover banner from the cloud's "Banner" class.
 */
public class BannerData extends BaseTransientObject {
    /**
     * Renaming a property changes its JSON key, and banners already saved would lose that value
     * when read back.
     */
    private String imageUrl;
    private String onPage;
    private String url;
    private String shareTitle;
    private String shareIconUrl;
    private String shareDescription;
    /**
     * Stays 0 when the source data has no orderId.
     */
    private int orderId;

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getOnPage() { return onPage; }
    public void setOnPage(String onPage) { this.onPage = onPage; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getShareTitle() { return shareTitle; }
    public void setShareTitle(String shareTitle) { this.shareTitle = shareTitle; }
    public String getShareIconUrl() { return shareIconUrl; }
    public void setShareIconUrl(String shareIconUrl) { this.shareIconUrl = shareIconUrl; }
    public String getShareDescription() { return shareDescription; }
    public void setShareDescription(String shareDescription) { this.shareDescription = shareDescription; }
    public int getOrderId() { return orderId; }
    public void setOrderId(int orderId) { this.orderId = orderId; }
}
