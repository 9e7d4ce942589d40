/*
 * Holds the record of one action in a flow run: its id, name, resource, parameters, extension map
 * and run status, with plain getters and setters. It is serialized inside an ExecutionLog's flow.
 * Its toString prints asterisks in place of the extension and parameters, so their contents never
 * reach text logs.
 */
package com.huawei.wisefunction.report.bean;

import java.util.Map;

public class ActionLog {
    private Map<?, ?> extension;
    private String id;
    private String name;
    private Map<String, Object> parameters;
    private String resource;
    private RunStatus runStatus;

    public Map<?, ?> getExtension() {
        return this.extension;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public Map<String, Object> getParameters() {
        return this.parameters;
    }

    public String getResource() {
        return this.resource;
    }

    public RunStatus getRunStatus() {
        return this.runStatus;
    }

    public void setExtension(Map<?, ?> extension) {
        this.extension = extension;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParameters(Map<String, Object> parameters) {
        this.parameters = parameters;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setRunStatus(RunStatus runStatus) {
        this.runStatus = runStatus;
    }

    /**
     * The masked fields print as the same asterisks whether they hold data or are null, while the
     * run status is printed through RunStatus.toString.
     */
    public String toString() {
        return "Action{id='" + this.id + '\'' + ", resource='" + this.resource + '\'' + ", name='" + this.name + '\'' + ", extension='********'" + ", parameters='********'" + ", runStatus=" + this.runStatus + '}';
    }
}
