/*
 * Contract for the welcome screen: the model returns a list of ads, while the view's showAd takes
 * a single ad, so the presenter picks one.
 */
package com.ixlelio.ellemen.biz.contract;

import com.ixlelio.ellemen.entry.Ad;
import com.ixlelio.ellemen.mvp.IPresenter;
import com.ixlelio.ellemen.mvp.IView;
import com.ixlelio.ellemen.net.BaseObserver;

import java.util.List;

public interface WelcomeContract {
    interface View extends IView {
        void showAd(Ad entry);
    }

    interface Presenter extends IPresenter<WelcomeContract.View> {
        void getAd();
    }

    interface Model {
        void getAd(BaseObserver<List<Ad>> observer);
    }
}
