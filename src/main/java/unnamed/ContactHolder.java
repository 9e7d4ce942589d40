/*
 * Holds a list of contacts for fastjson binding. Each Contact maps addTime, contactId, name,
 * orderNo and phoneNo to the JSON keys of the same names. The @JSONField annotations sit on the
 * fields and on the getters and setters alike.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ContactHolder {
    /**
     * Stays null when the JSON has no contacts key. The setter stores the given list reference
     * as-is.
     */
    public List<Contact> contacts;

    public List<Contact> getContacts() { return this.contacts; }

    public void setContacts(List<Contact> paramList) {this.contacts = paramList;}

    public static class Contact {
        @JSONField(name = "addTime")
        public long addTime;
        @JSONField(name = "contactId")
        public String contactId;
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "orderNo")
        public int orderNo;
        @JSONField(name = "phoneNo")
        public String phoneNo;
        public String remark;

        @JSONField(name = "addTime")
        public long getAddTime() { return this.addTime; }

        @JSONField(name = "contactId")
        public String getContactId() { return this.contactId; }

        @JSONField(name = "name")
        public String getName() { return this.name; }

        @JSONField(name = "phoneNo")
        public String getPhoneNo() { return this.phoneNo; }

        @JSONField(name = "orderNo")
        public int getOrderNo() { return this.orderNo; }

        public String getRemark() {return this.remark; }

        @JSONField(name = "addTime")
        public void setAddTime(long paramLong) {this.addTime = paramLong; }
        @JSONField(name = "contactId")
        public void setContactId(String paramString) {this.contactId = paramString; }
        @JSONField(name = "name")
        public void setName(String paramString) {this.name = paramString; }
        @JSONField(name = "phoneNo")
        public void setPhoneNo(String paramString) {this.phoneNo = paramString; }
        @JSONField(name = "orderNo")
        public void setOrderNo(int paramInt) {this.orderNo = paramInt; }
        public void setRemark(String paramString) {this.remark = paramString; }
    }
}
