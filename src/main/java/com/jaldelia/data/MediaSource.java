/*
 * Points to one media item by local path, remote URL or both, tagged with an int type, and turns
 * that into a Uri.
 */
package com.jaldelia.data;

import android.net.Uri;

import java.io.File;

public class MediaSource {
    private String path;
    private String url;
    private int type;

    public MediaSource(){}

    public MediaSource(int type){
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A non-empty path wins over the URL and becomes a file Uri. With both null or empty the
     * result is null, so callers have to check it.
     */
    public Uri getUri() {
        Uri uri = null;
        if (path != null && !path.isEmpty()) {
            uri = Uri.fromFile(new File(path));
        } else if (url != null && !url.isEmpty()) {
            uri = Uri.parse(url);
        }

        return uri;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
