/*
 * Runs BookshelfActivity against the test server: one test fills a shelf and signs in first, the
 * other stays signed out.
 */
package com.elnoren.mobile.resource.ui;

import static org.junit.Assert.assertEquals;

import com.elnoren.mobile.ServerTestCase;
import com.elnoren.mobile.login.LoginManager;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start; the README starts the app with start(). */
public class BookshelfActivityTest extends ServerTestCase {
    @Test
    public void start() throws Exception {
        // The path is relative to the working directory the tests run in.
        server.load(new String(Files.readAllBytes(Paths.get("stubs/sample-shelf.json")), "UTF-8"));
        LoginManager.getInstance(app).signIn(user); // the sign-in stand-in
        final BookshelfActivity activity = Robolectric.setupActivity(BookshelfActivity.class);
        // The status text is expected to be empty until the shelf load finishes, so the test polls
        // for it.
        await(new Condition() {
            @Override
            public boolean holds() {
                return activity.statusView.getText().length() > 0;
            }
        });
        System.out.println("[" + activity.getTitle() + "]\n" + activity.statusView.getText());
        // The sample shelf is expected to give a count of 3 resources.
        assertEquals("操作成功\n书房共有 3 个资源", activity.statusView.getText().toString());
    }

    @Test
    public void signedOutLoadsNothing() {
        BookshelfActivity activity = Robolectric.setupActivity(BookshelfActivity.class);
        // Read at once, without waiting, so the signed-out message must already be set when setup
        // returns.
        assertEquals("未登录，请先登录", activity.statusView.getText().toString());
    }
}
