/*
 * Finishes a resource load. It drops the result if the host's current user is no longer the user
 * the load started for. On status 1 it sets hasLoaded, sends WebAppNotifier change 1 and reports
 * success; any other status reports failure with the result message. It then clears the host's
 * loading flag and, when unloadAfterLoad is set, releases the cache loader.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.webapp.ui.WebAppNotifier;
import com.fanzhou.loader.Result;
import com.fanzhou.util.StringUtil;

class LoadResultNotifier implements Runnable {
    final LoadCompleteListener listener;
    final Result result;
    final Context context;

    LoadResultNotifier(LoadCompleteListener listener, Result result, Context context) {
        this.listener = listener;
        this.result = result;
        this.context = context;
    }

    @Override
    public void run() {
        // 当前用户已切换时忽略结果
        if(!StringUtil.isEqual(listener.user.getId(), listener.host.currentUser.getId())) {
            // Returning here also leaves host.loading unchanged and skips the cache loader
            // release.
            return;
        }

        if(result.getStatus() == 1) {
            ResourceController.hasLoaded = true;
            WebAppNotifier.getInstance().notifyChange(1);
            if(listener.callback != null) {
                listener.callback.onLoaded(true, result.getMessage());
            }
        } else {
            if(listener.callback != null) {
                listener.callback.onLoaded(false, result.getMessage());
            }
        }
        listener.host.loading = false;
        if(listener.host.unloadAfterLoad) {
            ResourceController.getCacheLoader(context).release(context);
        }
    }
}
