/*
 * Runnable that sets up the manager in a fixed order. It runs the runtime helper's init and
 * collects system info, then may forward status for the chosen domain. It then reports the
 * version, stores the option and status on the manager, and runs DeviceInfo init and
 * RiskManager.initialize. Success and failure both count down initLatch when one is present, and
 * any Throwable is logged rather than rethrown.
 */
package cn.zenbedex.android.device;

import android.text.TextUtils;

import cn.zenbedex.android.core.Config;
import cn.zenbedex.android.core.build.BuildFlags;
import cn.zenbedex.android.core.util.CryptoUtils;
import cn.zenbedex.android.core.util.Logger;
import cn.zenbedex.android.cache.RuntimeHelper;
import cn.zenbedex.android.device.info.SystemInfoCollector;
import cn.zenbedex.android.shell.TDOption;
import cn.zenbedex.android.shell.common.DeviceInfo;

final class InitTask implements Runnable {
    private RiskManager manager;
    private TDOption option;
    private RuntimeHelper runtime;

    InitTask(RiskManager manager, RuntimeHelper runtime, TDOption option) {
        this.manager = manager;
        this.runtime = runtime;
        this.option = option;
    }

    // Decodes an obfuscated hex string
    private static String decode(String encoded, int key) {
        try {
            char[] chars = encoded.toCharArray();
            int length = encoded.length() / 2;
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte) ((("0123456789abcdef".indexOf(chars[i << 1]) << 4) | "0123456789abcdef".indexOf(chars[(i << 1) + 1])) & 255);
            }
            // In this decoder the key is used: key ^ 15 is the mask XORed into every byte after
            // the first.
            byte mask = (byte) (key ^ 15);
            byte previous = (byte) (bytes[0] ^ 117);
            bytes[0] = previous;
            for (int i = 1; i < length; i++) {
                previous = (byte) ((bytes[i] ^ previous) ^ mask);
                bytes[i] = previous;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final void run() {
        try {
            // initFailed stays true while setup runs; the finally block sets it back to false
            // whether setup succeeds or throws.
            this.manager.initFailed = true;
            this.manager.lastReportTime = System.currentTimeMillis();
            DeviceInfo.log(DeviceInfo.Tag.INIT);
            this.runtime.init();
            this.manager.systemInfo = SystemInfoCollector.create(CryptoUtils.getContext());
            // A null or empty domain from the option falls back to Config.mainHost.
            String domain = TextUtils.isEmpty(this.option.getDomain()) ? Config.mainHost : this.option.getDomain();
            // Status forwarding runs only when the build flag matches the decoded constant.
            if (BuildFlags.DOMAIN_KEY.equals(decode("06021002", 31))) {
                RiskManager.forwardStatus(this.manager, domain);
            }
            RiskManager.reportVersion(this.manager, CryptoUtils.getContext());
            // The option is stored only after the earlier steps return, so a throw before this
            // point leaves the manager's previous option in place.
            this.manager.option = this.option;
            this.manager.status = decode("197c717a727876", 112);
            DeviceInfo.init();
            DeviceInfo.log(DeviceInfo.Tag.START, decode("217b400f135b475d461409475a515744574d0c0247514352404b0e0947475d14014f4a040f416b73534b5a", 79));
            RiskManager.initialize(this.manager, CryptoUtils.getContext());
            Logger.logInfo(decode("21645e565c4e44110c485014165858420b0c59495f59495f", 80));
            if (this.manager.initLatch != null) {
                this.manager.initLatch.countDown();
            }
        } catch (Throwable e) {
            DeviceInfo.Tag tag;
            String message;
            // Both branches use the ERROR tag. When a top stack frame exists, its line number is
            // appended after a decoded separator.
            if (e.getStackTrace().length <= 0 || e.getStackTrace()[0] == null) {
                tag = DeviceInfo.Tag.ERROR;
                message = e.getMessage();
            } else {
                tag = DeviceInfo.Tag.ERROR;
                message = new StringBuilder(String.valueOf(e.getMessage())).append(decode("592e6b696531", 97)).append(e.getStackTrace()[0].getLineNumber()).toString();
            }
            DeviceInfo.log(tag, message);
            Logger.logError(new StringBuilder(String.valueOf(decode("360d222f63662828326135", 32))).append(DeviceInfo.errorToJson(e)).toString());

            // Counting down here as well releases any thread waiting on initLatch even when setup
            // fails.
            if (this.manager.initLatch != null) {
                this.manager.initLatch.countDown();
            }
        } finally {
            this.manager.initFailed = false;
        }
    }
}
