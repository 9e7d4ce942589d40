/*
 * Holds a device id, an error code, message and session ids, and a nested NlpResultsBean. That
 * bean holds an intent, a domain code, a pricision value, a finished flag and a list of
 * ActionListBean entries. Each entry pairs an action name with a SlotsBean of string slots such as
 * start, end and default end times, target, value, percentValue and repeat settings. Only the five
 * top-level fields carry @Keep. Everything else is a plain getter and setter holder with no
 * defaults, so each level reads null until set.
 */
package com.huawei.wisefunction.action.bean;

import androidx.annotation.Keep;

import java.util.List;

public class ActionJumpInfo {
    @Keep
    private String deviceId;
    @Keep
    private String errorCode;
    @Keep
    private String hwMsgId;
    @Keep
    private String hwSessionId;
    /**
     * Null until set; callers walking from nlpResults to actionList to slots must check each level
     * for null, since nothing here creates them.
     */
    @Keep
    private NlpResultsBean nlpResults;

    public static class NlpResultsBean {
        private List<ActionListBean> actionList;
        private String domainCode;
        private String intent;
        /**
         * Primitive, so it reads false when never set, and an absent value cannot be told apart
         * from false.
         */
        private boolean isFinished;
        private String pricision;

        public static class ActionListBean {
            private String actName;
            private SlotsBean slots;

            /**
             * Every slot, even percentValue and isRepeat, is a String; turning them into numbers
             * or booleans is left to callers.
             */
            public static class SlotsBean {
                private String action;
                private String defaultEndTime;
                private String endTime;
                private String isRepeat;
                private String percentValue;
                private String repeatMode;
                private String startTime;
                private String target;
                private String value;

                public String getAction() {
                    return this.action;
                }

                public void setAction(String action) {
                    this.action = action;
                }

                public String getDefaultEndTime() {
                    return this.defaultEndTime;
                }

                public void setDefaultEndTime(String defaultEndTime) {
                    this.defaultEndTime = defaultEndTime;
                }

                public String getEndTime() {
                    return this.endTime;
                }

                public void setEndTime(String endTime) {
                    this.endTime = endTime;
                }

                public String getIsRepeat() {
                    return this.isRepeat;
                }

                public void setIsRepeat(String isRepeat) {
                    this.isRepeat = isRepeat;
                }

                public String getPercentValue() {
                    return this.percentValue;
                }

                public void setPercentValue(String percentValue) {
                    this.percentValue = percentValue;
                }

                public String getRepeatMode() {
                    return this.repeatMode;
                }

                public void setRepeatMode(String repeatMode) {
                    this.repeatMode = repeatMode;
                }

                public String getStartTime() {
                    return this.startTime;
                }

                public void setStartTime(String startTime) {
                    this.startTime = startTime;
                }

                public String getTarget() {
                    return this.target;
                }

                public void setTarget(String target) {
                    this.target = target;
                }

                public String getValue() {
                    return this.value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            public String getActName() {
                return this.actName;
            }

            public void setActName(String actName) {
                this.actName = actName;
            }

            public SlotsBean getSlots() {
                return this.slots;
            }

            public void setSlots(SlotsBean slots) {
                this.slots = slots;
            }
        }

        public String getIntent() {
            return this.intent;
        }

        public void setIntent(String intent) {
            this.intent = intent;
        }

        public String getDomainCode() {
            return this.domainCode;
        }

        public void setDomainCode(String domainCode) {
            this.domainCode = domainCode;
        }

        public String getPricision() {
            return this.pricision;
        }

        public void setPricision(String pricision) {
            this.pricision = pricision;
        }

        public boolean isIsFinished() {
            return this.isFinished;
        }

        public void setIsFinished(boolean isFinished) {
            this.isFinished = isFinished;
        }

        /**
         * Returns the stored list itself, or null if never set; changes through it affect this
         * bean.
         */
        public List<ActionListBean> getActionList() {
            return this.actionList;
        }

        public void setActionList(List<ActionListBean> actionList) {
            this.actionList = actionList;
        }
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getHwMsgId() {
        return this.hwMsgId;
    }

    public void setHwMsgId(String hwMsgId) {
        this.hwMsgId = hwMsgId;
    }

    public String getHwSessionId() {
        return this.hwSessionId;
    }

    public void setHwSessionId(String hwSessionId) {
        this.hwSessionId = hwSessionId;
    }

    public NlpResultsBean getNlpResults() {
        return this.nlpResults;
    }

    public void setNlpResults(NlpResultsBean nlpResults) {
        this.nlpResults = nlpResults;
    }

    /**
     * The error code is held as a String, so callers compare text rather than numbers.
     */
    public String getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
