/*
 * Network gateway for the main screen. Each method builds an RxJava request from the Retrofit
 * service returned by RetrofitUtil, subscribes it on the io scheduler and observes it on the
 * Android main thread. The caller's BaseObserver receives the result. None of these methods return
 * anything or keep state, so each call starts a fresh request.
 */
package com.ixlelio.ellemen.biz.model;

import com.ixlelio.ellemen.biz.contract.MainContract;
import com.ixlelio.ellemen.entry.AR;
import com.ixlelio.ellemen.entry.Channel;
import com.ixlelio.ellemen.entry.Content;
import com.ixlelio.ellemen.net.BaseObserver;
import com.ixlelio.ellemen.util.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MainModel implements MainContract.Model {

    @Override
    public void getAR(BaseObserver<List<AR>> observer) {
        // The AR list is loaded without paging arguments, unlike the two content queries below.
        RetrofitUtil.getInstance().initRetrofit().getAr()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void getChannel(BaseObserver<List<Channel>> observer) {
        RetrofitUtil.getInstance().initRetrofit().getChannel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void getChoiceList(String page, String pageSize, BaseObserver<List<Content>> observer) {
        // page and pageSize are passed through unchanged as strings, with no validation here.
        RetrofitUtil.getInstance().initRetrofit().getChoiceList(page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void getContentListByChannel(String channelId,String page, String pageSize, BaseObserver<List<Content>> observer) {
        RetrofitUtil.getInstance().initRetrofit().getContentLisByChannel(channelId,page,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
