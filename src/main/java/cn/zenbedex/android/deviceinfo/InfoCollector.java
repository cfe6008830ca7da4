package cn.zenbedex.android.deviceinfo;

/**
 * Implemented by collectors that gather one kind of device information when told to.
 */
public abstract interface InfoCollector
{
	/**
	 * Runs this collector's gathering step; callers get no result back from it.
	 */
	public abstract void collect();
}
