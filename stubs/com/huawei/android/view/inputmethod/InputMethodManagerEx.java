// Stand-in for the EMUI system SDK's InputMethodManagerEx (host system class): asks the platform's
// InputMethodManager for the visible height of the input method window, 0 when it cannot tell.
package com.huawei.android.view.inputmethod;

import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InputMethodManagerEx {
    public static int getInputMethodWindowVisibleHeight(InputMethodManager manager) {
        if (manager == null) {
            return 0;
        }
        try {
            Method method = InputMethodManager.class.getDeclaredMethod("getInputMethodWindowVisibleHeight");
            method.setAccessible(true);
            Object height = method.invoke(manager);
            return height instanceof Integer ? (Integer) height : 0;
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | RuntimeException e) {
            return 0;
        }
    }
}
