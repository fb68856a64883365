/*
 * Loads the welcome-screen ad list through the service's getLoading request. It subscribes on the
 * io scheduler and observes on the Android main thread so the observer's callbacks can touch
 * views.
 */
package com.ixlelio.ellemen.biz.model;

import com.ixlelio.ellemen.biz.contract.WelcomeContract;
import com.ixlelio.ellemen.entry.Ad;
import com.ixlelio.ellemen.net.BaseObserver;
import com.ixlelio.ellemen.util.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WelcomeModel implements WelcomeContract.Model {

    @Override
    public void getAd(BaseObserver<List<Ad>> observer) {
        RetrofitUtil.getInstance().initRetrofit().getLoading()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
