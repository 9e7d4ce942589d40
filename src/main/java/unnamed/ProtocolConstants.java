/*
 * Holds named integer constants written in hexadecimal.
 */
package unnamed;

public final class ProtocolConstants
{
    public final static int valueOne = 0x01;
    public final static int valueTwo = 0x02;
    /**
     * valueFourSecond, valueFourThird and valueFourFourth have this same value, and so do the
     * other repeated names.
     */
    public final static int valueFour = 0x04;
    public final static int valueTwenty = 0x14;
    /**
     * 0x70 is 112 in decimal.
     */
    public final static int valueOneTwelve = 0x70;
    public final static int valueFourSecond = 0x04;
    public final static int valueFourThird = 0x04;
    public final static int valueTwoSecond = 0x02;
    public final static int valueTwelve = 0x0c;
    public final static int valueEight = 0x08;
    public final static int valueThirtyTwo = 0x20;
    public final static int valueTwelveSecond = 0x0c;
    public final static int valueEightSecond = 0x08;
    public final static int valueFourFourth = 0x04;
    public final static int valueEightThird = 0x08;
}
