/*
 * Empty package-private class with no members; nothing in it runs.
 */
package com.huawei.iotplatform.appcommon.homebase.db.store;

class IntentActionDbManager$1 {
}
