package com.huawei.hilink.framework.templateui.dsl.template.increasedecrease.viewmodel;
