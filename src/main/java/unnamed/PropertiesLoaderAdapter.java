package unnamed;

import com.huawei.wisefunction.virtual.utils.DeployedVisitor;
import com.huawei.wisefunction.virtual.utils.RemainingJsCutOver;

import java.util.Properties;

/**
 * DeployedVisitor adapter that forwards [accept] calls to [RemainingJsCutOver.cutOverDeployedApp].
 */
public final class PropertiesLoaderAdapter implements DeployedVisitor<Properties, String> {

  public PropertiesLoaderAdapter() {}

  /**
   * The int argument is ignored; both constructors give the same instance state.
   */
  public PropertiesLoaderAdapter(int i) {}

  /**
   * Forwards the call to [RemainingJsCutOver.cutOverDeployedApp].
   *
   * @param properties The properties to cut over.
   * @param name       The name passed along with the properties.
   */
  @Override
  public final void accept(Properties properties, String name) {
    // Both arguments are passed on unchanged, with no checks here.
    RemainingJsCutOver.cutOverDeployedApp(properties, name);
  }
}
