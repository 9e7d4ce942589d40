/*
 * Single-method callback with three separate bit-flag constants that can be OR-combined.
 */
package unnamed;

public interface FlagCallback {
    int FLAG_1 = 0x01;
    int FLAG_2 = 0x02;
    int FLAG_4 = 0x04;
    
    void onFlag();
}
