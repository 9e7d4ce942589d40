/*
 * Fragment base for plugins that replaces the host context with the plugin's own. onCreate(host,
 * plugin) stores the plugin context, and both getContext and the layout inflater use it.
 */
package com.huawei.watch.home.plugins;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class PluginFragment extends Fragment implements Plugin {
    private Context mPluginContext;

    @Override
    public Context getContext() {
        return mPluginContext;
    }

    @Override
    public void onCreate(Context hostContext, Context pluginContext) {
        this.mPluginContext = pluginContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater inflates layouts with the plugin context; onCreate(Context, Context)
        // must run first, or getContext returns null here.
        return result.cloneInContext(getContext());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
