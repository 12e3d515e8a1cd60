/*
 * Finishes a cache run by clearing the host's caching flag, then tells the optional callback
 * whether the load result's status was exactly 1.
 */
package com.elnoren.mobile.resource;

import com.fanzhou.loader.Result;

class CacheResultNotifier implements Runnable {
    final CacheCompleteListener listener;
    final Result result;

    CacheResultNotifier(CacheCompleteListener listener, Result result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        listener.host.caching = false;
        if(listener.callback != null) {
            boolean success = result.getStatus() == 1;
            listener.callback.onCached(success);
        }
    }
}
