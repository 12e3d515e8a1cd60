/*
 * Runs each public ResourceController job against a CloudServer and the real ResourceDao, with
 * this class as every callback. Each callback appends a short string to events, so a test asserts
 * the exact order and text of the callbacks. setUp binds the singleton controller to user reader
 * of unit1. rootCache is that user's root-folder cache file.
 */
package com.elnoren.mobile.resource;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.elnoren.mobile.ServerTestCase;
import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.ui.WebAppNotifier;
import com.fanzhou.loader.Result;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Each shelf job through ResourceController's public call, with the server's replacement. */
public class ShelfJobsTest extends ServerTestCase implements ResourceController.CacheCallback,
        ResourceController.ExistsCallback, ResourceController.FolderCallback, ResourceController.ShelfCallback,
        ResourceController.LoadCallback, ResourceController.MoveCallback, ResourceController.SaveCallback,
        WebAppNotifier.OnChangeListener {
    ResourceController controller;
    ResourceDao dao;
    File rootCache;

    @Before
    public void setUp() {
        controller = ResourceController.getInstance(app);
        controller.setCurrentUser(user);
        dao = ResourceDao.getInstance(app);
        rootCache = ResourceController.getCacheFile(app, "reader", "-1");
    }

    /**
     * An unsaved resource with empty-object content and no unit or order. A null owner stands for
     * input whose owner the controller is expected to assign.
     */
    static Resource resource(String owner, String cataid, String key, long cfid) {
        Resource resource = new Resource();
        resource.setOwner(owner);
        resource.setCataid(cataid);
        resource.setKey(key);
        resource.setCfid(cfid);
        resource.setContent("{}");
        return resource;
    }

    static Resource folder(String owner, String key, long folderCfid, long cfid) {
        Resource folder = resource(owner, "100000017", key, cfid);
        // The content cfid is the id the folder's members carry, while the cfid argument is where
        // the folder itself sits. The name equals the key, so key f gives name f.
        folder.setContent("{\"cfid\":" + folderCfid + ",\"folderName\":\"" + key + "\"}");
        return folder;
    }

    @Test
    public void loadStoresFolderCachesItAndTellsWebApps() throws Exception {
        // Seeds reader with two items, a at cfid -1 and b at cfid 2. After loading folder -1, the
        // test expects one stored row.
        server.load("{\"reader\":[{\"cataid\":\"1\",\"key\":\"a\",\"cfid\":-1},{\"cataid\":\"1\",\"key\":\"b\",\"cfid\":2}]}");
        WebAppNotifier.getInstance().register(this);
        controller.load("-1", this);
        await(2);
        WebAppNotifier.getInstance().unregister(this);
        // The change notice must arrive before onLoaded.
        assertEquals(asList("change 1", "loaded true 操作成功"), events);
        List<Resource> stored = dao.findResourcesByOwner("reader");
        assertEquals(1, stored.size());
        assertEquals("unit1", stored.get(0).getUnitId());
        assertTrue(rootCache.exists());
        assertTrue(ResourceController.hasLoaded);
        // loading must be cleared by the end, or the next load would be dropped.
        assertFalse(controller.loading);
    }

    @Test
    public void loadFailsWhenServerIsUnreachable() throws Exception {
        // With the server stopped, the load reports 加载失败 and stores nothing.
        server.stop();
        controller.load("-1", this);
        await(1);
        assertEquals(asList("loaded false 加载失败"), events);
        assertTrue(dao.findResourcesByOwner("reader").isEmpty());
    }

    @Test
    public void userSwitchDropsLateAnswerAndLetsNewLoadStart() throws Exception {
        controller.load("-1", new ResourceController.LoadCallback() {
            @Override
            public void onLoaded(boolean success, String message) {
                events.add("old user's answer");
            }
        });
        // Switching user before the first answer clears loading, so this second load starts
        // instead of being dropped.
        controller.setCurrentUser(new UserInfo("other", "unit2"));
        controller.load("-1", this);
        await(new Condition() {
            @Override
            public boolean holds() {
                // rootCache is reader's file, so this also waits for the old user's load to have
                // written it.
                return events.size() > 0 && rootCache.exists();
            }
        });
        // Leaves time for any late callback of the old user to be posted, so the assertion below
        // would catch it.
        Thread.sleep(200);
        await(1);
        assertEquals(asList("loaded true 操作成功"), events);
    }

    @Test
    public void readCacheFillsShelfAndDatabase() throws Exception {
        Result result = new Result();
        // Uses the server's answer shape, so readCache parses the file as it would a load answer.
        result.setRawData("{\"result\":1,\"data\":[{\"cataid\":\"1\",\"key\":\"a\"}]}");
        controller.write2Cache(app, "reader", "-1", result);
        controller.readCache(this);
        await(1);
        assertEquals(1, controller.resources.size());
        // Reading the cache also stores its items in the database.
        assertTrue(dao.exists("reader", "1", "a"));
        assertFalse(controller.caching);
        // With the file gone, the second read reports failure; caching is cleared after both
        // reads.
        rootCache.delete();
        controller.readCache(this);
        await(2);
        assertEquals(asList("cached true", "cached false"), events);
        assertFalse(controller.caching);
    }

    @Test
    public void unloadReleasesCacheAfterRunningLoadOrAtOnce() throws Exception {
        controller.load("-1", this);
        // Called while the load runs, so only the flag is set at first.
        controller.unload();
        assertTrue(controller.unloadAfterLoad);
        await(1);
        // The end of the load performed the release, so no root cache file remains.
        assertFalse(rootCache.exists());
        assertFalse(controller.unloadAfterLoad);
        // With no load running, unload deletes at once.
        assertTrue(rootCache.createNewFile());
        controller.unload();
        assertFalse(rootCache.exists());
    }

    @Test
    public void checkTellsWhetherCollected() throws Exception {
        dao.insert(resource("reader", "1", "a", -1));
        controller.checkResource("1", "a", this);
        await(1);
        controller.checkResource("1", "b", this);
        await(2);
        assertEquals(asList("exists a true", "exists b false"), events);
    }

    @Test
    public void saveToBookshelfStoresOnce() throws Exception {
        // The saved copy gets reader and unit1, while the caller's object keeps its null owner, as
        // the last assertion checks.
        Resource resource = resource(null, "1", "a", -1);
        // A null message falls back to 已收藏到书房; the fail message does not appear on success.
        controller.saveToBookshelf(resource, 5, null, "失败", this);
        await(1);
        controller.saveToBookshelf(resource, 5, "已收藏", null, this);
        await(2);
        assertEquals(asList("saved true 已收藏到书房", "saved true 已收藏"), events);
        List<Resource> stored = dao.findResourcesByOwner("reader");
        // The second save replaced the first row instead of adding one, and folderId 5 became
        // cfid.
        assertEquals(1, stored.size());
        assertEquals(5, stored.get(0).getCfid());
        assertEquals("unit1", stored.get(0).getUnitId());
        assertNull(resource.getOwner());
    }

    @Test
    public void collectStoresUploadsAndKeepsServersCopy() throws Exception {
        Resource resource = resource("reader", "1", "a", -1);
        controller.saveToFolder(app, resource, 7, this);
        await(2);
        Resource stored = dao.findResource("reader", "1", "a");
        assertEquals(7, stored.getCfid());
        assertEquals("unit1", stored.getUnitId()); // only the server's copy has the unit
        // Saving the same resource again still reports success for both steps.
        controller.saveToFolder(app, resource, 7, this);
        await(4);
        assertEquals(asList("result true 已收藏到书房", "complete true 已收藏到书房",
                "result true 已收藏到书房", "complete true 已收藏到书房"), events);
    }

    @Test
    public void collectReportsFailedUpload() throws Exception {
        server.stop();
        controller.saveToFolder(app, resource("reader", "1", "a", -1), 7, this);
        await(2);
        // The local save is reported first; only the upload step fails.
        assertEquals(asList("result true 已收藏到书房", "complete false 操作失败"), events);
        assertTrue(dao.exists("reader", "1", "a"));
    }

    @Test
    public void pickFolderThenCollect() throws Exception {
        dao.insert(folder("reader", "f", 3, -1));
        Activity activity = Robolectric.setupActivity(Activity.class);
        controller.pickFolderToSave(activity, resource("reader", "1", "a", -1), this);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The root label comes first, then the folder names read from content.
        assertEquals(asList("根目录", "f"), asList(dialog.getItems()));
        // Item 1 is folder f, whose content cfid 3 becomes the saved resource's cfid.
        dialog.clickOnItem(1);
        await(2);
        assertEquals(3, dao.findResource("reader", "1", "a").getCfid());
    }

    @Test
    public void findRootFolderFallsBackToRoot() throws Exception {
        dao.insert(folder("reader", "f", 3, -1));
        // in sits in folder 3, which exists; lost sits in folder 9, which does not.
        dao.insert(resource("reader", "1", "in", 3));
        dao.insert(resource("reader", "1", "lost", 9));
        controller.findRootFolder("1", "in", this);
        await(1);
        controller.findRootFolder("1", "lost", this);
        await(2);
        controller.findRootFolder("1", "none", this);
        await(3);
        // A resource whose folder is missing comes with a root folder named 根目录 with cfid -1; an
        // unknown key gives a null resource.
        assertEquals(asList("found in f 3", "found lost 根目录 -1", "found null"), events);
    }

    @Test
    public void moveTakesFolderContentsAndSyncs() throws Exception {
        // Seeds guest's data for the sync step.
        server.load("{\"guest\":[{\"cataid\":\"100000017\",\"key\":\"f\"},{\"cataid\":\"1\",\"key\":\"in\"}]}");
        dao.insert(folder("u2", "f", 3, -1));
        dao.insert(resource("u2", "1", "in", 3));
        dao.insert(resource("u2", "1", "out", -1));
        // Moving folder f must also move the items whose cfid equals the folder's content cfid 3.
        controller.moveResources(app, "u2", "unit2", asList(folder(null, "f", 3, -1)), this);
        await(2);
        assertEquals(asList("result true null", "complete true 操作成功"), events);
        assertEquals("unit2", dao.findResource("u2", "1", "in").getUnitId());
        // out is not in folder f, so its unit stays null.
        assertNull(dao.findResource("u2", "1", "out").getUnitId());
    }

    @Test
    public void moveReportsNothingMatchedAtOnceAndFailedSync() throws Exception {
        server.stop();
        // Nothing matches in the database, so the move reports success at once without reaching
        // the stopped server.
        controller.moveResources(app, "u2", "unit2", asList(resource(null, "1", "a", -1)), this);
        await(2);
        dao.insert(resource("u2", "1", "a", -1));
        controller.moveResources(app, "u2", "unit2", asList(resource(null, "1", "a", -1)), this);
        await(4);
        // Once a row matches, the sync is attempted and fails.
        assertEquals(asList("result true null", "complete true 操作成功", "result true null", "complete false 操作失败"), events);
    }

    @Test
    public void moveAllRefreshesShelfAndSyncs() throws Exception {
        server.load("{\"guest\":[{\"cataid\":\"1\",\"key\":\"a\"}]}");
        dao.insert(resource("reader", "1", "a", -1));
        // The passed list's owner is guest, while the callbacks report reader, the current user.
        List<Resource> all = asList(resource("guest", "1", "a", -1));
        controller.moveAllResources(all, this);
        await(2);
        assertEquals(asList("started true null reader", "finished true 操作成功 reader"), events);
        // The in-memory shelf becomes the passed list.
        assertEquals(all, controller.resources);
        assertEquals("unit1", dao.findResource("reader", "1", "a").getUnitId());
        // moving is cleared, so another moveAllResources call would run.
        assertFalse(controller.moving);
    }

    @Test
    public void moveAllReportsNothingMovedAtOnceAndFailedSync() throws Exception {
        server.stop();
        // Nothing is in the database yet, so the finish reports success despite the stopped
        // server.
        controller.moveAllResources(asList(resource(null, "1", "a", -1)), this);
        await(2);
        dao.insert(resource("reader", "1", "a", -1));
        controller.moveAllResources(asList(resource(null, "1", "a", -1)), this);
        await(4);
        // Only the finish events are asserted.
        assertEquals("finished true 操作成功 reader", events.get(1));
        assertEquals("finished false 操作失败 reader", events.get(3));
    }

    @Override
    public void onCached(boolean success) {
        events.add("cached " + success);
    }

    @Override
    public void onExistsChecked(String cataid, String key, boolean exists) {
        events.add("exists " + key + " " + exists);
    }

    @Override
    public void onResult(Context context, List resources, boolean success, String message) {
        events.add("result " + success + " " + message);
    }

    @Override
    public void onComplete(Context context, List resources, boolean success, String message) {
        events.add("complete " + success + " " + message);
    }

    @Override
    public void onRootFolderFound(String cataid, String key, Resource resource, Resource rootFolder) {
        // The folder info comes from parsing the root folder's content.
        FolderInfo info = rootFolder == null ? null : (FolderInfo) rootFolder.getContents();
        // Records null for a missing resource, else the key, folder name and folder cfid.
        events.add("found " + (resource == null ? "null" : key + " " + info.getFolderName() + " " + info.getCfid()));
    }

    @Override
    public void onLoaded(boolean success, String message) {
        events.add("loaded " + success + " " + message);
    }

    @Override
    public void onMoveStarted(boolean success, String msg, String uid, List resources) {
        events.add("started " + success + " " + msg + " " + uid);
    }

    @Override
    public void onMoveFinished(boolean success, String msg, String uid, List resources) {
        events.add("finished " + success + " " + msg + " " + uid);
    }

    @Override
    public void onSaveResult(Context context, boolean success, String message) {
        events.add("saved " + success + " " + message);
    }

    @Override
    public void onChange(int what) {
        events.add("change " + what);
    }
}
