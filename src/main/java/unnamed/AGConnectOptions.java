package unnamed;

/**
 * Settings an app hands to AGConnectInstance.initialize; a set region policy overrides the one in
 * agconnect-services.json.
 */
public class AGConnectOptions {
    public RegionPolicy regionPolicy;
}
