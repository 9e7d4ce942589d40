/*
 * Bean for a command message: a list of commands, each pairing a service id and a characteristic
 * id with a value of any type.
 */
package com.huawei.hilink.framework.templateui.dsl.template.base.model;

import java.util.List;

/**
 * 命令消息内容模型
 */
public class CommandModel {
    public List<Command> commands;

    public List<Command> getCommands() {
        return commands;
    }

    public void setCommands(List<Command> commands) {
        this.commands = commands;
    }

    public static class Command {
        public String serviceId;
        public String characterId;
        /**
         * Typed as Object, so each command can carry whatever value type the target characteristic
         * takes.
         */
        public Object value;

        public String getCharacterId() {
            return characterId;
        }

        public String getServiceId() {
            return serviceId;
        }

        public Object getValue() {
            return value;
        }

        public void setCharacterId(String characterId) {
            this.characterId = characterId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public void setValue(Object value) {
            this.value = value;
        }
    }
}
