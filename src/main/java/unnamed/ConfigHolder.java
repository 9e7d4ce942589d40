/*
 * A mutable holder for one public ConfigData value, which stays null until assigned.
 */
package unnamed;

public class ConfigHolder {
   public ConfigData config;
}
