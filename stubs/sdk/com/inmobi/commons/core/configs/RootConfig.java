// Stand-in for the InMobi SDK's RootConfig; the stand-in SDK is disabled.
package com.inmobi.commons.core.configs;

public class RootConfig {
    public boolean disabled = true;
}
