/*
 * Holds the express list query as a tree of small objects. Each one is created eagerly, so a
 * caller can walk the getters and fill the tree without null checks. The JSON keys follow the
 * getter names: header.headerBody holds the client fields, and body.groups[].subGroups[].itemGroup
 * holds stateGroup, extraGroup and pageGroup. The getters return the live lists, so the builder
 * adds entries through them. Filter values and page numbers travel as JSON text inside string
 * fields, not as nested objects.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Request model of the express (parcel) list query, serialised by fastjson through its getters.
 * Built by ExpressInfoListTask: a header with the client's identity and a body of groups that carry
 * the state filters, extra parameters and the page parameter.
 */
public class ExpressRequest {
    /**
     * Created with the request, so getHeader never returns null and the header always appears in
     * the output.
     */
    public RequestHeader header = new RequestHeader();

    public RequestBody2 body = new RequestBody2();

    public RequestHeader getHeader() {
        return header;
    }

    public RequestBody2 getBody() {
        return body;
    }

    /**
     * Request header.
     */
    public static class RequestHeader {
        /**
         * Created eagerly, so callers can set identity fields through getHeaderBody without
         * creating it first.
         */
        public HeaderBody headerBody = new HeaderBody();

        public HeaderBody getHeaderBody() {
            return headerBody;
        }

        /**
         * Identity of the client sending the request.
         */
        public static class HeaderBody {
            /**
             * The string fields stay null until set, and fastjson by default leaves null fields
             * out of the JSON.
             */
            private String uid;

            /**
             * Defaults to 0 when never set, and unlike the string fields, 0 is still written out.
             */
            private int appType;

            private String appVersionCode;

            private String systemVersion;

            private String osVersion;

            private String osApiVersion;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public int getAppType() {
                return appType;
            }

            public void setAppType(int appType) {
                this.appType = appType;
            }

            public String getAppVersionCode() {
                return appVersionCode;
            }

            public void setAppVersionCode(String appVersionCode) {
                this.appVersionCode = appVersionCode;
            }

            public String getSystemVersion() {
                return systemVersion;
            }

            public void setSystemVersion(String systemVersion) {
                this.systemVersion = systemVersion;
            }

            public String getOsVersion() {
                return osVersion;
            }

            public void setOsVersion(String osVersion) {
                this.osVersion = osVersion;
            }

            public String getOsApiVersion() {
                return osApiVersion;
            }

            public void setOsApiVersion(String osApiVersion) {
                this.osApiVersion = osApiVersion;
            }
        }
    }

    /**
     * Request body: a list of groups.
     */
    public static class RequestBody2 {
        /**
         * Starts empty, so a request with no group sends an empty groups array.
         */
        public List<RequestBodyGroup> groups = new ArrayList<>();

        /**
         * Returns the list itself, so entries the caller adds become part of the request.
         */
        public List<RequestBodyGroup> getGroups() {
            return groups;
        }

        /**
         * One group of the body.
         */
        public static class RequestBodyGroup {
            /**
             * Each group's sub-groups start as an empty list that the caller fills through
             * getSubGroups.
             */
            public List<RequestBodySubGroup> subGroups = new ArrayList<>();

            public List<RequestBodySubGroup> getSubGroups() {
                return subGroups;
            }

            /**
             * Sub-group holding one item group.
             */
            public static class RequestBodySubGroup {
                /**
                 * Exactly one item group per sub-group, present from construction.
                 */
                public RequestBodyItemGroup itemGroup = new RequestBodyItemGroup();

                public RequestBodyItemGroup getItemGroup() {
                    return itemGroup;
                }

                /**
                 * State filters, extra parameters and page parameters of the query.
                 */
                public static class RequestBodyItemGroup {
                    /**
                     * All three parts exist from the start, so each one appears in the JSON even
                     * when its list is empty.
                     */
                    public RequestStateGroup stateGroup = new RequestStateGroup();

                    public RequestExtraGroup extraGroup = new RequestExtraGroup();

                    public RequestPageGroup pageGroup = new RequestPageGroup();

                    public RequestStateGroup getStateGroup() {
                        return stateGroup;
                    }

                    public RequestExtraGroup getExtraGroup() {
                        return extraGroup;
                    }

                    public RequestPageGroup getPageGroup() {
                        return pageGroup;
                    }

                    /**
                     * State filters.
                     */
                    public static class RequestStateGroup {
                        /**
                         * Each entry becomes one object in the states array of the JSON.
                         */
                        public List<states> states = new ArrayList<>();

                        public List<states> getStates() {
                            return states;
                        }

                        /**
                         * One state filter; its parameter is a JSON text such as {"state":"FINISH"}.
                         */
                        public static class states {
                            /**
                             * Set only by the constructor and never changed; the JSON text is sent
                             * as an escaped string value, not as an object.
                             */
                            private String stateParam;

                            public states(String stateParam) {
                                this.stateParam = stateParam;
                            }

                            public String getStateParam() {
                                return stateParam;
                            }
                        }
                    }

                    /**
                     * Extra parameters.
                     */
                    public static class RequestExtraGroup {
                        /**
                         * Entries are written as empty JSON objects, since RequestExtraItem has no
                         * properties.
                         */
                        public List<RequestExtraItem> items = new ArrayList<>();

                        public List<RequestExtraItem> getItems() {
                            return items;
                        }

                        /**
                         * One extra parameter; sent empty.
                         */
                        public static class RequestExtraItem {
                        }
                    }

                    /**
                     * Page parameters.
                     */
                    public static class RequestPageGroup {
                        /**
                         * Each page parameter is created empty, and its value is set afterwards
                         * through setPageParam.
                         */
                        public List<RequestBodyPageParam> pageParams = new ArrayList<>();

                        public List<RequestBodyPageParam> getPageParams() {
                            return pageParams;
                        }

                        /**
                         * Page parameter as JSON text, such as {"pageNo":"0"}.
                         */
                        public static class RequestBodyPageParam {
                            /**
                             * Null until setPageParam is called; while null, fastjson leaves the
                             * key out.
                             */
                            private String pageParam;

                            public String getPageParam() {
                                return pageParam;
                            }

                            public void setPageParam(String pageParam) {
                                this.pageParam = pageParam;
                            }
                        }
                    }
                }
            }
        }
    }
}
