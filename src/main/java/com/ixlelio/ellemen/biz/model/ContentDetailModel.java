/*
 * Fetches one content detail by id and model id through the Retrofit service from RetrofitUtil.
 * The request runs on the RxJava io scheduler, and results are delivered on the Android main
 * thread so the observer can update views.
 */
package com.ixlelio.ellemen.biz.model;

import com.ixlelio.ellemen.biz.contract.ContentDetailContract;
import com.ixlelio.ellemen.entry.ContentDetail;
import com.ixlelio.ellemen.net.BaseObserver;
import com.ixlelio.ellemen.util.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ContentDetailModel implements ContentDetailContract.Model {

    @Override
    public void getContentDetail(String id, String modelId, BaseObserver<ContentDetail> observer) {
        RetrofitUtil.getInstance().initRetrofit().getContentDetail(id, modelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
