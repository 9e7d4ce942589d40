/*
 * Empty public class with no fields, methods or behavior of its own.
 */
package com.huawei.hiscenario.proxy;

public class Proxy {


}
