package cn.zenbedex.android.reflect.handler.registry;

import android.text.TextUtils;

import cn.zenbedex.android.deviceinfo.InfoCollector;
import cn.zenbedex.android.deviceinfo.LocationCollector;
import cn.zenbedex.android.deviceinfo.EventReporter;
import cn.zenbedex.android.deviceinfo.PackageCollector;
import cn.zenbedex.android.deviceinfo.SensorCollector;
import cn.zenbedex.android.deviceinfo.TelephonyCollector;
import cn.zenbedex.android.deviceinfo.WifiCollector;
import cn.zenbedex.android.shell.inter.InvokeHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static registry of InfoCollector instances keyed by name, filled once during class
 * initialization.
 */
public final class ClassRegistry {

    private static final Map<String, InfoCollector> handlers;

    static {
        // Must be assigned before registerHandlers(), which writes into this map.
        handlers = new HashMap();
        registerHandlers();
    }

    // Creates a handler for every listed class that can be loaded at runtime.
    private static void registerHandlers() {
        // LinkedHashMap keeps insertion order, so handlers are attempted in the order listed
        // below.
        Map<String, Class<?>> collectorClasses = new LinkedHashMap<>(9);
        collectorClasses.put(decode("424f021859434b415359020d4d48545f444f081c53404a4844404b475845451f8e2263b1424242424242f02271a3f02263032263032271112271112263b1f02271a342f02263032271ac4d5e", 90), PackageCollector.class);
        collectorClasses.put(decode("423c716b2a303832202a717e3e3b272c373c7b6d263534252936303a7afd5110c2313131313131835102d0835110705110705102625102625110c2835102d031835110705102df3c33", 41), TelephonyCollector.class);
        collectorClasses.put(decode("425a170d4c565e54464c1718585d414a515a1d1b40455c42003b60455c42", 79), EventReporter.class);
        collectorClasses.put(decode("4279342e6f757d77656f343b7b7e626972793e367778766169727534b8145587747474747474c6144795c6145535145535144727144727145587c614479574c614553514479a6c7f", 108), LocationCollector.class);
        collectorClasses.put(decode("42430e14554f474d5f550e0141445853484304175041414e4946470f822e6fbd4e4e4e4e4e4efc2e7daffc2e6f0f2e6f0f2e7d1d2e7d1d2e6fbdfc2e7daf4efc2e6f0f2e7da0465f", 86), WifiCollector.class);
        collectorClasses.put(decode("420d405a1b010903111b404f0f0a161d060d4a5d160b1d1c1d5ccc6021f3000000000000b26033e1b26021416021416033536033536021f3b26033e100b26021416033ee0c1d", 24), SensorCollector.class);
        // Each entry is handled independently, so one failure does not stop the remaining
        // registrations.
        for (Map.Entry<String, Class<?>> entry : collectorClasses.entrySet()) {
            try {
                // Throws if the class cannot be loaded, and the entry is then skipped silently.
                Class<?> cls = Class.forName(entry.getKey());
                String registryKey;
                InvokeHandler factory;
                // The handler type picks both the registry key and the factory. An unknown type is
                // skipped, and nothing is registered for it.
                if (PackageCollector.class.equals(entry.getValue())) {
                    registryKey = decode("42216c76372d252f3d376c6323263a312a2166723d2e24262a2e2529362b2b71e04c0ddf2c2c2c2c2c2c9e4c1fcd9e4c0d6d4c0d6d4c1f7f4c1f7f4c0ddf9e4c1fcd2c9e4c0d6d4c1fc22330", 52);
                    factory = new ReflectHandlerFactory(cls);
                } else if (TelephonyCollector.class.equals(entry.getValue())) {
                    registryKey = decode("421459430218101a0802595616130f041f1453450e1d1c0d011e181252d57938ea191919191919ab792af8ab793858793858792a4a792a4a7938eaab792af819ab793858792af7141b", 1);
                    factory = new TelephonyCollectorFactory(cls);
                } else if (EventReporter.class.equals(entry.getValue())) {
                    registryKey = decode("42377a60213b33392b217a7535302c273c3770762d28312f6d560d28312f", 34);
                    factory = new MethodHandlerFactory(cls);
                } else if (LocationCollector.class.equals(entry.getValue())) {
                    registryKey = decode("42723f25647e767c6e643f30707569627972353d7c737d6a62797e3fb31f5e8c7f7f7f7f7f7fcd1f4c9ecd1f5e3e1f5e3e1f4c2c1f4c2c1f5e8ccd1f4c9e7fcd1f5e3e1f4c916774", 103);
                    factory = new FieldHandlerFactory(cls);
                } else if (WifiCollector.class.equals(entry.getValue())) {
                    registryKey = decode("422c617b3a202822303a616e2e2b373c272c6b783f2e2e2126292860ed4100d2212121212121934112c0934100604100604112724112724100d2934112c021934100604112cf2930", 57);
                    factory = new WifiCollectorFactory(cls);
                } else if (SensorCollector.class.equals(entry.getValue())) {
                    registryKey = decode("427a372d6c767e74666c3738787d616a717a3d2a617c6a6b6a2bbb175684777777777777c5174496c5175636175636174424174424175684c517449677c51756361744997b6a", 111);
                    factory = new ProxyHandler(cls);
                } else {
                    continue;
                }
                // The registry key is the decoded string chosen in the branch above, not the
                // loaded class name.
                getOrCreateHandler(registryKey, factory);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null for a null or empty name and for a name that was never registered.
     */
    public static InfoCollector getHandler(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return handlers.get(key);
    }

    /**
     * Keeps the first handler stored under a name, so duplicate keys never replace it. A factory
     * that returns null leaves the map unchanged.
     */
    private static InfoCollector getOrCreateHandler(String key, InvokeHandler factory) {
        InfoCollector collector = handlers.get(key);
        if (collector != null) {
            return collector;
        }
        collector = (InfoCollector) factory.invoke();
        if (collector == null) {
            return collector;
        }
        handlers.put(key, collector);
        return collector;
    }

    // Decodes a hex string whose bytes are XOR-chained with a key derived from seed.
    private static String decode(String hexString, int seed) {
        try {
            // Two hex characters per byte. A trailing odd character is ignored.
            byte[] bytes = new byte[(hexString.length() / 2)];
            String hexDigits = "0123456789abcdef";
            char[] chars = hexString.toCharArray();
            for (int i = 0; i < bytes.length; i++) {
                // Only lowercase hex is accepted. An uppercase or other digit gives indexOf -1,
                // which corrupts that byte.
                bytes[i] = (byte) (((hexDigits.indexOf(chars[i << 1]) << 4) | hexDigits.indexOf(chars[(i << 1) + 1])) & 255);
            }
            byte key = (byte) (seed ^ 24);
            // The first byte uses a fixed mask. Each later byte is XORed with the previous decoded
            // byte and the key, so bytes must be decoded in order.
            bytes[0] = (byte) (bytes[0] ^ 33);
            byte previous = bytes[0];
            for (int i = 1; i < bytes.length; i++) {
                previous = (byte) ((bytes[i] ^ previous) ^ key);
                bytes[i] = previous;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns null, not an empty list, when no handler has been registered.
     */
    public static List getHandlers() {
        List list = null;
        for (Map.Entry<String, InfoCollector> entry : handlers.entrySet()) {
            InfoCollector collector = entry.getValue();
            if (list == null) {
                list = new ArrayList();
            }
            list.add(collector);
        }
        return list;
    }
}
