/*
 * Parses a user agent of the form "Platform word, name x.y.z" into a platform and a three-part
 * version, and prints them back in short form through toString. parseUserAgent has to run first,
 * and until it finds a full match the platform stays Unknown and the version keeps its initial
 * state.
 */
package com.jaldelia.data;

public class ClientInfo {
    private String userAgent = "";
    private ClientInfo.Platform platform = ClientInfo.Platform.Unknown;

    private final Version version = new Version();

    private boolean parsed;


    /**
     * For "Android 7, App 2.4.1" the comma split gives two parts, "Android 7" sets Android, and
     * "2.4.1" sets 2, 4 and 1 with parsed true. "Android 7, App 2.4" sets the platform but not the
     * version, and "Windows 10, App 2.4.1" gives Unknown.
     */
    public void parseUserAgent(String userAgent) {
        this.userAgent = userAgent;
        if (userAgent != null && !userAgent.isEmpty()) {
            String[] parts = userAgent.split(",");
            if (parts.length == 2) {
                String[] platformParts = parts[0].trim().split(" ");
                if (platformParts.length == 2) {
                    if (platformParts[0].equalsIgnoreCase("Android")) {
                        platform = ClientInfo.Platform.Android;
                    } else if (platformParts[0].equalsIgnoreCase("iOS")) {
                        platform = ClientInfo.Platform.Ios;
                    } else {
                        platform = ClientInfo.Platform.Unknown;
                    }
                    String[] versionParts = parts[1].trim().split(" ");
                    if (versionParts.length == 2) {
                        String[] subParts = versionParts[1].split("\\.");
                        if (subParts.length >= 3) {
                            // parseInt throws NumberFormatException on a non-numeric part, so
                            // earlier parts may already be set while parsed stays false.
                            this.version.setMajor(Integer.parseInt(subParts[0]));
                            this.version.setMinor(Integer.parseInt(subParts[1]));
                            this.version.setPatch(Integer.parseInt(subParts[2]));
                            parsed = true;
                        }
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        // Prints the platform's one-letter code, a space and the version text, so an Android
        // client yields a string starting with "A ".
        return String.format("%s %s", platform.getCode(), this.version.toVersionString());
    }

    public enum Platform {
        Unknown("U"),
        Android("A"),
        Ios("I");

        private String code;

        Platform(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
