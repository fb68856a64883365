/*
 * Lists the articles collected on this device in a swipe-to-delete list and opens them for
 * reading. init asks the server for the collection keyed by the device IMEI, typed as a list of
 * CollectionModel, and the reply replaces the adapter's list. Swiping a row offers one delete
 * item, which remembers the row in delModel and sends a delete request whose raw reply removes
 * that row on success. Tapping a row opens DesActivity with the article as Content; when that
 * returns OK, the home and personal center screens are told to refresh and this screen closes.
 */
package com.fenvanex.elleplus.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ixlelio.ellemen.R;
import com.fenvanex.elleplus.adapter.CollectionAdapter;
import com.fenvanex.elleplus.adapter.MemuAdapter;
import com.fenvanex.elleplus.comm.Common;
import com.fenvanex.elleplus.comm.Global;
import com.fenvanex.elleplus.logic.NotifyMgr;
import com.fenvanex.elleplus.model.CollectionModel;
import com.fenvanex.elleplus.model.Content;
import com.fenvanex.elleplus.ui.swipemenulistview.SwipeMenu;
import com.fenvanex.elleplus.ui.swipemenulistview.SwipeMenuCreator;
import com.fenvanex.elleplus.ui.swipemenulistview.SwipeMenuItem;
import com.fenvanex.elleplus.ui.swipemenulistview.SwipeMenuListView;
import com.fenvanex.elleplus.utils.LogUtils;
import com.fenvanex.elleplus.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.collection_activity)
/**
 * 收藏
 */
public class CollectionActivity extends BaseActivity {
    private static final String TAG = CollectionActivity.class.getName();

    /**
     * Reply codes for the two requests; they differ from FAILURE and SUCCESS in BaseActivity.
     */
    private static final int querycollection_type = 100;
    private static final int dlecollection_type = 101;

    @ViewById
    TextView title,back;

    @ViewById
    SwipeMenuListView list_view;

    MemuAdapter menuAdatper;
    CollectionAdapter collectionAdater;


    public static final String DATA = "collection_data";

    /**
     * Called by AndroidAnnotations after the views are injected, so title and list_view are set
     * here.
     */
    @AfterViews
    void init() {
        title.setText("收藏");

        // The adapter starts empty so the list can render before the reply arrives.
        List<CollectionModel> list = new ArrayList<CollectionModel>();
        collectionAdater = new CollectionAdapter(this, list);

        list_view.setAdapter(collectionAdater);
        list_view.setMenuCreator(creator);
        list_view.setOnMenuItemClickListener(onMenuItemClickListener);
        list_view.setOnItemClickListener(onItemClickListener);


        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("EquipmentId", Utils.getImei(this));
        showProgressDialog("正在加载数据,请稍后...");
        // The TypeReference makes BaseActivity convert Results into a List of CollectionModel,
        // which aidHandleMessage casts back.
        setHttp("http://app-admin.example/api/p.ashx?m=querycollection&", map, new TypeReference<List<CollectionModel>>() {
        }.getType(), querycollection_type);

    }

    @Click({R.id.back})
    void btnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void aidHandleMessage(int what, Object obj) {
        super.aidHandleMessage(what, obj);
        switch (what) {
            case FAILURE:
                // The base Handler has already shown the network-error toast.
                hideProgressDialog();
                break;
            case querycollection_type:
                hideProgressDialog();
                // A null payload means the server returned Status false and its message was
                // already toasted, so the list is left as it is.
                if (obj != null) {
                    List<CollectionModel> list = (List<CollectionModel>) obj;
                    if (list == null || list.size() == 0){
                        NotifyMgr.showElleToastLonger("没有搜索到相关数据");
                        return;
                    }
                    // The parsed list replaces the adapter's list object rather than being copied
                    // into it.
                    collectionAdater.mList = list;
                    collectionAdater.notifyDataSetChanged();
                }
                break;
            case dlecollection_type:
                hideProgressDialog();
                // The delete went through the raw-string setHttp, so the reply is parsed here; a
                // reply without Status changes nothing, and parse errors are only logged.
                if (obj != null) {
                    try {
                        String result = String.valueOf(obj);
                        JSONObject json = JSON.parseObject(result);
                        if (json.containsKey("Status")) {
                            boolean status = json.getBoolean("Status");
                            if (status) {
                                // Removes whatever row delModel holds when the reply arrives,
                                // which is the row chosen by the latest delete click.
                                collectionAdater.mList.remove(delModel);
                                collectionAdater.notifyDataSetChanged();
                            } else {
                                NotifyMgr.showElleToastLonger(json.getString("Results"));
                            }
                        }
                    } catch (Throwable e) {
                        LogUtils.e(TAG, e);
                    }
                }
                break;
            default:
                break;

        }
    }

    private SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            // One delete item per row, with its width taken from the collection_width dimension.
            SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
            deleteItem.setBackground(R.drawable.delete_color);
            deleteItem.setTitle("删除");
            deleteItem.setTitleColor(getResources().getColor(R.color.whilte));
            deleteItem.setIcon(R.drawable.clo);
            deleteItem.setWidth((int) getResources().getDimension(R.dimen.collection_width));
            menu.addMenuItem(deleteItem);
        }
    };

    CollectionModel delModel;
    private SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            LogUtils.info("position===>" + position);
            // Kept in a field because the reply handler needs the row to remove; the request is
            // keyed by the row's EquipmentId and ArticleId.
            delModel = collectionAdater.getItem(position);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("EquipmentId", delModel.getEquipmentId());
            map.put("ArticleId", delModel.getArticleId());
            showProgressDialog("正在加载数据,请稍后...");
            setHttp("http://app-admin.example/api/p.ashx?m=dlecollection&", map, dlecollection_type);

            return false;
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Maps CollectionModel fields onto Content, turning the numeric article and category
            // ids into strings.
            Content content = new Content();
            CollectionModel model = collectionAdater.getItem(position);
            content.setContentid(String.valueOf(model.getArticleId()));
            content.setTitle(model.getArticleName());
            content.setSubtitle(model.getSubtitle());
            content.setThumb(model.getImg());
            content.setCatid(String.valueOf(model.getCateId()));
            content.setCat_logo(model.getCat_logo());
            content.setCat_title(model.getCateTitle());
            content.setEnglish_title(model.getEnglish_title());
            Intent in = new Intent(getApplicationContext(), DesActivity.class);
            in.putExtra("Content", content);
            // Reads the menu list from the static HomeActivity.memuAdapter, so that adapter must
            // already exist when a row is tapped.
            in.putExtra("menuList", HomeActivity.memuAdapter.mList);
            // Request code 999 is matched in onActivityResult.
            startActivityForResult(in, 999);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on an OK result for request 999. The two code arrays and the payload array are
        // paired by index: home gets refresh_channl_data with the returned position, and personal
        // center gets ACTIVITY_FINISH_TYPE with null. Example: position 3 reaches home as
        // refresh_channl_data with 3, and a missing extra defaults to 1.
        if (resultCode == RESULT_OK) {
            if (requestCode == 999) {
                LogUtils.info(TAG + "==onActivityResult==>" + data.getIntExtra("position", 1));
                Global.mAppMgr.refreshActivityData(new int[]{Common.home_activity_refresh_type, Common.personal_center_activity_refresh_type}, new int[]{HomeActivity.refresh_channl_data, PersonalCenterActivity.ACTIVITY_FINISH_TYPE}, new Object[]{data.getIntExtra("position", 1), null});
                finish();
            }
        }
    }
}
