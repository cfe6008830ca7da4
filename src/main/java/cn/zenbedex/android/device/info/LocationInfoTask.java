/*
 * Job that carries a Context and a LocationManager into SystemInfoCollector.collectLocation when
 * executed. execute declares Throwable, so failures from the collector propagate to whatever runs
 * the job.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.location.LocationManager;

final class LocationInfoTask
  implements JobRunner.Job
{
  private Context context;
  private final LocationManager locationManager;
  
  private LocationInfoTask(Context context, LocationManager locationManager)
  {
    this.context = context;
    this.locationManager = locationManager;
  }
  
  public static LocationInfoTask create(Context context, LocationManager locationManager)
  {
    return new LocationInfoTask(context, locationManager);
  }
  
  @Override
  public final Object execute()
    throws Throwable
  {
    return SystemInfoCollector.collectLocation(this.context, this.locationManager);
  }
}
