/*
 * Fastjson model of a voice result, nesting from code and description down through intents,
 * abilities, commands, a body and its template content to items that carry phone numbers. Each
 * level names its JSON key on the field and on both accessors. Every list and nested object starts
 * out as an empty instance, so a getter never returns null until parsing or a setter stores one.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class VoiceResult {
    @JSONField(name = "code")
    public String code;
    /**
     * The JSON key desc maps to the Java name description, here and on both accessors.
     */
    @JSONField(name = "desc")
    public String description;
    @JSONField(name = "resultIntents")
    public List<ResultIntent> resultIntents = new ArrayList();

    /**
     * The nested types are static, so each can be instantiated without an enclosing instance.
     */
    public static class ResultIntent {
        @JSONField(name = "abilities")
        public List<Ability> abilities = new ArrayList();

        /**
         * An ability carries a list of commands, and each command wraps one body.
         */
        public static class Ability {
            @JSONField(name = "commands")
            public List<Command> commands = new ArrayList();

            public static class Command {
                /**
                 * The body exists from construction, so getBody stays non-null until setBody is
                 * given null.
                 */
                @JSONField(name = "body")
                public Body2 body = new Body2();

                public static class Body2 {
                    @JSONField(name = "templateContent")
                    public TemplateContent templateContent = new TemplateContent();

                    public static class TemplateContent {
                        @JSONField(name = "items")
                        public List<Item> items = new ArrayList();

                        public static class Item {
                            /**
                             * The list starts empty, so an item that never gets a phoneNoList set
                             * still returns an empty list.
                             */
                            @JSONField(name = "phoneNoList")
                            public List<PhoneNumber> phoneNoList = new ArrayList();

                            /**
                             * Leaf of the structure: one phone number held as a string, so leading
                             * zeros or a plus sign stay as written.
                             */
                            public static class PhoneNumber {
                                @JSONField(name = "phoneNo")
                                public String phoneNo;

                                @JSONField(name = "phoneNo")
                                public String getPhoneNo() {
                                    return this.phoneNo;
                                }

                                @JSONField(name = "phoneNo")
                                public void setPhoneNo(String phoneNo) {
                                    this.phoneNo = phoneNo;
                                }
                            }

                            @JSONField(name = "phoneNoList")
                            public List<PhoneNumber> getPhoneNoList() {
                                return this.phoneNoList;
                            }

                            @JSONField(name = "phoneNoList")
                            public void setPhoneNoList(List<PhoneNumber> phoneNoList) {
                                // Stores the given list itself rather than a copy, so later
                                // changes by the caller show through getPhoneNoList.
                                this.phoneNoList = phoneNoList;
                            }
                        }

                        @JSONField(name = "items")
                        public List<Item> getItems() {
                            return this.items;
                        }

                        @JSONField(name = "items")
                        public void setItems(List<Item> items) {
                            this.items = items;
                        }
                    }

                    @JSONField(name = "templateContent")
                    public TemplateContent getTemplateContent() {
                        return this.templateContent;
                    }

                    @JSONField(name = "templateContent")
                    public void setTemplateContent(TemplateContent templateContent) {
                        this.templateContent = templateContent;
                    }
                }

                @JSONField(name = "body")
                public Body2 getBody() {
                    return this.body;
                }

                @JSONField(name = "body")
                public void setBody(Body2 Body) {
                    // Accepts null, after which getBody returns null and the eagerly created
                    // default is lost.
                    this.body = Body;
                }
            }

            @JSONField(name = "commands")
            public List<Command> getCommands() {
                return this.commands;
            }

            @JSONField(name = "commands")
            public void setCommands(List<Command> commands) {
                this.commands = commands;
            }
        }

        @JSONField(name = "abilities")
        public List<Ability> getAbilities() {
            return this.abilities;
        }

        @JSONField(name = "abilities")
        public void setAbilities(List<Ability> abilities) {
            this.abilities = abilities;
        }
    }

    /**
     * Code and description stay null until set, unlike the list and object fields.
     */
    @JSONField(name = "code")
    public String getCode() {
        return this.code;
    }

    @JSONField(name = "desc")
    public String getDescription() {
        return this.description;
    }

    @JSONField(name = "resultIntents")
    public List<ResultIntent> getResultIntents() {
        return this.resultIntents;
    }

    @JSONField(name = "code")
    public void setCode(String code) {
        this.code = code;
    }

    @JSONField(name = "desc")
    public void setDescription(String description) {
        this.description = description;
    }

    @JSONField(name = "resultIntents")
    public void setResultIntents(List<ResultIntent> resultIntents) {
        // Replaces the whole intent list; passing null makes getResultIntents return null.
        this.resultIntents = resultIntents;
    }
}
