/*
 * A process-wide singleton keeps two first-in-first-out queues of view models, one for each
 * BaseViewModel type, together with a controlling flag. Adding a model that is already queued
 * moves it to the end, and each get removes and returns the head or null.
 */
package com.huawei.hilink.framework.templateui.buildview.utils;

import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ControlStatus {
    public static final String TAG = "ControlStatus";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance
     * without locking on every call.
     */
    public static volatile ControlStatus sInstance;
    public List<BaseViewModel> mViewModels = new CopyOnWriteArrayList<>();
    public List<com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel> mNewViewModels =
            new CopyOnWriteArrayList<>();
    public static final Object LOCK = new Object();

    public boolean mIsControlling = false;

    public static ControlStatus getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new ControlStatus();
                }
            }
        }
        return sInstance;
    }

    /**
     * Empties both queues and resets the flag, whereas init only resets the flag.
     */
    public void clear() {
        mNewViewModels.clear();
        mIsControlling = false;
        mViewModels.clear();
    }

    public boolean contains(BaseViewModel viewModel) {
        return mViewModels.contains(viewModel);
    }

    public boolean containsNew(com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel viewModel) {
        return mNewViewModels.contains(viewModel);
    }

    public boolean getIsControlling() {
        return this.mIsControlling;
    }

    public com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel getNewViewModel() {
        if (mNewViewModels.isEmpty()) {
            return null;
        }
        // Removes and returns the oldest queued entry, so each model is handed out once.
        return mNewViewModels.remove(0);
    }

    public BaseViewModel getViewModel() {
        if (mViewModels.isEmpty()) {
            return null;
        }
        return mViewModels.remove(0);
    }

    public void init() {
        mIsControlling = false;
    }

    public void setIsControlling(boolean isControlling) {
        this.mIsControlling = isControlling;
    }

    public void setNewViewModel(
            com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel viewModel) {
        // A model that is already queued is removed first, so it appears only once and moves to
        // the tail.
        if (mNewViewModels.contains(viewModel)) {
            mNewViewModels.remove(viewModel);
        }
        mNewViewModels.add(viewModel);
    }

    public void setViewModel(BaseViewModel viewModel) {
        // Same move-to-tail rule as setNewViewModel, so the queue holds no duplicates.
        if (mViewModels.contains(viewModel)) {
            mViewModels.remove(viewModel);
        }
        mViewModels.add(viewModel);
    }
}
