/*
 * Holds an array of commands, each with a service id, a character id and an arbitrary value, with
 * plain accessors and string forms that print every field.
 */
package com.huawei.hilink.framework.dsl.template.base.model;

import java.util.Arrays;

/**
 * CommandModel
 *
 */
public class CommandModel {
    public Command[] commands;

    public static class Command {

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

        public String serviceId;

        public String characterId;
        public Object value;

        @Override
        public String toString() {
            // The output labels use m-prefixed names that differ from the field names, and the
            // value is quoted whatever its type; for example, a value of 1 prints as mValue='1'.
            return "Command{" + "mServiceId='" + serviceId + '\'' + ", mCharacterId='" + characterId + '\'' + ", mValue='" + value + '\'' + '}';
        }
    }

    public Command[] getCommands() {
        return commands;
    }

    public void setCommands(Command[] commands) {
        this.commands = commands;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for a null array, so this does not throw when commands was
        // never set.
        return "CommandModel{" + "mCommands='" + Arrays.toString(commands) + '\'' + '}';
    }
}
