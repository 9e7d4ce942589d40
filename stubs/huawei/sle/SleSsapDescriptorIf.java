// Stand-in for the host system's SLE (short-range radio) SDK: this machine has no SLE radio.
package huawei.sle;

public class SleSsapDescriptorIf {
    private byte[] value;

    public byte[] getValue() {
        return value;
    }

    public boolean setValue(byte[] value) {
        this.value = value;
        return true;
    }
}
