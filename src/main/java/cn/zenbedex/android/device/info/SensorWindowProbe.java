package cn.zenbedex.android.device.info;

import android.hardware.SensorManager;
import android.view.WindowManager;

/**
 * Job that reads sensor and display data together from both managers.
 */
final class SensorWindowProbe implements Jobs.Job {

	private final SensorManager sensorManager;
	private final WindowManager windowManager;

	@Override
	public Object execute() {
		// Both managers are passed through unchecked; a null is handed on as is.
		return SystemInfoCollector.getSensorAndDisplay(
				this.sensorManager, this.windowManager);
	}

	private SensorWindowProbe(SensorManager sensorManager,
			WindowManager windowManager) {
		this.sensorManager = sensorManager;
		this.windowManager = windowManager;
	}

	/**
	 * Factory; the constructor is private, so this is the only way to build one with both
	 * managers.
	 */
	static SensorWindowProbe create(SensorManager sensorManager,
			WindowManager windowManager) {
		return new SensorWindowProbe(sensorManager, windowManager);
	}
}
