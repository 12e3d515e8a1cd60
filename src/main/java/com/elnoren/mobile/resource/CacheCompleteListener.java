/*
 * Background completion hook for a cache load. When post is true, it passes the result to
 * host.loadFromCache and then to host.write2Database. In every case it hands the result to
 * CacheResultNotifier through mainHandler.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.fanzhou.loader.DataLoadThread;
import com.fanzhou.loader.Result;

class CacheCompleteListener implements DataLoadThread.OnCompleteListener {
    final ResourceController host;
    final ResourceController.CacheCallback callback;

    CacheCompleteListener(ResourceController host, ResourceController.CacheCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void onCompleteInBackground(Context context, boolean post, int status, Result result) {
        if(post) {
            host.loadFromCache(result);
            host.write2Database(context, result);
        }
        // Posted even when post is false, so CacheResultNotifier still clears the host's caching
        // flag.
        ResourceController.mainHandler.post(new CacheResultNotifier(this, result));
    }
}
