/*
 * Holds just the list of scenario ids to display, with Lombok supplying the builder, constructors,
 * accessors, equality and toString.
 */
package com.huawei.hiscenario.scenariohilinksrv.bean;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * 展示的场景ID列表
 */
@ToString
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@Builder
public class ShowScenarios {
    private List<String> scenarioIds;
}
