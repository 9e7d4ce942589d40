/*
 * Adds nothing to IconTextVerticalDisplayContent and parses its icon, text and down keys.
 */
package com.huawei.hilink.framework.templateui.dsl.material.display;

public class IconTextHorizontalDisplayContent extends IconTextVerticalDisplayContent {
}
