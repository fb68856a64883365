/*
 * Adapts RxJava observer callbacks for responses wrapped in BaseEntry into two abstract hooks,
 * onSuccess and onFailure, and can show a CustomDialog while the request runs. The dialog is shown
 * on subscription and dismissed on completion or error. Errors become user-facing failure
 * messages.
 */
package com.ixlelio.ellemen.net;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.ixlelio.ellemen.entry.base.BaseEntry;
import com.ixlelio.ellemen.view.dialog.CustomDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class BaseObserver<T> implements Observer<BaseEntry<T>> {

    /**
     * Stays null when the observer is built without a Context, so no dialog is shown;
     * dismissDialog also sets it back to null after the first dismissal.
     */
    private CustomDialog customDialog = null;

    public BaseObserver() {
    }

    public BaseObserver(Context context) {
        customDialog = new CustomDialog(context);
    }

    @Override
    public void onSubscribe(Disposable d) {
        showDialog();
    }

    @Override
    public void onNext(BaseEntry<T> result) {
        // An rs of 1 counts as success outright; any other rs defers to the status flag, e.g. rs 0
        // with status false passes getMsg() to onFailure.
        if (result.getRs() != 1) {
            if (result.isStatus()) {
                onSuccess(result);
            } else {
                onFailure(result.getMsg());
            }
        } else {
            onSuccess(result);
        }
    }

    protected abstract void onSuccess(BaseEntry<T> result);

    protected abstract void onFailure(String message);

    @Override
    public void onError(Throwable e) {
        dismissDialog();
        // Connection, timeout and network errors get a network message; every other throwable,
        // unknown host included, gets the generic request error message.
        if (e instanceof ConnectException || e instanceof TimeoutException || e instanceof SocketTimeoutException || e instanceof NetworkErrorException) {
            onFailure("网络异常，无法访问网络");
            e.printStackTrace();
        } else if (e instanceof UnknownHostException) {
            onFailure("数据请求异常");
            e.printStackTrace();
        } else {
            onFailure("数据请求异常");
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        dismissDialog();
    }

    private void showDialog() {
        if (customDialog != null) {
            customDialog.show();
        }
    }

    private void dismissDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

}
