/*
 * Runnable that performs one collection pass for a SystemInfoCollector. run interleaves HelperJNI
 * calls with registering data sources on collector.store, then calls collector.collect and finally
 * counts down two optional latches so other threads can wait for the pass to finish. It reads the
 * collector's context, activityManager, sensorManager and windowManager fields, so those must be
 * set before the thread starts. A null latch is skipped, and a private helper turns a hex string
 * into text for one of the native calls.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.core.Config;
import cn.zenbedex.android.shell.TDOption;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.util.concurrent.CountDownLatch;

/**
 * 系统信息采集线程
 */
final class InitRunnable implements Runnable {

	private String partnerCode;

	private TDOption option;

	/**
	 * Supplies the context, managers and store that run reads; its collect is called once per run.
	 */
	private SystemInfoCollector collector;

	private CountDownLatch startLatch;

	private CountDownLatch doneLatch;

	InitRunnable(SystemInfoCollector collector, String partnerCode, TDOption option, CountDownLatch startLatch,
			CountDownLatch doneLatch) {
		this.collector = collector;
		this.partnerCode = partnerCode;
		this.option = option;
		this.startLatch = startLatch;
		this.doneLatch = doneLatch;
	}

	/**
	 * 对加密值进行解密（第二个参数未使用）
	 */
	private static String decode(String originValue, int offset) {
		try {
			String deciphered = "";
			// Two hex characters make one byte, so an odd trailing character is ignored; an input
			// shorter than two characters gives an empty array, secrets[0] below then throws, and
			// the method returns an empty string.
			int length = originValue.length() / 2;
			char[] chars = originValue.toCharArray();

			byte[] secrets = new byte[length];
			for (int i = 0; i < length; i++) {
				// High nibble from the first character, low nibble from the second: for example
				// "4a" gives (4 << 4) | 10 = 74.
				int h = "0123456789abcdef".indexOf(chars[2 * i]) << 4;
				int l = "0123456789abcdef".indexOf(chars[2 * i + 1]);
				byte b = (byte) (h | l);
				secrets[i] = b;
			}
			secrets[0] = (byte) (secrets[0] ^ 0x42);
			byte b = secrets[0];
			// Each later byte is XORed with the already decoded previous byte and a fixed mask, so
			// the bytes must be processed in ascending order.
			for (int i = 1; i < secrets.length; i++) {
				secrets[i] = (byte) (secrets[i] ^ b ^ 0x7e);
				b = secrets[i];
			}
			deciphered = new String(secrets, "UTF-8");
			return deciphered;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Reached only when decoding throws; callers then get an empty string rather than null.
		return "";
	}

	@Override
	public final void run() {
		HelperJNI.K₭₭₭kKk₭k(7, null);
		HelperJNI.K₭₭₭kKk₭k(59, new Object[]{Config.appName});
		HelperJNI.K₭₭₭kKk₭k(60, new Object[]{decode("76646363626265", 5)});
		// The native calls are interleaved with the store registrations, so keep this order when
		// adding or moving steps.
		collector.store.loadValues65(DisplayInfoTask.getInstance());
		HelperJNI.K₭₭₭kKk₭k(55, new Object[]{collector.context});
		collector.store.loadValue60(StaticContextInfoProvider.create(collector.context));
		collector.store.loadValue84(ContextSource.create(collector.context));
		collector.store.loadValue39(SensorTask.create(collector.context));
		collector.store.loadValue54(ContextSingleProbe.create(collector.context));
		HelperJNI.K₭₭₭kKk₭k(50, new Object[]{collector.context, partnerCode, option.getMask()});
		collector.store.loadValue118(ContextInfoProvider.create(collector.context));
		collector.store.loadValue220(LazyNullaryProbe.getInstance());
		// Needs collector.sensorManager and collector.windowManager to be set before run is called.
		collector.store.loadValues108(SensorWindowProbe.create(collector.sensorManager, collector.windowManager));
		collector.store.loadValue126(NetworkInfoTask.getInstance());
		// ProcessTask receives the collector's activityManager, which must already be set when run
		// starts.
		collector.store.loadValues67(ProcessTask.create(collector.context, collector.activityManager));
		collector.store.loadValue134(ContextOperatorSupplier.create(collector.context));
		collector.store.loadValue214(ContextInfoSupplier.create(collector.context));
		collector.store.loadValue200(InstanceJob.getInstance());
		HelperJNI.K₭₭₭kKk₭k(65, new Object[]{Config.version});
		// Runs only after every source above has been registered with the store.
		collector.collect();
		// The latches are reached only after collect returns; if any earlier step throws, neither
		// latch is counted down.
		if (null != startLatch) {
			startLatch.countDown();
		}
		// 计数器减1
		if (null != doneLatch) {
			doneLatch.countDown();
		}
	}
}
