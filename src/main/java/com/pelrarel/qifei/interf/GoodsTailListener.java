/*
 * Contract between the goods detail presenter and its view. IPresenter loads the detail data,
 * builds the show page URL, fetches or composes share images, and sends collect requests. IView
 * receives what those steps produce: the detail list, rebate, shop, recommended goods and banners.
 * It also receives loading states, the share image URL and the collect result, and learns whether
 * the shopping app is installed.
 */
package com.pelrarel.qifei.interf;

import com.pelrarel.qifei.beans.Bannel;
import com.pelrarel.qifei.beans.GoodsDescDesc;
import com.pelrarel.qifei.beans.GoodsDescFanXian;
import com.pelrarel.qifei.beans.GoodsDescNew;
import com.pelrarel.qifei.beans.GoodsDescSell;
import com.pelrarel.qifei.beans.NewGoods;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * 商品详情页 监听
 */
public interface GoodsTailListener {


  interface IPresenter{
    void initData(String goodsCusParam,
        String goodsIntroduce,
        String binolId,
        String goodsPrice,
        String showPageUrl,
        String tbId);
    void getShowPageUrl(String goodSource,
        String sources, String itemId, String rebateId, String taoCode, NewGoods goods,
        String showPageUrl);
    /**
     * The view's getSharePicSuccess receives the platform and the image URL that this step
     * produces.
     */
    void getSharePic(SHARE_MEDIA platform, NewGoods goods, String showPageUrl);

    void createPicAndShare(SHARE_MEDIA platform, String picUrl, NewGoods goods,
        List<Bannel> mBannerList);

    void collectionRequest(String type, String collectionUserId, String collectionProductId,
        String collectionPlatform, String userLogin, String ssid);

  }
  interface IView{


    void refreshGoodsDetail(List<GoodsDescDesc.DescListBean> list);
    void refreshFanXian(GoodsDescFanXian fanxian, NewGoods goods);
    void refreshDianPu(GoodsDescSell.ShopGetResponseBean.ShopBean shopBean);
    void setGoodsDetailRecommand(GoodsDescNew mGoodsDescNews);

    void installTaoBao(boolean isInstalled);

    void refreshBanner(List<String> bannerList, List<Bannel> bannels);

    void loadingDialogHide();

    void errorCorrectionSuc(int goodPriceLine);

    void onLoadingNoNetwork();

    void getSharePicSuccess(
        SHARE_MEDIA platform, String picUrl
    );

    void loadingVisibility(int visibility);

    void loadingDialog(String msg);

    void collectionRequestSus();
  }

}
