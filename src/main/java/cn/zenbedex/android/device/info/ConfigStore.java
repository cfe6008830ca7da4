package cn.zenbedex.android.device.info;

/**
 * Keeps the latest configuration value the server sent in its response headers.
 */
public final class ConfigStore {

    private static final ConfigStore INSTANCE = new ConfigStore();

    /**
     * volatile, so a value stored by one thread is seen by readers on others. Each update replaces
     * it, null included.
     */
    private volatile String value;

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public final void update(String value) {
        this.value = value;
    }

    private ConfigStore() {
    }
}
