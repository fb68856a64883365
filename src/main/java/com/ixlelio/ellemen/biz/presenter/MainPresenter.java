/*
 * Presenter for the main screen. It forwards each request to a MainModel and passes results to the
 * view only while it is attached. Channel and content results go to the view, and their failures
 * go to showFalseMsg. The AR list instead is cached in AppConfig.arList and written to disk, and
 * its failures are dropped. Two local channels are placed in front of whatever channel list the
 * server returns.
 */
package com.ixlelio.ellemen.biz.presenter;

import android.content.Context;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.ixlelio.ellemen.AppConfig;
import com.ixlelio.ellemen.AppConstants;
import com.ixlelio.ellemen.biz.contract.MainContract;
import com.ixlelio.ellemen.biz.model.MainModel;
import com.ixlelio.ellemen.biz.presenter.base.BasePresenter;
import com.ixlelio.ellemen.entry.AR;
import com.ixlelio.ellemen.entry.Channel;
import com.ixlelio.ellemen.entry.Content;
import com.ixlelio.ellemen.entry.base.BaseEntry;
import com.ixlelio.ellemen.net.BaseObserver;
import com.ixlelio.ellemen.util.NetworkUtil;

import java.util.List;

public class MainPresenter extends BasePresenter<MainContract.View>
        implements MainContract.Presenter {

    private MainModel mainModel = new MainModel();

    public MainPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getAR() {
        mainModel.getAR(new BaseObserver<List<AR>>() {
            @Override
            protected void onSuccess(BaseEntry<List<AR>> entry) {
                // A null payload leaves AppConfig.arList and the cached file untouched.
                if (entry.getData() == null) {
                    return;
                }

                for (AR ar : entry.getData()) {
                    // The local image path is PATH_AR_IMAGE plus the thumb's last path segment: a
                    // thumb ending in /img/a1.png maps to PATH_AR_IMAGE + a1.png. With no slash,
                    // lastIndexOf gives -1, so the whole thumb string is used.
                    ar.setImage(AppConstants.PATH_AR_IMAGE + ar.getThumb()
                            .substring(ar.getThumb().lastIndexOf("/") + 1));
                    // The remote thumb and its local path are passed to NetworkUtil.downloadFile
                    // for each item before the list is published.
                    NetworkUtil.downloadFile(ar.getThumb(), ar.getImage());
                }

                AppConfig.arList = entry.getData();

                // The same list, now carrying local image paths, is saved as JSON at PATH_AR_INFO.
                FileIOUtils.writeFileFromString(AppConstants.PATH_AR_INFO, GsonUtils.toJson(entry.getData()));
            }

            @Override
            protected void onFailure(String msg) {

            }
        });
    }

    @Override
    public void getChannel() {
        mainModel.getChannel(new BaseObserver<List<Channel>>(mContext) {
            @Override
            protected void onSuccess(BaseEntry<List<Channel>> entry) {

                if (entry.getData() == null) {
                    return;
                }

                // Two fixed channels, choice and activity, go in front of the server's list; the
                // list is changed in place, so it must support add.
                Channel channel1 = new Channel();
                channel1.setCat_title("精选");
                channel1.setEnglish_title("choice");
                Channel channel2 = new Channel();
                channel2.setCat_title("会员中心");
                channel2.setEnglish_title("activity");
                // Inserting channel2 at 0 before channel1 gives the order choice, activity, then
                // the server channels: [A, B] becomes [choice, activity, A, B].
                entry.getData().add(0, channel2);
                entry.getData().add(0, channel1);

                if (getView() != null) {
                    getView().disPlayChannel(entry.getData());
                }
            }

            @Override
            protected void onFailure(String msg) {
                if (getView() != null) {
                    getView().showFalseMsg(msg);
                }
            }
        });
    }

    @Override
    public void getChoiceList(String page, String pageSize) {
        mainModel.getChoiceList(page, pageSize, new BaseObserver<List<Content>>(mContext) {
            @Override
            protected void onSuccess(BaseEntry<List<Content>> entry) {
                if (getView() != null) {
                    // entry.getData() is passed through as is, so the view may receive null here.
                    getView().disPlayContentList(entry.getData());
                }
            }

            @Override
            protected void onFailure(String msg) {
                if (getView() != null) {
                    getView().showFalseMsg(msg);
                }
            }
        });
    }

    @Override
    public void getContentListByChannel(String channelId, String page, String pageSize) {
        mainModel.getContentListByChannel(channelId, page, pageSize, new BaseObserver<List<Content>>(mContext) {
            @Override
            protected void onSuccess(BaseEntry<List<Content>> entry) {
                if (getView() != null) {
                    getView().disPlayContentList(entry.getData());
                }
            }

            @Override
            protected void onFailure(String msg) {
                if (getView() != null) {
                    getView().showFalseMsg(msg);
                }
            }
        });
    }

}
