package unnamed;

public final class PolyVector extends ArgArray
{
    public PolyVector(int size) {
        super(size);
    }

    /**
     * Vectors are equal when both have the same length and each pair of elements at the same index
     * matches by equalsTo. A null argument gives false.
     */
    public boolean equalsVector(PolyVector other) {
        if (other == null) {
            return false;
        }
        int len = this.elements.length;
        if (len != other.elements.length) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            if (!((Insn) this.get(i)).equalsTo((Insn) other.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The visitor sees the elements in index order.
     */
    public void applyTransform(Insn.Visitor visitor) {
        int size = this.elements.length;
        for (int i = 0; i < size; i++) {
            ((Insn) this.get(i)).accept(visitor);
        }
    }

    public Insn getElement(int index) {
        return (Insn) this.get(index);
    }

    public Insn getLastElement() {
        return (Insn) this.get(this.elements.length - 1);
    }

    public void setElement(int index, Insn value) {
        set(index, value);
    }

    /**
     * Each element is scaled into a new vector, and this vector is left unchanged. Null slots are
     * not set in the result.
     */
    public PolyVector scalarMultiply(int scalar) {
        int size = this.elements.length;
        PolyVector result = new PolyVector(size, 0);
        for (int i = 0; i < size; i++) {
            Insn elem = (Insn) this.get(i);
            if (elem != null) {
                result.set(i, elem.scale(scalar));
            }
        }
        // The result is immutable only when this vector is. Otherwise it stays mutable.
        if (!this.mutable) {
            result.mutable = false;
        }
        return result;
    }

    // The second argument is ignored.
    public PolyVector(int size, int ignored) {
        super(size);
    }
}
