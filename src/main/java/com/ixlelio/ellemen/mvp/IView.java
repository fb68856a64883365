/*
 * Callbacks through which a view shows success or failure messages.
 */
package com.ixlelio.ellemen.mvp;

/**
 * View层MVP接口
 */
public interface IView {

    void showSuccessMsg(String message);

    void showFalseMsg(String message);

}
