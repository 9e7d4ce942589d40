/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.huawei.iotplatform.appcommon.homebase.db.store;

class AbilityProfileManager$1 {
}
