/*
 * Every endpoint is a mutable static field that stays null until setBaseUrl runs. setBaseUrl
 * builds each endpoint by joining the base address with a fixed relative path. Calling it again
 * rebuilds all of them together, so a new base takes effect everywhere at once. Code that reads a
 * field before the first call gets null.
 */
package com.calvevex.swisstime_android.utils;

/**
 * Addresses of the shop's API. The base address is a setting (string resource api_base_url, read by
 * BaseApplication), never a fixed host in code; every endpoint hangs below it.
 */
public final class ApiUrls {

    /**
     * Always ends with '/' once setBaseUrl has run.
     */
    public static String baseUrl;

    /**
     * All endpoint fields are written only inside setBaseUrl.
     */
    public static String loginUrl;
    public static String smsUrl;
    public static String userInfoUrl;
    public static String uploadUrl;
    public static String userAddressUrl;
    public static String userCollectionUrl;
    public static String currencyUrl;
    public static String adUrl;
    public static String HOME_ALL;
    public static String HOME_ARTICLES;
    public static String SERVICE_PAGE;
    public static String watchTopPageUrl;
    public static String newsTopListUrl;
    public static String newsListsUrl;
    public static String newsInfoUrl;
    public static String watchReleaseUrl;
    public static String orderDealtUrl;
    public static String watchBuyGoodsUrl;
    public static String buyGoodsInfoUrl;
    public static String activityGoodsUrl;
    public static String watchListUrl;
    public static String brandInfoUrl;
    public static String brandDictUrl;
    public static String brandsDictUrl;
    public static String brandSeriesUrl;
    public static String cityAllUrl;
    public static String watchEstimateUrl;
    public static String watchEstimateAltUrl;
    public static String watchEstimateInfoUrl;
    public static String watchSaleGuidanceUrl;
    public static String watchFreeSaleAltUrl;
    public static String watchQuickSaleAltUrl;
    public static String watchFreeSaleUrl;
    public static String watchQuickSaleUrl;
    public static String watchMySaleUrl;
    public static String userWantBuyUrl;
    public static String watchInfoUrl;
    public static String articleUrl;
    public static String orderWatchUrl;
    public static String orderSurplusPriceUrl;
    public static String paymentPayUrl;
    public static String paymentCheckoutUrl;
    public static String alipayAppUrl;
    public static String wechatPayUrl;
    public static String paymentIdcwUrl;
    public static String orderInfoUrl;
    public static String vipListsUrl;
    public static String countryListUrl;

    /**
     * A private constructor, so the class is used only through its static members.
     */
    private ApiUrls() {
    }

    /**
     * url must not be null; endsWith on null throws NullPointerException.
     */
    public static void setBaseUrl(String url) {
        // Every path below has no leading slash, so this trailing slash is what separates the base
        // from it. For example, a base ending "v1" becomes "v1/", and loginUrl then ends
        // "v1/user/login" instead of "v1user/login". A base that already ends "v1/" is kept as it
        // is.
        baseUrl = url.endsWith("/") ? url : url + "/";
        loginUrl = baseUrl + "user/login";
        smsUrl = baseUrl + "user/sms";
        userInfoUrl = baseUrl + "user/info";
        uploadUrl = baseUrl + "file/upload";
        userAddressUrl = baseUrl + "user/address";
        userCollectionUrl = baseUrl + "user/collection";
        currencyUrl = baseUrl + "currency";
        adUrl = baseUrl + "ad";
        HOME_ALL = baseUrl + "home/all";
        HOME_ARTICLES = baseUrl + "home/articles";
        SERVICE_PAGE = baseUrl + "service/page";
        watchTopPageUrl = baseUrl + "watch/top";
        newsTopListUrl = baseUrl + "news/top";
        newsListsUrl = baseUrl + "news/list";
        newsInfoUrl = baseUrl + "news/info";
        watchReleaseUrl = baseUrl + "watch/release";
        orderDealtUrl = baseUrl + "order/dealt";
        watchBuyGoodsUrl = baseUrl + "watch/buy";
        // Although the path nests below watchBuyGoodsUrl's, each field is built from baseUrl
        // separately, so changing one path does not change the other.
        buyGoodsInfoUrl = baseUrl + "watch/buy/info";
        activityGoodsUrl = baseUrl + "activity/goods";
        watchListUrl = baseUrl + "watch/list";
        brandInfoUrl = baseUrl + "brand/info";
        brandDictUrl = baseUrl + "brand/hot";
        brandsDictUrl = baseUrl + "brand/all";
        brandSeriesUrl = baseUrl + "brand/series";
        cityAllUrl = baseUrl + "city/all";
        watchEstimateUrl = baseUrl + "estimate/add";
        watchEstimateAltUrl = baseUrl + "estimate/list";
        watchEstimateInfoUrl = baseUrl + "estimate/info";
        watchSaleGuidanceUrl = baseUrl + "sale/guidance";
        watchFreeSaleAltUrl = baseUrl + "sale/free/add";
        watchQuickSaleAltUrl = baseUrl + "sale/quick/add";
        watchFreeSaleUrl = baseUrl + "sale/free/list";
        watchQuickSaleUrl = baseUrl + "sale/quick/list";
        watchMySaleUrl = baseUrl + "sale/mine";
        userWantBuyUrl = baseUrl + "user/wantbuy";
        watchInfoUrl = baseUrl + "watch/info";
        articleUrl = baseUrl + "article";
        // This field is what the order submit and transfer screens pass to buildRequest.
        orderWatchUrl = baseUrl + "order/list";
        orderSurplusPriceUrl = baseUrl + "order/surplus";
        paymentPayUrl = baseUrl + "payment/pay";
        paymentCheckoutUrl = baseUrl + "payment/checkout";
        alipayAppUrl = baseUrl + "payment/alipay";
        wechatPayUrl = baseUrl + "payment/wechat";
        paymentIdcwUrl = baseUrl + "payment/idcw";
        orderInfoUrl = baseUrl + "order/info";
        vipListsUrl = baseUrl + "vip/list";
        countryListUrl = baseUrl + "country/list";
    }
}
