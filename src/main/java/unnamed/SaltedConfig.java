package unnamed;

public class SaltedConfig extends SpekeMessage {
    public String salt;

    public SaltedConfig() {
        super(0);
    }

    /**
     * Gets the salt member.
     *
     * @return Salt as a string
     */
    public String getSalt() {
        return salt;
    }

    /**
     * Sets the salt member.
     *
     * @param salt the salt to set
     */
    public void setSalt(String salt) {
        this.salt = salt;
    }

    /**
     * The int argument is ignored. Both constructors pass 0 to the superclass and leave salt null.
     */
    public SaltedConfig(int i) {
        super(0);
    }
}
