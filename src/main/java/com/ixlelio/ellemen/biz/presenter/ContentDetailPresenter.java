/*
 * Drives the content detail screen. Detail data comes from ContentDetailModel over the network,
 * while favourite status lives only in local SharedPreferences via SPUtils. The favourites store
 * is a JSON array of whole Content objects under the key favcontentidlist, which
 * ContentFavPresenter also reads. getFavStatus and updateFavStatus each reload and reparse that
 * array on every call, keeping no cached copy.
 */
package com.ixlelio.ellemen.biz.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ixlelio.ellemen.biz.contract.ContentDetailContract;
import com.ixlelio.ellemen.biz.model.ContentDetailModel;
import com.ixlelio.ellemen.biz.presenter.base.BasePresenter;
import com.ixlelio.ellemen.entry.Content;
import com.ixlelio.ellemen.entry.ContentDetail;
import com.ixlelio.ellemen.entry.base.BaseEntry;
import com.ixlelio.ellemen.net.BaseObserver;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ContentDetailPresenter extends BasePresenter<ContentDetailContract.View>
        implements ContentDetailContract.Presenter {

    ContentDetailModel contentDetailModel;

    public ContentDetailPresenter(Context mContext) {
        this.mContext = mContext;
        contentDetailModel = new ContentDetailModel();
    }

    @Override
    public void getFavStatus(Content content) {

        List<Content> list = new ArrayList<>();
        // A missing key yields the empty-string default, which counts as no favourites, so isFav
        // stays false.
        String json = SPUtils.getInstance().getString("favcontentidlist", "");
        boolean isFav = false;
        if (!TextUtils.isEmpty(json)) {
            list.addAll(GsonUtils.fromJson(json, new TypeToken<ArrayList<Content>>() {
            }.getType()));
            for (Content c : list) {
                // Matches on contentid rather than object identity, because the stored copies are
                // rebuilt from JSON; each stored entry needs a non-null id here.
                if (c.getContentid().equals(content.getContentid())) {
                    isFav = true;
                    break;
                }
            }
        }
        if (getView() != null) {
            getView().disPlayFavStatus(isFav);
        }
    }

    @Override
    public void updateFavStatus(Content content, boolean isFav) {

        List<Content> list = new ArrayList<>();
        String json = SPUtils.getInstance().getString("favcontentidlist", "");
        if (!TextUtils.isEmpty(json)) {
            list.addAll(GsonUtils.fromJson(json, new TypeToken<ArrayList<Content>>() {
            }.getType()));
        }
        // Adding appends to the end, so the stored list keeps the order in which items were
        // favourited.
        if (isFav) {
            list.add(content);
        } else {
            for (Content c : list) {
                if (c.getContentid().equals(content.getContentid())) {
                    // Only the first entry with a matching id is removed. The break right after it
                    // is required, because continuing a for-each loop after remove would throw
                    // ConcurrentModificationException.
                    list.remove(c);
                    break;
                }
            }
        }
        // Writes back the whole re-serialized list, replacing the previous value.
        SPUtils.getInstance().put("favcontentidlist", GsonUtils.toJson(list));
        getView().disPlayFavStatus(isFav);

    }

    @Override
    public void getContentDetail(String id, String modelId) {
        contentDetailModel.getContentDetail(id,modelId, new BaseObserver<ContentDetail>() {
            @Override
            protected void onSuccess(BaseEntry<ContentDetail> entry) {
                if (getView() != null) {
                    getView().disPlayContentDetail(entry.getData());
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
