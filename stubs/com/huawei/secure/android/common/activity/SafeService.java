// Stand-in for the secure SDK's SafeService (outside code): a Service base class; the app's
// services override its lifecycle methods as on any Service.
package com.huawei.secure.android.common.activity;

import android.app.Service;

public abstract class SafeService extends Service {
}
