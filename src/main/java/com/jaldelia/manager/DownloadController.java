/*
 * Downloads message media on a pool of two threads and maps each URL to its local file path in a
 * private preferences file. init must run first: until then startDownload returns at once, and
 * getFileUri only finds media whose own path exists. startDownload skips a URL that is already
 * running, publishes 0, and runs download on the pool. It then records the file and publishes 100,
 * or publishes -1 on failure. publish moves every step to the main thread before the message is
 * changed.
 */
package com.jaldelia.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.jaldelia.R;
import com.jaldelia.core.FileUtils;
import com.jaldelia.data.MediaSource;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.network.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads message media to local files and remembers which URL lives in which file (also for
 * files this device uploaded). While a download runs, the message's local id holds its percent
 * (-1 when none runs, 100 when done); chat screens hear of each step through ChatManager.
 */
public class DownloadController {
    private static final String TAG = "DownloadController";
    private static final String PREFS_NAME = "JaldeLiaDownloads";

    private static final DownloadController INSTANCE = new DownloadController();

    /**
     * At most two downloads run at once, and later ones wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * URLs in flight; callers and worker threads both touch it, so every access locks on the set.
     */
    private final Set<String> running = new HashSet<>();
    private Context context;
    private SharedPreferences completed;

    public static DownloadController getInstance() {
        return INSTANCE;
    }

    private DownloadController() {
    }

    public void init(Context context) {
        // The application context is kept so the singleton holds no Activity.
        this.context = context.getApplicationContext();
        this.completed = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Records that the file at localPath holds the media at url. */
    public void addCompletedTask(String localPath, String url) {
        if (completed != null && localPath != null && url != null) {
            // The key is the URL and the value the path; apply writes to disk without blocking.
            completed.edit().putString(url, localPath).apply();
        }
    }

    /** The local file holding this media, or null when it has not been downloaded. */
    public Uri getFileUri(MediaSource media) {
        if (media == null) {
            return null;
        }
        String path = media.getPath();
        // The media's own path wins, such as a file this device uploaded; the URL map is consulted
        // only when that file is missing.
        if (path != null && !path.isEmpty() && new File(path).exists()) {
            return Uri.fromFile(new File(path));
        }
        String url = media.getUrl();
        if (completed == null || url == null || url.isEmpty()) {
            return null;
        }
        String localPath = completed.getString(url, null);
        // A recorded file that has since been deleted yields null, so downloadIfAllowed will fetch
        // it again.
        if (localPath != null && new File(localPath).exists()) {
            return Uri.fromFile(new File(localPath));
        }
        return null;
    }

    /** Downloads automatically unless data saving mode is on or the file is already here. */
    public void downloadIfAllowed(Activity activity, ChatMessage message, MediaSource media) {
        Context ctx = activity != null ? activity : context;
        if (ctx == null) {
            return;
        }
        // The setting defaults to false, so downloads are allowed when the preference was never
        // stored.
        boolean dataSaving = PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(ctx.getString(R.string.dsmKey), false);
        if (!dataSaving && getFileUri(media) == null) {
            startDownload(activity, message, media);
        }
    }

    /** Starts downloading the media of the message, unless it already runs. */
    public void startDownload(Activity activity, final ChatMessage message, final MediaSource media) {
        final String url = media == null ? null : media.getUrl();
        if (url == null || url.isEmpty() || context == null) {
            return;
        }
        synchronized (running) {
            // add returns false for a URL already present, so a second request neither publishes
            // nor queues.
            if (!running.add(url)) {
                return;
            }
        }
        // 0 is published before queueing, so the chat shows progress even while the task waits for
        // a thread.
        publish(message, 0);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = download(url, message);
                // The URL is released before the result is published, so a listener reacting to
                // 100 or -1 can start the same URL again.
                synchronized (running) {
                    running.remove(url);
                }
                if (file != null) {
                    addCompletedTask(file.getAbsolutePath(), url);
                    publish(message, 100);
                } else {
                    publish(message, -1);
                }
            }
        });
    }

    private File download(String url, ChatMessage message) {
        File file = FileUtils.createFile(context, false, extensionOf(url, message));
        if (file == null) {
            return null;
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(HttpRequest.toServer(url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // Any non-2xx status, for example 404 (404 / 100 = 4), goes to the catch block, which
            // deletes the empty file.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // -1 when the server sends no length; then no intermediate percents are published,
            // only 0 and then 100.
            long total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[16384];
            long done = 0;
            int lastPercent = 0;
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    // Long arithmetic avoids overflow on large files; for example, 5,000 of 20,000
                    // bytes gives 25.
                    int percent = (int) (done * 100 / total);
                    // Only changed values are published, and 100 is held back until the file is
                    // recorded.
                    if (percent != lastPercent && percent < 100) {
                        lastPercent = percent;
                        publish(message, percent);
                    }
                }
            }
            out.flush();
            return file;
        } catch (IOException e) {
            Log.e(TAG, "download failed: " + url, e);
            file.delete();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String extensionOf(String url, ChatMessage message) {
        String name = Uri.parse(url).getLastPathSegment();
        // The URL's extension is used when the dot is not first and at most four characters follow
        // it: "clip.jpeg" gives "jpeg", while "a.backup" and ".jpg" fall through.
        if (name != null && name.lastIndexOf('.') > 0 && name.length() - name.lastIndexOf('.') <= 5) {
            return name.substring(name.lastIndexOf('.') + 1);
        }
        if (message != null && message.getType() == ChatMessage.MessageType.Video) {
            return "mp4";
        }
        if (message != null && message.getType() == ChatMessage.MessageType.Audio) {
            return "m4a";
        }
        // Any type other than video or audio gets a jpg file.
        return "jpg";
    }

    /** Stores the percent in the message and tells the chat screens, on the main thread. */
    private void publish(final ChatMessage message, final int percent) {
        if (message == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The local id carries the progress value that the chat screens read.
                message.setLocalId(percent);
                ChatManager chatManager = ChatManager.getInstance();
                chatManager.notifyMessageObservers(message);
                // When the message belongs to a conversation, its observers also get a Status
                // refresh.
                if (message.getParent() != null) {
                    chatManager.notifyConversationObservers(message.getParent().getId(), ChatManager.RefreshType.Status);
                }
            }
        });
    }
}
