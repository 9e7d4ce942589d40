/*
 * Same icon and text fields as the vertical variant; only the type differs.
 */
package com.huawei.hilink.framework.dsl.template.display.model;

public class IconTextHorizontalDisplayContent extends IconTextVerticalDisplayContent {
}
