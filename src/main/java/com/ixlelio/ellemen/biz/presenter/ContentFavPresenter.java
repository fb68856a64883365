/*
 * Loads the favourites list from the same favcontentidlist SharedPreferences key that
 * ContentDetailPresenter writes, parsing its JSON array of Content objects. It makes no network
 * call and keeps no state.
 */
package com.ixlelio.ellemen.biz.presenter;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ixlelio.ellemen.biz.contract.ContentFavContract;
import com.ixlelio.ellemen.biz.presenter.base.BasePresenter;
import com.ixlelio.ellemen.entry.Content;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ContentFavPresenter extends BasePresenter<ContentFavContract.View>
        implements ContentFavContract.Presenter {

    @Override
    public void getFavContent() {

        List<Content> list = new ArrayList<>();
        String json = SPUtils.getInstance().getString("favcontentidlist", "");

        // With no stored value the view still receives an empty list, never null.
        if (!TextUtils.isEmpty(json)) {
            list.addAll(GsonUtils.fromJson(json, new TypeToken<ArrayList<Content>>() {
            }.getType()));
        }

        if (getView() != null) {
            getView().disPlayFavContent(list);
        }

    }
}
