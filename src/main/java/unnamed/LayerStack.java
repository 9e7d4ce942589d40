/*
 * Builds a four-layer protocol stack from a network config and gives it to the base class with the
 * exchange listener. The layers are, in order, a configured layer, a plain layer, a security layer
 * and a layer from an external factory. The second constructor builds the same layers inline and
 * passes its matcher to the security layer, so it bypasses the overridable factory methods.
 */
package unnamed;

public class LayerStack extends BaseLayerStack {
  public LayerStack(String str, NetworkConfig networkConfig, ExchangeListener exchangeListener) {
    super(exchangeListener);
    // The factory methods run from the constructor, so a subclass's overrides execute before that
    // subclass's own fields are initialized.
    setLayers(new Layer[]{createFirstLayer(networkConfig), createSecondLayer(networkConfig), createSecurityLayer(str, networkConfig), createThirdLayer(str, networkConfig)});
  }

  public Layer createFirstLayer(NetworkConfig networkConfig) {
    return new ConfiguredLayer(networkConfig);
  }

  public Layer createSecondLayer(NetworkConfig networkConfig) {
    return new PlainLayer();
  }

  public Layer createSecurityLayer(String str, NetworkConfig networkConfig) {
    return new SecurityLayer(str, false, networkConfig, null);
  }

  public Layer createThirdLayer(String str, NetworkConfig networkConfig) {
    return org.eclipse.californium.core.network.stack.a.C(str, networkConfig);
  }

  public LayerStack(String str, NetworkConfig networkConfig, ItemMatcher itemMatcher, ExchangeListener exchangeListener) {
    super(exchangeListener);
    setLayers(new Layer[]{new ConfiguredLayer(networkConfig), new PlainLayer(), new SecurityLayer(str, false, networkConfig, itemMatcher), org.eclipse.californium.core.network.stack.a.C(str, networkConfig)});
  }
}
