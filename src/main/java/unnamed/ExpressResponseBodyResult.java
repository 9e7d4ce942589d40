/*
 * Maps the "result" object of the express list reply onto nested classes that fastjson fills from
 * the JSON keys matching the field names. The path to the parcels runs groups, subGroups,
 * itemGroups, statusGroup, statusItems, itemLists, details. Every level is a plain field with no
 * initial value, so any level missing from the reply is null, and a reader must check each one
 * before stepping down. The classes only hold data; none of them validates or changes what was
 * parsed.
 */
package unnamed;

import java.util.List;

/**
 * The "result" part of the express list reply, parsed by fastjson. ExpressInfoListTask reads the
 * first group, sub-group, item group and item list, whose details are the parcels.
 */
public class ExpressResponseBodyResult {
    /**
     * Null when the reply has no groups key; an empty list when it has an empty array.
     */
    public List<Group> groups;

    public List<Group> getGroups() {
        return groups;
    }

    /**
     * Group of the reply.
     */
    public static class Group {
        /**
         * Null when a group carries no subGroups key, the same as at every other level.
         */
        public List<SubGroup> subGroups;

        public List<SubGroup> getSubGroups() {
            return subGroups;
        }

        /**
         * Sub-group of the reply.
         */
        public static class SubGroup {
            /**
             * A sub-group can list several item groups; only the JSON key itemGroups ties this
             * field to the reply.
             */
            public List<ItemGroup> itemGroups;

            public List<ItemGroup> getItemGroups() {
                return itemGroups;
            }

            /**
             * Item group of the reply.
             */
            public static class ItemGroup {
                /**
                 * A single object, not a list, so an item group holds at most one status group.
                 */
                public StatusGroup statusGroup;

                public StatusGroup getStatusGroup() {
                    return statusGroup;
                }

                /**
                 * Status group of the reply.
                 */
                public static class StatusGroup {
                    /**
                     * Also a single object; the lists of parcels start only at the level below it.
                     */
                    public StatusItems statusItems;

                    public StatusItems getStatusItems() {
                        return statusItems;
                    }

                    /**
                     * Status items of the reply.
                     */
                    public static class StatusItems {
                        /**
                         * Each page list in this field has its own total count.
                         */
                        public List<ItemList> itemLists;

                        public List<ItemList> getItemLists() {
                            return itemLists;
                        }

                        /**
                         * One page of parcels with the total count on the server.
                         */
                        public static class ItemList {
                            /**
                             * The number of parcels on the server, not the size of details; 0 when
                             * the key is absent.
                             */
                            public int totalCount;

                            /**
                             * Holds only this page's parcels, so its size may be smaller than
                             * totalCount.
                             */
                            public List<ExpressDetail> details;

                            public int getTotalCount() {
                                return totalCount;
                            }

                            public List<ExpressDetail> getDetails() {
                                return details;
                            }

                            /**
                             * One parcel.
                             */
                            public static class ExpressDetail {
                                /**
                                 * Plain strings as sent, with no format checked on any of these
                                 * fields.
                                 */
                                public String phoneNum;

                                public String trackingNum;

                                public String expressMessage;

                                public CompanyInfo companyInfo;

                                /**
                                 * Raw status text from the reply, not mapped to any enum here.
                                 */
                                public String status;

                                public String expressName;

                                public String expressSign;

                                public String expressCode;

                                public String address;

                                /**
                                 * The time stays a string as sent; nothing here parses it into a
                                 * date.
                                 */
                                public String expressTime;

                                /**
                                 * Trace steps in the order of the reply's array, or null when the
                                 * key is absent.
                                 */
                                public List<ExpressTraceItem> traceList;

                                public String getPhoneNum() {
                                    return phoneNum;
                                }

                                public String getTrackingNum() {
                                    return trackingNum;
                                }

                                public String getExpressMessage() {
                                    return expressMessage;
                                }

                                public CompanyInfo getCompanyInfo() {
                                    return companyInfo;
                                }

                                public String getStatus() {
                                    return status;
                                }

                                public String getExpressName() {
                                    return expressName;
                                }

                                public String getExpressSign() {
                                    return expressSign;
                                }

                                public String getExpressCode() {
                                    return expressCode;
                                }

                                public String getAddress() {
                                    return address;
                                }

                                public String getExpressTime() {
                                    return expressTime;
                                }

                                public List<ExpressTraceItem> getTraceList() {
                                    return traceList;
                                }

                                /**
                                 * Courier company of the parcel.
                                 */
                                public static class CompanyInfo {
                                    /**
                                     * The company icon sits two objects deep, at
                                     * companyInfo.companyList.iconUrl, and either level may be
                                     * null.
                                     */
                                    public CompanyList companyList;

                                    public CompanyList getCompanyList() {
                                        return companyList;
                                    }

                                    /**
                                     * Company entry with its icon.
                                     */
                                    public static class CompanyList {
                                        public String iconUrl;

                                        public String getIconUrl() {
                                            return iconUrl;
                                        }
                                    }
                                }

                                /**
                                 * One step of the parcel's trace.
                                 */
                                public static class ExpressTraceItem {
                                    /**
                                     * The time and message of one step, both kept as the reply's
                                     * text.
                                     */
                                    public String time;

                                    public String message;

                                    public String getTime() {
                                        return time;
                                    }

                                    public String getMessage() {
                                        return message;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
