/*
 * Routes the inherited five-argument load through one shared config parser, so callers supply only
 * path, config, data and version.
 */
package cn.zenbedex.android.collect.loader;

import cn.zenbedex.android.SdkRoot.BaseLoader;

import java.util.Map;

public final class SdkLoader extends BaseLoader {

    private static BaseLoader.ConfigListener parser = new ConfigParser();

    public static String load(String path, Map config, byte[] data, int version) throws Exception {
        return load(path, config, data, version, parser);
    }
}
