/*
 * Contract for the favourites list screen: the presenter hands the view the whole list of saved
 * content items in one call.
 */
package com.ixlelio.ellemen.biz.contract;

import com.ixlelio.ellemen.entry.Content;
import com.ixlelio.ellemen.mvp.IPresenter;
import com.ixlelio.ellemen.mvp.IView;

import java.util.List;

public interface ContentFavContract {

    interface View extends IView {

        void disPlayFavContent(List<Content> entry);
    }

    interface Presenter extends IPresenter<ContentFavContract.View> {
        void getFavContent();
    }
}
