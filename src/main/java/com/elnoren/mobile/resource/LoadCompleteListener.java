/*
 * Background completion hook for loading a user's resources. When post is true, the result is
 * written to the database with the user's id and unit id, then to the cache keyed by user id and
 * folderId. In all cases LoadResultNotifier is posted via mainHandler with the result and context.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.loader.DataLoadThread;
import com.fanzhou.loader.Result;

class LoadCompleteListener implements DataLoadThread.OnCompleteListener {
    final ResourceController host;
    final UserInfo user;
    final String folderId;
    final ResourceController.LoadCallback callback;

    LoadCompleteListener(ResourceController host, UserInfo user, String folderId, ResourceController.LoadCallback callback) {
        this.host = host;
        this.user = user;
        this.folderId = folderId;
        this.callback = callback;
    }

    @Override
    public void onCompleteInBackground(Context context, boolean post, int status, Result result) {
        // Both writes finish on this thread before the notifier is posted, so stored data is in
        // place before the callback runs.
        if(post) {
            host.write2Database(user.getId(), user.getUnitId(), result);
            host.write2Cache(context, user.getId(), folderId, result);
        }
        ResourceController.mainHandler.post(new LoadResultNotifier(this, result, context));
    }
}
