/*
 * Provides home weather data as a CloudTask under the service name "weather-cloud" with priority
 * 1, and builds a new HomeWeatherTask for each request. It reports itself available only when
 * TopoManager's updateTopoType returns 0 or 1.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeWeatherEntity;

public class WeatherCloudSource extends CloudTask<HomeWeatherEntity> {
    public WeatherCloudSource() {
        super(0);
    }

    @Override
    public BaseTask<HomeWeatherEntity> createTask(String str, BaseCallback<HomeWeatherEntity> baseCallback) {
        return new HomeWeatherTask(str, baseCallback);
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public String getServiceName() {
        return "weather-cloud";
    }

    @Override
    public boolean isAvailable() {
        int updateTopoType = TopoManager.getInstance().updateTopoType();
        return updateTopoType == 0 || updateTopoType == 1;
    }

    // The argument is ignored.
    public WeatherCloudSource(int i) {
        super(0);
    }
}
