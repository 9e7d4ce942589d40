/*
 * Each test parses one JSON template row with TemplateUtils.parseTemplateEntities, builds a model
 * for it with TemplateModelFactory.getTemplateModel against a device, and checks the model or the
 * device's service data. The helpers build fresh inputs for every test, so tests share only the
 * constant row. A row's disable condition is checked against the device's current switch value.
 * After updateTemplateModel, the row's default value must be written into the existing temperature
 * service, not added as a new one.
 */
package com.huawei.hilink.framework.templateui.buildview.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.model.DelayModel;
import com.huawei.hilink.framework.templateui.buildview.model.IncreaseDecreaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Template rows from a device's config become models that read the device's service data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplateModelFactoryTest {
    /**
     * An INCREASE_DECREASE row that is disabled unless switch/on equals 1. Its single command
     * drives temperature/target within 16..30 in steps of 1, with default 20. Two tests parse it.
     */
    private static final String TEMPERATURE_ROW = "{\"uiType\":\"INCREASE_DECREASE\","
            + "\"disableCondition\":\"!(${switch/on}==1)\",\"command\":[{\"sid\":\"temperature\","
            + "\"characteristic\":\"target\",\"commandAction\":\"ACTION_INCREASE_DECREASE\","
            + "\"min\":16,\"max\":30,\"step\":1,\"defaultValue\":20}]}";

    /**
     * Asserts that exactly one entity came out, so a row the parser drops fails here with a clear
     * count rather than as an index error in get(0).
     */
    private static BaseTemplateEntity parseRow(String row) {
        ArrayList<BaseTemplateEntity> entities = new ArrayList<>();
        TemplateUtils.parseTemplateEntities(entities, Collections.singletonList(row));
        assertEquals(1, entities.size());
        return entities.get(0);
    }

    private static ServiceEntity service(String serviceId, String data) {
        ServiceEntity service = new ServiceEntity();
        service.setServiceId(serviceId);
        service.setData(data);
        return service;
    }

    /**
     * Arrays.asList gives a fixed-size list, so the ArrayList copy lets code under test add
     * services to the device without UnsupportedOperationException.
     */
    private static HiLinkDeviceEntity device(ServiceEntity... services) {
        HiLinkDeviceEntity device = new HiLinkDeviceEntity();
        device.setDeviceId("dev1");
        device.setServices(new ArrayList<>(Arrays.asList(services)));
        return device;
    }

    @Test
    public void delayRowWithoutDelayCommandBuildsAnEmptyModel() {
        // A DELAY row whose command array is empty, so the factory finds no delay command to read
        // a title or options from.
        BaseTemplateEntity row = parseRow("{\"uiType\":\"DELAY\",\"command\":[]}");

        DelayModel model = TemplateModelFactory.getTemplateModel(row, device(), DelayModel.class);

        // The missing command must give an empty title and a null enum entity, not an exception.
        assertEquals("", model.getDialogTitle());
        assertNull(model.getEnumInfoEntity());
    }

    @Test
    public void negatedDisableConditionFollowsTheSwitch() {
        BaseTemplateEntity row = parseRow(TEMPERATURE_ROW);

        // The same parsed row is built twice, against devices that differ only in switch/on. So
        // the disable flag must come from the device's data and not from the row.
        IncreaseDecreaseModel onModel = TemplateModelFactory.getTemplateModel(row,
                device(service("switch", "{\"on\":1}")), IncreaseDecreaseModel.class);
        IncreaseDecreaseModel offModel = TemplateModelFactory.getTemplateModel(row,
                device(service("switch", "{\"on\":0}")), IncreaseDecreaseModel.class);

        // With on=1 the condition !(1==1) is false, so the row is enabled; with on=0, !(0==1) is
        // true, so it is disabled.
        assertFalse(onModel.getIsDisable());
        assertTrue(offModel.getIsDisable());
    }

    @Test
    public void defaultValueFillsTheReportedServiceOnce() {
        // The temperature service reports only current=18 and has no target, so the row's
        // defaultValue 20 is what must fill target.
        HiLinkDeviceEntity device = device(service("switch", "{\"on\":1}"),
                service("temperature", "{\"current\":18}"));
        IncreaseDecreaseModel model = TemplateModelFactory.getTemplateModel(parseRow(TEMPERATURE_ROW), device,
                IncreaseDecreaseModel.class);

        model.updateTemplateModel();

        // Still two services: the default must be merged into the existing temperature service and
        // not added as a third. Reading temperature/target back then gives "20".
        assertEquals(2, device.getServices().size());
        assertEquals("20", TemplateUtils.getValueBySidAndCharacteristicAndEntity("temperature", "target", device));
    }
}
