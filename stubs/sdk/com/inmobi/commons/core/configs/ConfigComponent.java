// Stand-in for the InMobi SDK's ConfigComponent: there is no config server, so a RootConfig
// keeps its defaults (disabled).
package com.inmobi.commons.core.configs;

public class ConfigComponent {
    public interface ConfigUpdateListener {
        void onConfigUpdated(RootConfig config);
    }

    private static final ConfigComponent instance = new ConfigComponent();

    public static ConfigComponent getInstance() {
        return instance;
    }

    public void loadConfig(RootConfig config, ConfigUpdateListener listener) {
    }
}
