/*
 * Hands data from one activity to another through the shared Cache, keyed by sender and receiver
 * class names, then launches the receiver with a plain Intent; the receiver reads it back with
 * getData or popData, naming the sending class.
 */
package com.renlalix.base_lib.base;

import android.content.Intent;

import com.renlalix.base_lib.data.cache.Cache;

/**
 * 用于必须用java来创建activity的情况，起到kotlin和java开发兼容的作用
 */
public abstract class JavaBaseActivity extends BaseActivity {
    public <T extends BaseActivity> void startActivity(Class<T> activity) {
        startActivity(activity, null);
    }

    public <T extends BaseActivity, P> void startActivity(Class<T> activity, P data) {
        if (data != null) {
            // Key is sender name, "to", receiver name, "-data"; sending from com.x.A to com.x.B
            // gives "com.x.Atocom.x.B-data".
            Cache.Companion.putCache(getClass().getName() + "to" + activity.getName() + "-data", data);
        }
        startActivity(new Intent(this, activity));
    }

    public <T extends BaseActivity, P> P getData(Class<T> activity) {
        // Here the passed class is the sender and this class the receiver, which rebuilds the key
        // startActivity stored under.
        return Cache.Companion.getCache(activity.getName() + "to" + getClass().getName() + "-data");
    }

    public <T extends BaseActivity, P> P popData(Class<T> activity) {
        return Cache.Companion.popCache(activity.getName() + "to" + getClass().getName() + "-data");
    }
}
