/*
 * Coordinates APK downloads started from ads. prepareDownload reports the click urls, submits an
 * AdRecord to DownloadManager2 and sends each status model back through handleEvent. handleEvent
 * links the download url, the task id and the (material, request, listener) entries in two shared
 * concurrent maps. dispatchEvent then passes each status to every task under that url, sending
 * tracking reports through ReportSender and calling listener methods. On a finish status, install
 * hands a DownloadRequest to the DownloadHandler receiver, which runs its callback on a matching
 * package-added broadcast, and then launches the system installer.
 */
package com.fenvezo.polyunion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdDownloadManager implements DownloadManagerApi {
    /**
     * Created lazily by getInstance with double-checked locking; volatile so other threads see a
     * fully built instance.
     */
    private static volatile DownloadManagerApi instance;
    /**
     * Maps a task id to the ads waiting on that download. The lists are plain ArrayLists, filled
     * in handleEvent.
     */
    private final ConcurrentHashMap<Integer, List<DownloadTask>> downloadTasks = new ConcurrentHashMap<>();
    /**
     * Maps a download url to every task id seen for it, so one status event can reach ads that
     * share the url under different ids.
     */
    private final ConcurrentHashMap<String, List<Integer>> taskIdsByAd = new ConcurrentHashMap<>();
    /**
     * Maps a task id to extra progress observers, which dispatchEvent reads on status 105 and on
     * the finish statuses.
     */
    private ConcurrentHashMap<Integer, List<DownloadProgressListener>> progressListeners = new ConcurrentHashMap<>();

    public static DownloadManagerApi getInstance() {
        if (instance == null) {
            synchronized (AdDownloadManager.class) {
                if (instance == null) {
                    instance = new AdDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Marks the APK readable and executable for all users (ownerOnly is false) before the file is
     * handed to the installer; the boolean results of both calls are not checked.
     */
    private synchronized void makeExecutable(String fileName) {
        File file = new File(fileName);
        file.setReadable(true, false);
        file.setExecutable(true, false);
    }

    @Override
    public synchronized void prepareDownload(final Context context, final AdMaterial adMaterial, final AdRequest2 adRequest, Bitmap bitmap, final AdDownloadListener downloadListener) {
        // Both are required: the application context drives DownloadManager2, and the material
        // supplies every url used below.
        if (context == null || adMaterial == null) {
            return;
        }
        List<String> exposurM = adMaterial.getDownloadClickUrls();
        if (exposurM != null && exposurM.size() > 0) {
            ReportSender.getInstance().report(exposurM, adRequest);
        }

        // The empty string fills one AdRecord slot that the material does not provide; the
        // caller's icon bitmap is passed through as given.
        DownloadManager2.getInstance(context.getApplicationContext()).submitRequest(new AdRecord(adMaterial.getAppName(),

                adMaterial.getDownloadUrl(), adMaterial.getVersionName(), adMaterial.getIconUrl(), adMaterial.getDescription(), "", bitmap));

        // Each call installs a new listener lambda that captures this call's material, request,
        // listener and context for handleEvent.
        DownloadManager2.getInstance(context.getApplicationContext()).setListener(model -> handleEvent(adMaterial, adRequest, downloadListener, context, model));
    }

    /**
     * Registration happens only for status 104 or 118. Every status then goes to dispatchEvent,
     * which finds nothing if the task id was never registered.
     */
    private void handleEvent(AdMaterial adMaterial, AdRequest2 adRequest, AdDownloadListener downloadListener, Context context, DownloadTransferModel model) {
        if(model.getStatus()==104||model.getStatus()==118){
            // The key is the download url, so a second ad with the same url adds its task id to
            // the same list; the contains check keeps each id in the list once.
            List<Integer> taskIds = taskIdsByAd.get(adMaterial.getDownloadUrl());
            if(taskIds==null){
                taskIds= new ArrayList<>();
            }
            if(!taskIds.contains(model.getTaskId())){
            taskIds.add(model.getTaskId());
            taskIdsByAd.put(adMaterial.getDownloadUrl(),taskIds);}

            List<DownloadTask> tasks = downloadTasks.get(model.getTaskId());
            if(tasks==null){
                tasks = new ArrayList<>();
            }

            // Material and listener are compared by identity (==), so a repeated status does not
            // register the same ad twice. A different material object with equal contents still
            // adds a new entry.
            boolean alreadyRegistered = false;
            for (DownloadTask task : tasks) {
                if (task.material == adMaterial && task.listener == downloadListener) {
                    alreadyRegistered = true;
                }
            }
            if (!alreadyRegistered) {
                tasks.add(new DownloadTask(adMaterial,adRequest,downloadListener));
            }
            // This put runs even when the list already existed; for a newly created list it is
            // what makes the list visible in the map.
            downloadTasks.put(model.getTaskId(),tasks);
            // For 104, dispatchEvent reports the start urls for every task under the url. For 118,
            // which dispatchEvent treats as finished, this is the only place they are reported,
            // and only for the current material.
            if(model.getStatus()!=104 && adMaterial.getDownloadStartUrls()!=null && adMaterial.getDownloadStartUrls().size()>0){
                ReportSender.getInstance().report(adMaterial.getDownloadStartUrls(), adRequest);
            }
        }
        dispatchEvent(context, model);
    }

    public synchronized void install(Context context, String pkgFileName, AdMaterial material, AdRequest2 params, DownloadRequest downloadRequest) {
        // The install watch is registered before the file is checked, so the package-added
        // callback is armed even when the name is empty or the file is missing; in those cases no
        // report is sent and no installer starts.
        DownloadHandler.getInstance().watchInstall(context, downloadRequest);
        if (!TextUtils.isEmpty(pkgFileName)) {
            File installFile = new File(pkgFileName);
            if (!installFile.exists()) {
                return;
            }
        } else {
            return;
        }
        // Install-start urls are reported only after the file check passes and only when material
        // is non-null.
        if(material!=null){
        List<String> installM = material.getInstallStartUrls();
        if (installM != null && installM.size() > 0) {
            ReportSender.getInstance().report(installM, params);
        }}
        startInstallIntent(context, pkgFileName);
    }

    public synchronized void startInstallIntent(Context context, String fileName) {
        // Any exception, such as FileProvider rejecting a path outside its configured roots or no
        // activity handling the intent, is printed and swallowed, so callers get no failure
        // signal.
        try {
            makeExecutable(fileName);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(fileName);
            if (Build.VERSION.SDK_INT > 23) {
                // setFlags replaces all existing flags, so it has to run before the addFlags call
                // that adds the read grant.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".api_fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                // NEW_TASK is required because the context may be the application context rather
                // than an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            System.out.println("安装错误------>" + e.getMessage());
        }
    }

    // Forwards a download status change to every task registered under the same download url.
    private void dispatchEvent(Context context, DownloadTransferModel event) {
        if (event == null) return;
        // The event's own task id must be registered. The download url of its first task then
        // selects all sibling ids: with ids 7 and 9 both under url U, an event for 7 reaches the
        // tasks of 7 and of 9.
        List<DownloadTask> tasksForId = downloadTasks.get(event.getTaskId());
        if (tasksForId == null || tasksForId.size() <= 0) {
            return;
        }
        List<Integer> taskIds = taskIdsByAd.get(tasksForId.get(0).material.getDownloadUrl());

        if (taskIds == null || taskIds.size() <= 0) {
            return;
        }
        // The switch sits inside this loop, so reports and listener calls fire once per task for
        // each sibling id.
        for (int k = 0; k < taskIds.size(); k++) {
            List<DownloadTask> tasks = downloadTasks.get(taskIds.get(k));
            if (tasks == null || tasks.size() == 0) {
                continue;
            }

            switch (event.getStatus()) {
                // Status 104 only reports start urls; no listener method is called.
                case 104: {
                    for (int j = 0; j < tasks.size(); j++) {
                        if(tasks.get(j).material!=null&&tasks.get(j).material.getDownloadStartUrls()!=null && tasks.get(j).material.getDownloadStartUrls().size() > 0){
                            ReportSender.getInstance().report(tasks.get(j).material.getDownloadStartUrls(), tasks.get(j).request);}
                    }

                    break;
                }
                case 102: {
                    for (int j = 0; j < tasks.size(); j++) {
                        if (tasks.get(j).listener != null) {
                            tasks.get(j).listener.onIdle();
                        }
                    }
                    break;
                }
                case 105: {
                    for (int j = 0; j < tasks.size(); j++) {
                        if (tasks.get(j).listener != null) {
                            tasks.get(j).listener.onProgressUpdate(event.getProgress());
                        }
                    }
                    // These observers are keyed by the event's own id, so they run once for each
                    // sibling id in the outer loop.
                    List<DownloadProgressListener> progressListenerList = progressListeners.get(event.getTaskId());
                    if (progressListenerList != null) {
                        for (int k1 = 0; k1 < progressListenerList.size(); k1++) {
                            progressListenerList.get(k1).onProgress(event.getProgress());
                        }
                    }

                    break;
                }
                case 109: {
                    for (int j = 0; j < tasks.size(); j++) {
                        if(tasks.get(j).material!=null && tasks.get(j).material.getDownloadFailedUrls()!=null && tasks.get(j).material.getDownloadFailedUrls().size()>0){
                            ReportSender.getInstance().report(tasks.get(j).material.getDownloadFailedUrls(), tasks.get(j).request);
                        }
                        if (tasks.get(j).listener != null) {
                            tasks.get(j).listener.onDownloadFailed();
                        }
                    }
                    break;
                }
                case 106: {
                    for (int j = 0; j < tasks.size(); j++) {
                        if(tasks.get(j).material!=null && tasks.get(j).material.getDownloadPausedUrls()!=null && tasks.get(j).material.getDownloadPausedUrls().size()>0){
                            ReportSender.getInstance().report(tasks.get(j).material.getDownloadPausedUrls(), tasks.get(j).request);
                        }
                        if (tasks.get(j).listener != null) {
                            tasks.get(j).listener.onDownloadPaused();
                        }
                    }

                    break;
                }
                // Both finish statuses report the finished urls and, for each task with material,
                // build a DownloadRequest from the event's file name and start the install. A task
                // without material skips the install, but its listener still gets
                // onDownloadFinished.
                case 108:
                case 118: {
                    for (int j = 0; j < tasks.size(); j++) {
                        if (tasks.get(j).material != null) {
                            if(tasks.get(j).material.getDownloadFinishedUrls()!=null && tasks.get(j).material.getDownloadFinishedUrls().size()>0){
                                ReportSender.getInstance().report(tasks.get(j).material.getDownloadFinishedUrls(), tasks.get(j).request);
                            }

                            DownloadRequest request = new DownloadRequest(tasks.get(j).material.getDownloadUrl(), event.getFileName(),tasks.get(j).material.getPackageName(), tasks.get(j).request);

                            // The lambda needs an effectively final copy of j; when the package is
                            // installed it looks the task up again in the same list.
                            final int index = j;
                            request.setOnInstalledCallback(() -> notifyInstalled(tasks, index));
                                install(context, event.getFileName(), tasks.get(j).material, tasks.get(j).request, request);

                                // For each task with material, progress 100 goes to the event's
                                // observers here, and once more after the task loop.
                                List<DownloadProgressListener> progressListener = progressListeners.get(event.getTaskId());
                                if (progressListener != null) {
                                    for (int h = 0; h < progressListener.size(); h++) {
                                        progressListener.get(h).onProgress(100);
                                    }
                                }

                        }
                        if (tasks.get(j).listener != null) {
                            tasks.get(j).listener.onDownloadFinished();
                        }

                    }
                    List<DownloadProgressListener> progressListenerList = progressListeners.get(event.getTaskId());
                    if (progressListenerList != null) {
                        for (int k1 = 0; k1 < progressListenerList.size(); k1++) {
                            progressListenerList.get(k1).onProgress(100);
                        }
                    }

                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * The parameter is a raw List, so each access casts back to DownloadTask. The task is read
     * when the callback runs, not when it is registered.
     */
    private static void notifyInstalled(List tasks, int index) {
        if (((DownloadTask) tasks.get(index)).listener != null) {
            ((DownloadTask) tasks.get(index)).listener.onInstalled();
        }
    }

    @Override
    public void removeTask(String sign) {
        // sign is looked up as a key of taskIdsByAd, whose keys are download urls. The url entry
        // and the task lists of its ids are dropped; any throwable is printed and swallowed.
        try {
            if (TextUtils.isEmpty(sign)) {
                return;
            }
            List<Integer> taskIds = taskIdsByAd.get(sign);
            if (taskIds == null) {
                return;
            }
            for (int i = 0; i < taskIds.size(); i++) {
                taskIdsByAd.remove(sign);
                downloadTasks.remove(taskIds.get(i));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * One ad waiting on a download: its material, request and listener.
     */
    static class DownloadTask {
        final AdMaterial material;
        final AdRequest2 request;
        final AdDownloadListener listener;

        DownloadTask(AdMaterial material, AdRequest2 request, AdDownloadListener listener) {
            this.material = material;
            this.request = request;
            this.listener = listener;
        }
    }

    /**
     * Receives event.getProgress() on status 105 and the value 100 on the finish statuses.
     */
    interface DownloadProgressListener {
        void onProgress(int progress);
    }

    /**
     * A downloaded APK waiting to be installed; the callback runs when its package is added.
     */
    static class DownloadRequest {
        final String url;
        final String fileName;
        final String packageName;
        final AdRequest2 request;
        /**
         * Set after construction by dispatchEvent. DownloadHandler removes the request from its
         * watch list before running this, so it runs at most once per request.
         */
        private Runnable onInstalled;

        DownloadRequest(String url, String fileName, String packageName, AdRequest2 request) {
            this.url = url;
            this.fileName = fileName;
            this.packageName = packageName;
            this.request = request;
        }

        void setOnInstalledCallback(Runnable onInstalled) {
            this.onInstalled = onInstalled;
        }
    }

    /**
     * Watches package installs and tells the matching download requests.
     */
    static class DownloadHandler extends BroadcastReceiver {
        private static volatile DownloadHandler instance;
        /**
         * Copy-on-write, so onReceive can remove matched requests while iterating without a
         * ConcurrentModificationException.
         */
        private final List<DownloadRequest> watched = new CopyOnWriteArrayList<>();
        /**
         * Guarded by the lock in watchInstall. The receiver is registered on the application
         * context when the first request is watched.
         */
        private boolean registered = false;

        static DownloadHandler getInstance() {
            if (instance == null) {
                synchronized (DownloadHandler.class) {
                    if (instance == null) {
                        instance = new DownloadHandler();
                    }
                }
            }
            return instance;
        }

        synchronized void watchInstall(Context context, DownloadRequest request) {
            // A request without a package name can never match a broadcast, so it is not stored.
            if (request == null || TextUtils.isEmpty(request.packageName)) {
                return;
            }
            watched.add(request);
            if (!registered) {
                IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
                // PACKAGE_ADDED intents carry a package: uri; without this data scheme the filter
                // would match none of them.
                filter.addDataScheme("package");
                context.getApplicationContext().registerReceiver(this, filter);
                registered = true;
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Uri data = intent.getData();
            // For package:com.example.app the scheme-specific part is com.example.app, which is
            // compared with each watched packageName.
            String pkg = data == null ? null : data.getSchemeSpecificPart();
            for (DownloadRequest request : watched) {
                // Every watched request for that package fires, so two downloads of the same
                // package both get their callback.
                if (request.packageName.equals(pkg)) {
                    watched.remove(request);
                    if (request.onInstalled != null) {
                        request.onInstalled.run();
                    }
                }
            }
        }
    }
}
