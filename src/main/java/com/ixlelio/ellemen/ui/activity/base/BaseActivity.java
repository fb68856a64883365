/*
 * Base for activities: on creation it keeps the activity itself as a context and takes the
 * application's analytics tracker for subclasses, and each subclass must supply initView.
 */
package com.ixlelio.ellemen.ui.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.Tracker;
import com.lee.pullrefresh.app.ElleApplication;

public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mTracker = ElleApplication.tracker();
    }

    protected abstract void initView();
}
