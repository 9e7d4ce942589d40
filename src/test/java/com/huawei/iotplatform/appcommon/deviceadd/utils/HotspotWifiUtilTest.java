/*
 * A single Robolectric case builds a generated subclass of the framework's tethering callback with
 * the test's ClassBuilder and checks what HotspotWifiUtil's constructor generators emit. Each
 * generated constructor's instructions must include a direct call to the superclass's no-argument
 * constructor.
 */
package com.huawei.iotplatform.appcommon.deviceadd.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Modifier;
import java.util.List;
import java.util.stream.Collectors;

import unnamed.ClassBuilder;
import unnamed.MethodBuilder;
import unnamed.TypeDescriptor;

/**
 * Starting the hotspot hands the framework a generated subclass of its tethering callback, whose
 * constructors must each start with the framework class's own constructor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HotspotWifiUtilTest {
    @Test
    public void generatedConstructorsCallTheCallbackConstructor() throws Exception {
        // The nested framework class is loaded by name from Robolectric's android classes rather
        // than referenced in source.
        Class<?> superClass =
                Class.forName("android.net.ConnectivityManager$OnStartTetheringCallback");
        // The generated type is named in descriptor form, L followed by a slash path and a
        // semicolon.
        TypeDescriptor<?> type = TypeDescriptor.forDescriptor("Lcom/example/GeneratedCallback;");
        ClassBuilder builder = new ClassBuilder();
        builder.defineClass(type, "GeneratedCallback.generated", Modifier.PUBLIC,
                TypeDescriptor.forClass(superClass));
        // Each helper adds one constructor to the builder, so getMethods is expected to hold
        // exactly two.
        HotspotWifiUtil.addDefaultConstructor(builder, type, superClass);
        HotspotWifiUtil.addConstructor(builder, type, superClass);

        // Text of a direct call to the superclass's no-argument constructor; lines are matched by
        // prefix, so anything after the signature is ignored.
        String superInit = "invoke-direct " + TypeDescriptor.forClass(superClass) + "-><init>()V";
        List<Boolean> callsSuper = builder.getMethods().stream()
                .map(MethodBuilder::getInstructions)
                .map(code -> code.stream().anyMatch(line -> line.startsWith(superInit)))
                .collect(Collectors.toList());
        // One flag per generated method, in getMethods order, and both must be true.
        assertEquals(List.of(true, true), callsSuper);
    }
}
