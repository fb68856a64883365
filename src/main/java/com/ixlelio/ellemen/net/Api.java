package com.ixlelio.ellemen.net;

import com.ixlelio.ellemen.entry.AR;
import com.ixlelio.ellemen.entry.Ad;
import com.ixlelio.ellemen.entry.Channel;
import com.ixlelio.ellemen.entry.Content;
import com.ixlelio.ellemen.entry.ContentDetail;
import com.ixlelio.ellemen.entry.base.BaseEntry;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * API接口
 */
public interface Api {

    /**
     * ElleMen 频道
     */
    @GET("/ellemenapp/v2/channels")
    Observable<BaseEntry<List<Channel>>> getChannel();

    /**
     * 精选接口
     */
    @GET("/ellemenapp/v2/list/page:{page}/limit:{limit}")
    Observable<BaseEntry<List<Content>>> getChoiceList(@Path("page") String pageIndex, @Path("limit") String pageSize);

    /**
     * 频道分页接口
     */
    @GET("/ellemenapp/v2/list/channel:{channel}/page:{page}/limit:{limit}")
    Observable<BaseEntry<List<Content>>> getContentLisByChannel(@Path("channel") String channelCode, @Path("page") String pageIndex, @Path("limit") String pageSize);

    /**
     * 文章内容接口
     */
    @GET("/ellemenapp/v2/content/contentid:{contentid}/modelid:{modelid}")
    Observable<BaseEntry<ContentDetail>> getContentDetail(@Path("contentid") String contentId, @Path("modelid") String modelId);

    /**
     * 获取AR图片接口
     */
    @GET("/ellemenapp/v2/getar")
    Observable<BaseEntry<List<AR>>> getAr();

    /**
     * 开屏广告图
     */
    @GET("/ellemenapp/v2/loading")
    Observable<BaseEntry<List<Ad>>> getLoading();

}
