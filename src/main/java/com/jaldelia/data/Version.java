/*
 * Holds a three-part version number that is filled from a JSON object or from setters. It compares
 * against another version field by field: major decides first, then minor, then patch.
 */
package com.jaldelia.data;

import org.json.JSONObject;

public class Version implements Comparable {
    private int major, minor, patch;

    @Override
    public int compareTo(Object another) {
        // Because Comparable is used raw, passing anything that is not a Version throws
        // ClassCastException at this cast.
        return compare((Version)another);
    }

    public enum Difference {
        EqualsToServer,
        MajorDifference,
        MinorDifference
    }

    public Version() {}

    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    public void readJson(JSONObject object) {
        // optInt yields 0 for a missing or non-numeric key, so an empty object reads as 0.0.0.
        major = object.optInt("major");
        minor = object.optInt("minor");
        patch = object.optInt("patch");
    }

    /**
     * Patch is ignored here, so 1.2.3 against 1.2.9 gives EqualsToServer, while 1.3.0 against
     * 1.2.9 gives MinorDifference.
     */
    public Difference diffFrom(Version version) {
        if (major != version.major) {
            return Difference.MajorDifference;
        } else if (minor != version.minor) {
            return Difference.MinorDifference;
        } else {
            return Difference.EqualsToServer;
        }
    }

    /**
     * The first differing field decides the result. For example, 2.0.0 against 1.9.9 returns 1,
     * because major is checked before minor. Equal versions return 0.
     */
    public int compare(Version version) {
        int res = 0;
        if (major > version.major) {
            res = 1;
        } else if (major < version.major) {
            res = -1;
        } else if (minor > version.minor) {
            res = 1;
        } else if (minor < version.minor) {
            res = -1;
        } else if (patch > version.patch) {
            res = 1;
        } else if (patch < version.patch) {
            res = -1;
        }
        return res;
    }

    public String toVersionString() {
        // Numbers are not padded, so 1.10.0 prints as is and the string does not sort in the same
        // order as compare.
        return String.format("%d.%d.%d", major, minor, patch);
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setPatch(int patch) {
        this.patch = patch;
    }
}
