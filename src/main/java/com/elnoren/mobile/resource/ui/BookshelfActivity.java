package com.elnoren.mobile.resource.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.resource.ResourceController;
import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.xiadamalaifenxiao.R;

/**
 * 书房, the start: reads the signed-in user's shelf from the cache, then loads the root folder
 * from the server and shows the answer and how many resources the shelf holds.
 */
public class BookshelfActivity extends Activity implements ResourceController.CacheCallback, ResourceController.LoadCallback {
    TextView statusView;
    ResourceController controller;
    UserInfo user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusView = new TextView(this);
        setContentView(statusView);
        user = LoginManager.getInstance(this).getUserInfo();
        // When signed out the controller is never touched, so no job runs with a null user.
        if (user == null) {
            statusView.setText(R.string.not_logged_in);
            return;
        }
        controller = ResourceController.getInstance(this);
        // Must come before readCache, which reads this user's cache file.
        controller.setCurrentUser(user);
        controller.readCache(this);
    }

    @Override
    public void onCached(boolean success) {
        // The load follows the cache read whether or not the read worked.
        controller.load(ResourceController.ROOT_FOLDER_ID, this);
    }

    @Override
    public void onLoaded(boolean success, String message) {
        // Counted from the database, covering every row stored for this user.
        int count = ResourceDao.getInstance(this).findResourcesByOwner(user.getId()).size();
        statusView.setText(getString(R.string.shelf_status, message, count));
    }
}
