package com.huawei.iotplatform.appcommon.homebase.db.store;

/* synthetic */ class ClientAppManager$1 {
}
