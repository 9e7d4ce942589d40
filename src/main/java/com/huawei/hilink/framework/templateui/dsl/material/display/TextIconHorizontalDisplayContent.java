/*
 * Adds nothing to IconTextVerticalDisplayContent and parses the same icon, text and down keys.
 */
package com.huawei.hilink.framework.templateui.dsl.material.display;

public class TextIconHorizontalDisplayContent extends IconTextVerticalDisplayContent {
}
