/*
 * Holds a logistics query response as plain data objects with no behaviour beyond field access.
 * The root keeps a list of LogisticsInfoItem. Each item carries counts, a service code, a list of
 * PackageInfoItem and a list of InactivePhoneInfo. Each package in turn points to two Interaction
 * link holders, a CabinetLocation and a list of tracking details. Every data field is public and
 * also has a getter and setter, and the androidx @Keep marks stop code shrinking from removing or
 * renaming those members.
 */
package com.huawei.wisefunction.action.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Used to save logistics information
 */

@SuppressWarnings(
    value = {"checkstyle:HiddenField", "checkstyle:JavadocMethod",
        "checkstyle:MagicNumber", "checkstyle:RedundantModifier",
        "checkstyle:JavadocVariable",
        "checkstyle:VisibilityModifier"
    }
)
public class HagExpressRsp {
    // This is null until set; setItems stores the given list reference as is, so later changes to
    // that list show through getItems.
    @Keep
    public List<LogisticsInfoItem> items;

    public List<LogisticsInfoItem> getItems() {
        return items;
    }

    public void setItems(List<LogisticsInfoItem> items) {
        this.items = items;
    }

    // Pairs one phone number with an inactive total; the fields default to null and 0 until set,
    // and nothing checks that the total is non-negative.
    public static class InactivePhoneInfo {
        @Keep
        public String phoneNo;

        @Keep
        public int inactiveTotal;

        public int getInactiveTotal() {
            return inactiveTotal;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setInactiveTotal(int inactiveTotal) {
            this.inactiveTotal = inactiveTotal;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }
    }

    // One result group: total and inTransitTotal are independent int counts, and nothing checks
    // that one bounds the other. Both lists stay null until set.
    public static class LogisticsInfoItem {
        @Keep
        public int total;

        @Keep
        public int inTransitTotal;

        @Keep
        public int serviceCode;

        @Keep
        public List<PackageInfoItem> packageInfoList;

        @Keep
        public List<InactivePhoneInfo> inactivePhoneNoList;

        public int getInTransitTotal() {
            return inTransitTotal;
        }

        public List<InactivePhoneInfo> getInactivePhoneNoList() {
            return inactivePhoneNoList;
        }

        public List<PackageInfoItem> getPackageInfoList() {
            return packageInfoList;
        }

        public int getServiceCode() {
            return serviceCode;
        }

        public int getTotal() {
            return total;
        }

        public void setInTransitTotal(int inTransitTotal) {
            this.inTransitTotal = inTransitTotal;
        }

        public void setInactivePhoneNoList(List<InactivePhoneInfo> inactivePhoneNoList) {
            this.inactivePhoneNoList = inactivePhoneNoList;
        }

        public void setPackageInfoList(List<PackageInfoItem> packageInfoList) {
            this.packageInfoList = packageInfoList;
        }

        public void setServiceCode(int serviceCode) {
            this.serviceCode = serviceCode;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    // Describes one package. Every value except isTracking and the nested objects is held as an
    // unparsed String, times and state included, and isTracking is an int rather than a boolean,
    // so readers must interpret these values themselves.
    public static class PackageInfoItem {
        @Keep
        public String trackingNo;

        @Keep
        public String operateTime;

        @Keep
        public String operateName;

        @Keep
        public String operateMessage;

        @Keep
        public int isTracking;

        @Keep
        public String cp;

        @Keep
        public String cpName;

        @Keep
        public String cabinetName;

        /**
         * The accessors for this field are getGetcode and setGetcode, built from the field name as
         * it stands.
         */
        @Keep
        public String getcode;

        @Keep
        public String address;

        @Keep
        public String onboxTime;

        @Keep
        public String state;

        @Keep
        public String vendor;

        @Keep
        public String vendorName;

        /**
         * This package-level phone number is a separate field from the numbers held in the parent
         * item's inactivePhoneNoList.
         */
        @Keep
        public String phoneNo;

        @Keep
        public String packageDescription;

        @Keep
        public String operateDescription;

        /**
         * Two links share the Interaction type, one here and one for the cabinet below; either may
         * be null.
         */
        @Keep
        public Interaction cpLink;

        @Keep
        public Interaction cabinetLink;

        @Keep
        public String cabinet;

        /**
         * Holds the cabinet's position as a separate object, so it is null unless set,
         * independently of cabinet and cabinetName.
         */
        @Keep
        public CabinetLocation cabinetLocation;

        /**
         * The elements are PackageTrackingDetailsInfoItem, which declares no fields, so this list
         * records only how many entries there are.
         */
        @Keep
        public List<PackageTrackingDetailsInfoItem> trackingDetails;

        public String getAddress() {
            return address;
        }

        public String getCabinet() {
            return cabinet;
        }

        public Interaction getCabinetLink() {
            return cabinetLink;
        }

        public CabinetLocation getCabinetLocation() {
            return cabinetLocation;
        }

        public String getCabinetName() {
            return cabinetName;
        }

        public String getCp() {
            return cp;
        }

        public Interaction getCpLink() {
            return cpLink;
        }

        public String getCpName() {
            return cpName;
        }

        public String getGetcode() {
            return getcode;
        }

        public int getIsTracking() {
            return isTracking;
        }

        public String getOnboxTime() {
            return onboxTime;
        }

        public String getOperateDescription() {
            return operateDescription;
        }

        public String getOperateMessage() {
            return operateMessage;
        }

        public String getOperateName() {
            return operateName;
        }

        public String getOperateTime() {
            return operateTime;
        }

        public String getPackageDescription() {
            return packageDescription;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public String getState() {
            return state;
        }

        public List<PackageTrackingDetailsInfoItem> getTrackingDetails() {
            return trackingDetails;
        }

        public String getTrackingNo() {
            return trackingNo;
        }

        public String getVendor() {
            return vendor;
        }

        public String getVendorName() {
            return vendorName;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCabinet(String cabinet) {
            this.cabinet = cabinet;
        }

        public void setCabinetLink(Interaction cabinetLink) {
            this.cabinetLink = cabinetLink;
        }

        public void setCabinetLocation(CabinetLocation cabinetLocation) {
            this.cabinetLocation = cabinetLocation;
        }

        public void setCabinetName(String cabinetName) {
            this.cabinetName = cabinetName;
        }

        public void setCp(String cp) {
            this.cp = cp;
        }

        public void setCpLink(Interaction cpLink) {
            this.cpLink = cpLink;
        }

        public void setCpName(String cpName) {
            this.cpName = cpName;
        }

        public void setGetcode(String getcode) {
            this.getcode = getcode;
        }

        public void setIsTracking(int isTracking) {
            this.isTracking = isTracking;
        }

        public void setOnboxTime(String onboxTime) {
            this.onboxTime = onboxTime;
        }

        public void setOperateDescription(String operateDescription) {
            this.operateDescription = operateDescription;
        }

        public void setOperateMessage(String operateMessage) {
            this.operateMessage = operateMessage;
        }

        public void setOperateName(String operateName) {
            this.operateName = operateName;
        }

        public void setOperateTime(String operateTime) {
            this.operateTime = operateTime;
        }

        public void setPackageDescription(String packageDescription) {
            this.packageDescription = packageDescription;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTrackingDetails(List<PackageTrackingDetailsInfoItem> trackingDetails) {
            this.trackingDetails = trackingDetails;
        }

        public void setTrackingNo(String trackingNo) {
            this.trackingNo = trackingNo;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }

        public void setVendorName(String vendorName) {
            this.vendorName = vendorName;
        }
    }

    public static class PackageTrackingDetailsInfoItem {
        // 预留
    }

    // Groups alternative ways to open a target: a deep link, a quick-app link and a web URL
    // string. Nothing here chooses among them or requires any of them to be set.
    public static class Interaction {
        @Keep
        public NativeAppLinkInteraction deepLink;

        @Keep
        public QuickAppLinkInteraction quickApp;

        @Keep
        public String webURL;

        public NativeAppLinkInteraction getDeepLink() {
            return deepLink;
        }

        public QuickAppLinkInteraction getQuickApp() {
            return quickApp;
        }

        public String getWebURL() {
            return webURL;
        }

        public void setDeepLink(NativeAppLinkInteraction deepLink) {
            this.deepLink = deepLink;
        }

        public void setQuickApp(QuickAppLinkInteraction quickApp) {
            this.quickApp = quickApp;
        }

        public void setWebURL(String webURL) {
            this.webURL = webURL;
        }
    }

    // Like QuickAppLinkInteraction below, this declares no fields, so an Interaction's deepLink
    // and quickApp record only whether they are present, not any content.
    public static class NativeAppLinkInteraction {
        // 预留
    }

    public static class QuickAppLinkInteraction {
        // 预留
    }

    // The four location values are independent Strings; latitude and longitude are not parsed or
    // range-checked, and any of the fields may be null.
    public static class CabinetLocation {
        @Keep
        public String poiId;

        @Keep
        public String latitude;

        @Keep
        public String longitude;

        @Keep
        public String locationSystem;

        public String getLatitude() {
            return latitude;
        }

        public String getLocationSystem() {
            return locationSystem;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getPoiId() {
            return poiId;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLocationSystem(String locationSystem) {
            this.locationSystem = locationSystem;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setPoiId(String poiId) {
            this.poiId = poiId;
        }
    }
}
