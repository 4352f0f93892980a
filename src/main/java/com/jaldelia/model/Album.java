package com.jaldelia.model;

/**
 * A media folder as shown in the gallery: a cover file path, the folder name and its item count
 * (kept as text, as it is shown).
 */
public class Album {

    private String coverPath;
    private String name;
    private String count;

    public Album(String coverPath, String name, String count) {
        this.coverPath = coverPath;
        this.name = name;
        this.count = count;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }
}
