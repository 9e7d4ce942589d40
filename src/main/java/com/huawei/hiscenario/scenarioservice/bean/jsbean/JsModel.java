/*
 * Assembles a whole JavaScript flow script in a fixed order: the scenario, permissions, virtual
 * app and flow attribute blocks, then one object per event, then a shared onDefaultHandler holding
 * each action's statement in list order. Every event object is wired to that handler, and the
 * actions write into the result object declared just before it.
 */
package com.huawei.hiscenario.scenarioservice.bean.jsbean;

import com.huawei.secure.android.common.util.SafeString;

import java.util.ArrayList;
import java.util.List;

public class JsModel {
    public List<Action> actionList;

    public List<Event> eventList;

    public FlowAttributes flowAttributes;

    public Permissions permissions;

    public Secnario secnario;

    public VirtualAppAttributes virtualAppAttributes;

    /**
     * Both lists start empty, so a model with no events or actions still renders a handler with an
     * empty body.
     */
    public JsModel() {
        this.eventList = new ArrayList<>();
        this.actionList = new ArrayList<>();
    }

    public void setActionList(List<Action> actionList) {
        this.actionList = actionList;
    }

    public void setEventList(List<Event> eventList) {
        this.eventList = eventList;
    }

    public void setFlowAttributes(FlowAttributes flowAttributes) {
        this.flowAttributes = flowAttributes;
    }

    public void setPermissions(Permissions permissions) {
        this.permissions = permissions;
    }

    public void setSecnario(Secnario secnario) {
        this.secnario = secnario;
    }

    public void setVirtualAppAttributes(VirtualAppAttributes virtualAppAttributes) {
        this.virtualAppAttributes = virtualAppAttributes;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // A missing block renders as an empty string but keeps its newline, so the section layout
        // stays fixed.
        stringBuilder.append(this.secnario == null ? "" : this.secnario.toJsFormat());
        stringBuilder.append("\n");

        stringBuilder.append(this.permissions == null ? "" : this.permissions.toString());
        stringBuilder.append("\n");

        stringBuilder.append(
                this.virtualAppAttributes == null ? "" : this.virtualAppAttributes.toJsFormat());
        stringBuilder.append("\n");

        stringBuilder.append(this.flowAttributes == null ? "" : this.flowAttributes.toString());
        stringBuilder.append("\n");

        for (Event event : this.eventList) {
            // Manual events use the fixed name event_manualEvent, and others get
            // event_<type>_var_<id prefix>. For example, type deviceEvent with id ab12cd gives
            // event_deviceEvent_var_ab12, and id x9 gives event_deviceEvent_var_x9. Events
            // matching on those parts share a name.
            if ("manualEvent".equals(event.getType())) {
                stringBuilder.append("event_manualEvent = {\n");
            } else {
                // the variable suffix uses at most the first four characters of the event id
                stringBuilder
                        .append("event_")
                        .append(event.type)
                        .append("_var_")
                        .append(
                                event.getId().length() < 4
                                        ? event.getId()
                                        : SafeString.substring(event.getId(), 0, 4));
                stringBuilder.append(" = {");
                stringBuilder.append("\n");
            }
            // The event text is followed by a comma and the handler property, which closes the
            // object opened above.
            stringBuilder.append(event.toString());
            stringBuilder.append(",\n");
            stringBuilder.append("handler: onDefaultHandler\n}\n");
            stringBuilder.append("\n");
        }

        stringBuilder.append("var result = {};\n");
        stringBuilder.append("function onDefaultHandler(event){\n");
        // All events share this one handler, so firing any event runs every action.
        for (Action action : this.actionList) {
            stringBuilder.append(action.toString());
            stringBuilder.append("\n");
        }
        stringBuilder.append("}\n");

        // An empty fun_actionDelayMock function always ends the script.
        stringBuilder.append("function fun_actionDelayMock(event){}\n");
        return stringBuilder.toString();
    }
}
