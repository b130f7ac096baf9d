/*
 * Fetches the current banners from the AVOS cloud and caches them locally through DataUtils.
 * loadBanners returns at once and runs the query in the background. Its callback converts each
 * cloud object with parseBanner and passes the resulting list to saveBanners. getBanners only
 * reads the cached copy, so it reflects whatever the last completed load stored.
 */
package com.belnerel.steps.service;

import android.content.Context;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.belnerel.steps.custom.util.data.DataUtils;
import com.belnerel.steps.model.transientObject.BannerData;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.commonUtils.networkUtils.BasicNetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerService {

    private static BannerService instance;

    public static BannerService getInstance() {
        if (instance == null) {
            instance = new BannerService();
        }
        return instance;
    }

    /**
     * Without a network connection it returns before querying, and the cache is not written.
     */
    public void loadBanners(final Context context) {
        // 在网络连接的情况下，从云端下载
        if (!BasicNetworkUtils.checkNetwork(context)) {
            return;
        }

        // Only rows with rowStatus "Current" whose onPage is not "Web" are requested.
        AVQuery<AVObject> query = new AVQuery<AVObject>("Banner");
        query.whereEqualTo("rowStatus", "Current");
        query.whereNotEqualTo("onPage", "Web");
        // The callback runs after loadBanners has returned and uses the captured context for
        // saving.
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> bannerList, AVException e) {

                // On error nothing is saved; an empty or null result still reaches
                // saveBanners with an empty list.
                if (e != null) {
                    return;
                }
                List<BannerData> banners = new ArrayList<BannerData>();

                if (BasicUtils.judgeNotNull(bannerList)) {
                    for (AVObject bannerAVOS : bannerList) {
                        // parseBanner returns null only for a null object, so every returned row
                        // becomes a banner.
                        BannerData banner = parseBanner(bannerAVOS);
                        if (banner != null) {
                            banners.add(banner);
                        }
                    }
                }

                saveBanners(context, banners);
            }
        });
    }

    /**
     * Copies the cloud fields onto a BannerData. A missing image or share icon file leaves that
     * URL unset, and a missing orderId comes back as getInt's default.
     */
    private BannerData parseBanner(AVObject bannerAVOS) {
        if (bannerAVOS == null) {
            return null;
        }

        BannerData banner = new BannerData();

        String onPage = bannerAVOS.getString("onPage");
        String url = bannerAVOS.getString("url");
        AVFile imageFile = bannerAVOS.getAVFile("image");
        String shareTitle = bannerAVOS.getString("shareTitle");
        AVFile shareIcon = bannerAVOS.getAVFile("shareIcon");
        String shareDescription = bannerAVOS.getString("shareDescription");
        int orderId = bannerAVOS.getInt("orderId");

        if (imageFile != null) {
            banner.setImageUrl(imageFile.getUrl());
        }

        if (shareIcon != null) {
            banner.setShareIconUrl(shareIcon.getUrl());
        }

        banner.setOnPage(onPage);
        banner.setUrl(url);
        banner.setShareTitle(shareTitle);
        banner.setShareDescription(shareDescription);
        banner.setOrderId(orderId);

        return banner;
    }

    private void saveBanners(Context context, List<BannerData> banners) {
        DataUtils.getInstance().saveBanners(context, banners);
    }

    public List<BannerData> getBanners(Context context) {
        return DataUtils.getInstance().getBanners(context);
    }

}
