/*
 * Contract for the main screen, covering channel tabs and content lists. Each data call on the
 * presenter has a matching model call that takes a BaseObserver instead of returning a value, so
 * results arrive asynchronously. The view declares no AR method, so getAR results are not handed
 * to it. Both list queries feed the same disPlayContentList.
 */
package com.ixlelio.ellemen.biz.contract;

import com.ixlelio.ellemen.entry.AR;
import com.ixlelio.ellemen.entry.Channel;
import com.ixlelio.ellemen.entry.Content;
import com.ixlelio.ellemen.mvp.IPresenter;
import com.ixlelio.ellemen.mvp.IView;
import com.ixlelio.ellemen.net.BaseObserver;

import java.util.List;

public interface MainContract {
    interface View extends IView {
        void disPlayChannel(List<Channel> entry);

        void disPlayContentList(List<Content> contentList);

    }

    interface Presenter extends IPresenter<MainContract.View> {
        void getAR();

        void getChannel();

        void getChoiceList(String page, String pageSize);

        void getContentListByChannel(String channelId, String page, String pageSize);
    }

    interface Model {
        void getAR(BaseObserver<List<AR>> observer);
        void getChannel(BaseObserver<List<Channel>> observer);
        void getChoiceList(String page, String pageSize, BaseObserver<List<Content>> observer);
        void getContentListByChannel(String channelId,String page, String pageSize, BaseObserver<List<Content>> observer);

    }

}
