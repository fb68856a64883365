/*
 * Presenter for the welcome screen. It asks WelcomeModel for the ad list and shows one ad chosen
 * at random.
 */
package com.ixlelio.ellemen.biz.presenter;

import com.ixlelio.ellemen.biz.contract.WelcomeContract;
import com.ixlelio.ellemen.biz.model.WelcomeModel;
import com.ixlelio.ellemen.biz.presenter.base.BasePresenter;
import com.ixlelio.ellemen.entry.Ad;
import com.ixlelio.ellemen.entry.base.BaseEntry;
import com.ixlelio.ellemen.net.BaseObserver;

import java.util.List;

public class WelcomePresenter extends BasePresenter<WelcomeContract.View>
        implements WelcomeContract.Presenter {

    private WelcomeModel welcomeModel = new WelcomeModel();


    @Override
    public void getAd() {
        welcomeModel.getAd(new BaseObserver<List<Ad>>() {
            @Override
            protected void onSuccess(BaseEntry<List<Ad>> entry) {
                // A null or empty list shows nothing and reports no error.
                if (entry.getData() != null && entry.getData().size() > 0) {
                    // Math.random() is in [0, 1), so the index falls between 0 and size-1: with 3
                    // ads, 0.7 gives 2.1, which the cast truncates to 2.
                    getView().showAd(entry.getData().get((int) (Math.random()*entry.getData().size())));
                }
            }

            @Override
            protected void onFailure(String msg) {

                getView().showFalseMsg(msg);
            }
        });
    }
}
