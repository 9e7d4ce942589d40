package com.huawei.hilink.framework.plugin.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A sweeping robot's quick control sends the action derived from its reported state; a robot whose
 * state cannot be read gets no action (-1), so nothing is sent to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceCardStatusProcessTest {
    private static HiLinkDeviceEntity robot(String serviceId, String data) {
        ServiceEntity service = new ServiceEntity();
        service.setServiceId(serviceId);
        service.setData(data);
        List<ServiceEntity> services = new ArrayList<>();
        services.add(service);
        HiLinkDeviceEntity robot = new HiLinkDeviceEntity();
        robot.setServices(services);
        return robot;
    }

    @Test
    public void sweepRobotActionFollowsItsState() {
        // A cleaning robot (status 1) gets action 0; one in another known state (status 5) gets 1.
        assertEquals(0, DeviceCardStatusProcess.getSweepRobotControlAction(robot("status", "{\"status\":1}")));
        assertEquals(1, DeviceCardStatusProcess.getSweepRobotControlAction(robot("status", "{\"status\":5}")));
        // No status service, or status data that does not parse: the state is unknown.
        assertEquals(-1, DeviceCardStatusProcess.getSweepRobotControlAction(robot("battery", "{\"level\":80}")));
        assertEquals(-1, DeviceCardStatusProcess.getSweepRobotControlAction(robot("status", "not json")));
    }
}
