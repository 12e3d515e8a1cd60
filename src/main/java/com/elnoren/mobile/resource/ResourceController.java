/*
 * Coordinates the current user's shelf. Public calls start background work: DataLoadThread for
 * server and cache reads, plain threads for the other jobs. Results come back on the main thread
 * to the given callback. All shared state lives on the one instance: the in-memory resources list,
 * the currentUser that every job reads, and flags that drop repeat load, readCache and
 * moveAllResources calls until the running one ends. setCurrentUser must come before any job. Data
 * is kept both in ResourceDao and in per-user, per-folder cache files.
 */
package com.elnoren.mobile.resource;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elnoren.mobile.ServerUrls;
import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.resource.ui.FolderPicker;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.ui.WebAppNotifier;
import com.fanzhou.loader.DataLoadThread;
import com.fanzhou.loader.Result;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书房: the shelf of the current user. Each job runs as a task off the main thread and answers
 * through mainHandler.
 */
public class ResourceController {
    /** The root folder's id. */
    public static final String ROOT_FOLDER_ID = "-1";

    public interface CacheCallback {
        void onCached(boolean success);
    }

    public interface ExistsCallback {
        void onExistsChecked(String cataid, String key, boolean exists);
    }

    public interface FolderCallback {
        void onResult(Context context, List resources, boolean success, String message);

        void onComplete(Context context, List resources, boolean success, String message);
    }

    public interface ShelfCallback {
        void onRootFolderFound(String cataid, String key, Resource resource, Resource rootFolder);
    }

    public interface LoadCallback {
        void onLoaded(boolean success, String message);
    }

    public interface MoveCallback {
        void onMoveStarted(boolean success, String msg, String uid, List resources);

        void onMoveFinished(boolean success, String msg, String uid, List resources);
    }

    public interface SaveCallback {
        void onSaveResult(Context context, boolean success, String message);
    }

    /**
     * Tasks use this to run their callbacks on the main looper.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());
    static ResourceController instance;
    /**
     * Static, so it survives instance replacement; ShelfJobsTest expects it set after a successful
     * load.
     */
    static boolean hasLoaded;

    final Context context;
    /**
     * Volatile, so a list assigned on a task thread is seen by the main thread. Every assignment
     * in this class replaces the list instead of changing it in place.
     */
    volatile List<Resource> resources = new ArrayList<Resource>();
    UserInfo currentUser;
    boolean loading;
    boolean caching;
    /**
     * Set by unload while a load runs, so the release waits for the load to end; release clears
     * it.
     */
    boolean unloadAfterLoad;
    boolean moving;

    ResourceController(Context context) {
        this.context = context;
    }

    public static synchronized ResourceController getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context, such as a fresh test application, replaces the instance
        // and loses the old user and flags.
        if (instance == null || instance.context != app) {
            instance = new ResourceController(app);
        }
        return instance;
    }

    /** 切换用户: a late answer for the old user is dropped, and the new user's load can start. */
    public void setCurrentUser(UserInfo user) {
        currentUser = user;
        // Clearing loading lets the new user's load start even while the old user's request is
        // still out.
        loading = false;
        resources = new ArrayList<Resource>();
    }

    /** 从服务器加载夹子 */
    public void load(String folderId, LoadCallback callback) {
        // A second call while a load runs is dropped, and its callback is never called.
        if (loading) {
            return;
        }
        loading = true;
        // The ids go into the URL unescaped: uid reader and folder -1 give
        // /resource/list?uid=reader&folderId=-1.
        new DataLoadThread(context, ServerUrls.getFolderUrl(currentUser.getId(), folderId),
                new LoadCompleteListener(this, currentUser, folderId, callback)).start();
    }

    /** 读取书房缓存 (the root folder's) */
    public void readCache(CacheCallback callback) {
        if (caching) {
            return;
        }
        caching = true;
        // The cache file's file: URI goes to the same loader used for HTTP, so the cache is read
        // like a server answer. A missing file reports failure.
        new DataLoadThread(context, getCacheFile(context, currentUser.getId(), ROOT_FOLDER_ID).toURI().toString(),
                new CacheCompleteListener(this, callback)).start();
    }

    /** Empties the cache now, or when the running load ends. */
    public void unload() {
        // While a load runs only the flag is set, and the end of that load performs the release.
        if (loading) {
            unloadAfterLoad = true;
        } else {
            release(context);
        }
    }

    public void checkResource(String cataid, String key, ExistsCallback callback) {
        new Thread(new CheckResourceTask(this, context, currentUser, cataid, key, callback)).start();
    }

    public void saveToBookshelf(Resource resource, long folderId, String message, String failMessage, SaveCallback callback) {
        new Thread(new SaveToBookshelfTask(this, context, currentUser, resource, callback, message, folderId, failMessage)).start();
    }

    /** 收藏到夹子, then uploads. */
    public void saveToFolder(Context activity, Resource resource, long cfid, FolderCallback callback) {
        new Thread(new CollectResourceTask(this, resource, context, activity, callback, currentUser.getId(), cfid, currentUser.getUnitId())).start();
    }

    /** 选择夹子后收藏 */
    public void pickFolderToSave(Activity activity, Resource resource, FolderCallback callback) {
        // Runs on the caller's thread and lists folders from the local table only, before the
        // dialog is shown.
        List<Resource> folders = ResourceDao.getInstance(context).findResourcesByCataid(currentUser.getId(), "100000017");
        new FolderPicker(activity, folders, new FolderSelectListener(this, activity, resource, callback)).show();
    }

    public void findRootFolder(String cataid, String key, ShelfCallback callback) {
        new Thread(new FindRootFolderTask(this, context, currentUser, cataid, key, callback)).start();
    }

    /** Moves the resources, with their folders' contents, to the owner and unit. */
    public void moveResources(Context activity, String owner, String unitId, List resources, FolderCallback callback) {
        new Thread(new MoveResourcesTask(this, context, owner, resources, unitId, activity, callback)).start();
    }

    /** Moves the resources, with their folders' contents, to the current user. */
    public void moveAllResources(List resources, MoveCallback callback) {
        // Repeat calls are dropped until finishMove clears the flag.
        if (moving) {
            return;
        }
        moving = true;
        new Thread(new MoveAllResourcesTask(this, context, currentUser, resources, callback)).start();
    }

    void loadFromCache(Result result) {
        // Stamps each parsed resource with the current user and unit, then replaces the in-memory
        // shelf.
        refreshResources(this, parse(result, currentUser.getId(), currentUser.getUnitId()));
    }

    void write2Database(Context context, Result result) {
        write2Database(currentUser.getId(), currentUser.getUnitId(), result);
    }

    void write2Database(String uid, String unitId, Result result) {
        ResourceDao.getInstance(context).saveAll(parse(result, uid, unitId));
    }

    void write2Cache(Context context, String uid, String folderId, Result result) {
        // Overwrites the whole file with the raw answer in UTF-8. Write failures are only printed,
        // and callers are not told.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(getCacheFile(context, uid, folderId)), "UTF-8")) {
            writer.write(result.getRawData());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static ResourceController getCacheLoader(Context context) {
        return getInstance(context);
    }

    /** Empties the cache: its files and the shelf read from them. */
    void release(Context context) {
        // Deletes every file with the shelf_ prefix, so the caches of all users and folders go,
        // not only the current one.
        for (File file : context.getCacheDir().listFiles()) {
            if (file.getName().startsWith("shelf_")) {
                file.delete();
            }
        }
        resources = new ArrayList<Resource>();
        unloadAfterLoad = false;
    }

    void onShelfChanged(Context context) {
        // Re-reads the current user's whole shelf from the database, then notifies listeners;
        // WebAppCommonViewer reposts its page on each notice.
        resources = ResourceDao.getInstance(context).findResourcesByOwner(currentUser.getId());
        WebAppNotifier.getInstance().notifyChange(1);
    }

    void finishMove() {
        moving = false;
    }

    static void refreshResources(ResourceController controller, List resources) {
        // Copies into a new list, so later changes to the caller's list are not seen here.
        controller.resources = new ArrayList<Resource>(resources);
    }

    static File getCacheFile(Context context, String uid, String folderId) {
        // Example: uid reader and folder -1 give shelf_reader_-1 in the cache directory.
        return new File(context.getCacheDir(), "shelf_" + uid + "_" + folderId);
    }

    /** The loaded list, given to the user and unit. */
    static List<Resource> parse(Result result, String uid, String unitId) {
        List<Resource> list = new ArrayList<Resource>();
        try {
            // Expects an object with a data array of JSON objects. Each item reaches
            // ResourceParser as its JSON text.
            JSONArray data = new JSONObject(result.getRawData()).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                Resource resource = ResourceParser.parse(data.getString(i));
                resource.setOwner(uid);
                resource.setUnitId(unitId);
                list.add(resource);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
