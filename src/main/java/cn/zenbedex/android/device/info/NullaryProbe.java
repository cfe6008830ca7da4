package cn.zenbedex.android.device.info;

/**
 * Stateless job returning the OS version.
 */
final class NullaryProbe implements Jobs.Job {

  @Override
  public Object execute() throws Throwable {
    return SystemInfoCollector.getOsVersion();
  }

  private NullaryProbe() {}

  /**
   * Each call returns a fresh instance, unlike the singleton probes.
   */
  public static NullaryProbe create() {
    return new NullaryProbe();
  }
}
