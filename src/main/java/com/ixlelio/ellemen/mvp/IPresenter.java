package com.ixlelio.ellemen.mvp;

import android.os.Bundle;

/**
 * Presenter层IPresenter接口
 */
public interface IPresenter<V extends IView> {

    /**
     * 当Activity执行onCreate()方法并成功绑定view后被调用
     *
     * @param view  V
     * @param savedInstanceState Bundle
     */
    void onMvpAttachView(V view, Bundle savedInstanceState);

    /**
     * 当Activity执行onDestroy()时被调用
     */
    void onMvpDetachView(boolean retainInstance);

    /**
     * onSaveInstanceState()方法被调用时执行
     *
     * @param outState Bundle
     */
    void onMvpSaveInstanceState(Bundle outState);

    /**
     * 当页面执行start()方法时被调用
     */
    void onMvpStart();

    /**
     * 当页面执行resume()方法时被调用
     */
    void onMvpResume();

    /**
     * 当页面执行pause()方法时被调用
     */
    void onMvpPause();

    /**
     * 当页面执行stop()方法时被调用
     */
    void onMvpStop();

    /**
     * 当页面执行onDestroy()方法时被调用
     */
    void onMvpDestroy();

}
