/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.manager;

class ClientManager$1 { }
