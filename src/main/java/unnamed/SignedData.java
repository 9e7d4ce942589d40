/*
 * Pairs a SlotPair with a Signer3. sign signs only the pair's first element and produces a fresh
 * signature on each call.
 */
package unnamed;

public class SignedData {

    public SlotPair tbs;
    public Signer3 signer;

    public SignedData(SlotPair tbs, Signer3 signer) {
        this.tbs = tbs;
        this.signer = signer;
    }

    public byte[] sign() {
        return signer.sign(tbs.getFirst());
    }

    public SlotPair getTbs() {
        return tbs;
    }
}
