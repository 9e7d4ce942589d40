/*
 * Routes weather requests to one of two CloudTask sources and hands the result to a BaseCallback.
 * The singleton is built lazily through InstanceHolder; its constructor creates both sources and
 * sets remoteSource as localSource's fallback. getWeather picks a source from a type code: 0 asks
 * selectSource, which follows the topology type from TopoManager, while 1 and 2 name a source
 * directly.
 */
package unnamed;

import android.os.Bundle;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeWeatherEntity;

public class WeatherSourceManager
{

	public static final String TAG = "g7a";
	public CloudTask localSource;
	public CloudTask remoteSource;

	public WeatherSourceManager()
	{
		// localSource holds a WeatherCloudSource and remoteSource a WeatherLocalSource; both are
		// created before setFallback so the fallback link points at a built object.
		this.localSource = new WeatherCloudSource(0);
		this.remoteSource = new WeatherLocalSource(0);
		this.localSource.setFallback(this.remoteSource);
	}

	public static WeatherSourceManager getInstance()
	{
		return InstanceHolder.getInstance();
	}

	public void getWeather(int nType, String cityId, final BaseCallback<HomeWeatherEntity> callback)
	{
		String TAG2 = TAG;
		Log.info(true, TAG2, "getWeather source:", Integer.valueOf(nType));

		// The request is logged before this check, so a null callback is still logged but then
		// dropped with no fetch.
		if (callback == null)
		{
			return;
		}

		CloudTask task = null;

		switch (nType)
		{
			// Type 0 defers to selectSource; the null check matters because the public source
			// fields can be reassigned.
			case 0:
				task = selectSource();
				if (task == null)
				{
					Log.warn(true, TAG2, "get source failed");
					callback.onResult(-1, "no valid source", null);
					return;
				}
				else
				{
					Log.info(true, TAG2, "get source:", Integer.valueOf(task.getSourceType()));
				}
				break;
			case 1:
				task = this.localSource;
				break;
			case 2:
				task = this.remoteSource;
				break;
			// Any type other than 0, 1 or 2 is reported through the callback with code -1 instead
			// of throwing.
			default:
				callback.onResult(-1, "source param error", null);
				return;
		}

		task.fetchWeather(cityId, callback);
	}

	public void getWeatherFromBundle(Bundle nState, String cityId, BaseCallback<HomeWeatherEntity> callback)
	{
		int nType = 0;
		// A null bundle or a missing "weatherSource" key both give type 0, the automatic choice.
		if (nState != null)
		{
			nType = nState.getInt("weatherSource", 0);
		}
		getWeather(nType, cityId, callback);
	}

	public final CloudTask selectSource()
	{
		// Topology types 0, 1 and any unknown value select localSource; only type 2 selects
		// remoteSource.
		int nType = TopoManager.getInstance().updateTopoType();
		switch (nType)
		{
			case 0:
			case 1:
				return this.localSource;

			case 2:
				return this.remoteSource;

			default:
				return this.localSource;
		}
	}

	/**
	 * The JVM initializes this holder class once, on first access, so the manager and its two
	 * sources are built only when getInstance is first called.
	 */
	public static class InstanceHolder
	{
		public static final WeatherSourceManager INSTANCE = new WeatherSourceManager();

		public static WeatherSourceManager getInstance()
		{
			return INSTANCE;
		}
	}
}
