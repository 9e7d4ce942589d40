/*
 * Describes one run of a virtual app as ExecutionLogReporter sends it to the cloud: identity
 * fields, the rule and its triggering event, the flow with its actions and run statuses, an
 * extension map and a context. Every setter, including those of the nested types, returns its own
 * object, so a log can be built in one chained expression. The reporter reads context.traceId for
 * the request header and, before queuing a log offline, sets passThrough.networkStatus. Logs that
 * may go offline therefore need both a context and a pass-through. The toString methods print
 * asterisks in place of the name, description and extension.
 */
package com.huawei.wisefunction.report.bean;

import com.huawei.wisefunction.action.util.StringAppender;

import java.util.List;
import java.util.Map;

public class ExecutionLog {
    /**
     * ExecutionLogReporter dereferences this without a null check, both for the trace id and for
     * the offline network status.
     */
    private Context context;
    private String description;
    private Map<String, ?> extension;
    private ExecutionLog.FlowLog flow;
    private String foreignId;
    private String name;
    private ExecutionLog.RuleLog rule;
    private String virtualAppId;

    public Context getContext() {
        return this.context;
    }

    public String getDescription() {
        return this.description;
    }

    public Map<String, ?> getExtension() {
        return this.extension;
    }

    public ExecutionLog.FlowLog getFlow() {
        return this.flow;
    }

    public String getForeignId() {
        return this.foreignId;
    }

    public String getName() {
        return this.name;
    }

    public ExecutionLog.RuleLog getRule() {
        return this.rule;
    }

    public String getVirtualAppId() {
        return this.virtualAppId;
    }

    /**
     * Returns this so the remaining fields can be set in the same expression.
     */
    public ExecutionLog setContext(Context context) {
        this.context = context;
        return this;
    }

    public ExecutionLog setDescription(String description) {
        this.description = description;
        return this;
    }

    public ExecutionLog setExtension(Map<String, ?> extension) {
        this.extension = extension;
        return this;
    }

    public ExecutionLog setFlow(ExecutionLog.FlowLog flow) {
        this.flow = flow;
        return this;
    }

    public ExecutionLog setForeignId(String foreignId) {
        this.foreignId = foreignId;
        return this;
    }

    public ExecutionLog setName(String name) {
        this.name = name;
        return this;
    }

    public ExecutionLog setRule(ExecutionLog.RuleLog rule) {
        this.rule = rule;
        return this;
    }

    public ExecutionLog setVirtualAppId(String virtualAppId) {
        this.virtualAppId = virtualAppId;
        return this;
    }

    /**
     * Rule, flow and context print through their own toString methods. foreignId is left out, and
     * the name, description and extension print as asterisks.
     */
    public String toString() {
        return "ExecutionLog{virtualAppId='" + this.virtualAppId + '\'' + ", name='********'" + ", description='********'" + ", rule=" + this.rule + ", flow=" + this.flow + ", extension='********'" + ", context=" + this.context + '}';
    }

    /**
     * Links the log to the rule that fired and to the event that triggered it.
     */
    public static class RuleLog {
        private EventLog event;
        private String id;

        public EventLog getEvent() {
            return this.event;
        }

        public String getId() {
            return this.id;
        }

        public ExecutionLog.RuleLog setEvent(EventLog event) {
            this.event = event;
            return this;
        }

        public ExecutionLog.RuleLog setId(String id) {
            this.id = id;
            return this;
        }

        public String toString() {
            return "Rule{id='" + this.id + '\'' + ", event=" + this.event + '}';
        }
    }

    /**
     * The flow that ran: its actions in list order, each with its own RunStatus, plus the
     * RunStatus of the flow as a whole.
     */
    public static class FlowLog {
        List<ActionLog> actions;
        private String id;
        private RunStatus runStatus;

        public List<ActionLog> getActions() {
            return this.actions;
        }

        public String getId() {
            return this.id;
        }

        public RunStatus getRunStatus() {
            return this.runStatus;
        }

        public ExecutionLog.FlowLog setActions(List<ActionLog> actions) {
            this.actions = actions;
            return this;
        }

        public ExecutionLog.FlowLog setId(String id) {
            this.id = id;
            return this;
        }

        public ExecutionLog.FlowLog setRunStatus(RunStatus runStatus) {
            this.runStatus = runStatus;
            return this;
        }

        public String toString() {
            return "Flow{actions=" + this.actions + ", id='" + this.id + '\'' + ", runStatus=" + this.runStatus + '}';
        }
    }

    /**
     * Run-wide identifiers plus the pass-through device details that the reporter edits before
     * queuing a log offline.
     */
    public static class Context {
        private String executionEnvironment;
        private ExecutionLog.Context.PassThrough passThrough;
        private String runId;
        /**
         * uploadLog sends this value as the x-traceid header. uploadBatch reads it back from the
         * stored JSON under the key "traceId", so that key must match this property's serialized
         * name.
         */
        private String traceId;
        private String userId;

        public String getExecutionEnvironment() {
            return this.executionEnvironment;
        }

        public ExecutionLog.Context.PassThrough getPassThrough() {
            return this.passThrough;
        }

        public String getRunId() {
            return this.runId;
        }

        public String getTraceId() {
            return this.traceId;
        }

        public String getUserId() {
            return this.userId;
        }

        public Context setExecutionEnvironment(String executionEnvironment) {
            this.executionEnvironment = executionEnvironment;
            return this;
        }

        public Context setPassThrough(PassThrough passThrough) {
            this.passThrough = passThrough;
            return this;
        }

        public Context setRunId(String runId) {
            this.runId = runId;
            return this;
        }

        public Context setTraceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        public Context setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Prints only the user, trace and run ids; executionEnvironment and passThrough are left
         * out.
         */
        public String toString() {
            StringBuilder builder = (new StringBuilder("Context{userId='")).append(this.userId).append('\'');
            builder.append(", traceId='").append(this.traceId).append('\'');
            builder.append(", runId='");
            return StringAppender.appendTemplate(builder, this.runId, "'}");
        }

        /**
         * Device and network details that travel with the log; scheduleOfflineUpload overwrites
         * networkStatus with "offline" before it stores the log.
         */
        public static class PassThrough {
            private String deviceCharacteristics;
            private String deviceType;
            /**
             * A primitive int, so it reads 0 when it was never set.
             */
            private int hilinkVersion;
            private String modelType;
            private String networkStatus;
            private String sourcePkgName;

            public String getDeviceCharacteristics() {
                return this.deviceCharacteristics;
            }

            public String getDeviceType() {
                return this.deviceType;
            }

            public int getHilinkVersion() {
                return this.hilinkVersion;
            }

            public String getModelType() {
                return this.modelType;
            }

            public String getNetworkStatus() {
                return this.networkStatus;
            }

            public String getSourcePkgName() {
                return this.sourcePkgName;
            }

            public ExecutionLog.Context.PassThrough setDeviceCharacteristics(String deviceCharacteristics) {
                this.deviceCharacteristics = deviceCharacteristics;
                return this;
            }

            public ExecutionLog.Context.PassThrough setDeviceType(String deviceType) {
                this.deviceType = deviceType;
                return this;
            }

            public ExecutionLog.Context.PassThrough setHilinkVersion(int hilinkVersion) {
                this.hilinkVersion = hilinkVersion;
                return this;
            }

            public ExecutionLog.Context.PassThrough setModelType(String modelType) {
                this.modelType = modelType;
                return this;
            }

            public ExecutionLog.Context.PassThrough setNetworkStatus(String networkStatus) {
                this.networkStatus = networkStatus;
                return this;
            }

            public ExecutionLog.Context.PassThrough setSourcePkgName(String sourcePkgName) {
                this.sourcePkgName = sourcePkgName;
                return this;
            }

            /**
             * networkStatus is not printed. Labels appear exactly as written:
             * deviceCharacteristics "x" prints as ", deviceCharacteristics'x'".
             */
            public String toString() {
                StringBuilder builder = (new StringBuilder("PssThrough{hilinkVersion='")).append(this.hilinkVersion).append('\'');
                builder.append(", deviceType='").append(this.deviceType).append('\'');
                builder.append(", deviceCharacteristics'").append(this.deviceCharacteristics).append('\'');
                builder.append(", sourcePkgName='").append(this.sourcePkgName).append('\'');
                builder.append(", modelType'");
                return StringAppender.appendTemplate(builder, this.modelType, "'}");
            }
        }
    }
}
