/*
 * Declares the MVP contract for the content detail screen. The presenter fetches a detail through
 * the model's observer-based call and reports favourite state back to the view. Favourite status
 * is handled by the presenter alone, so the model declares no favourite calls.
 */
package com.ixlelio.ellemen.biz.contract;

import com.ixlelio.ellemen.entry.Content;
import com.ixlelio.ellemen.entry.ContentDetail;
import com.ixlelio.ellemen.mvp.IPresenter;
import com.ixlelio.ellemen.mvp.IView;
import com.ixlelio.ellemen.net.BaseObserver;

public interface ContentDetailContract {

    interface View extends IView {

        void disPlayContentDetail(ContentDetail entry);

        void disPlayFavStatus(boolean isFav);
    }

    interface Presenter extends IPresenter<ContentDetailContract.View> {
        void getContentDetail(String id, String modelId);

        void getFavStatus(Content content);

        void updateFavStatus(Content content, boolean isFav);
    }

    interface Model {
        void getContentDetail(String id, String modelId, BaseObserver<ContentDetail> observer);

    }
}
