/*
 * Mutable holder pairing an HMS Status with LocationSettingsStates. Both start null and change
 * only through the setters or the public fields, and the int constructor ignores its argument.
 */
package unnamed;

import com.huawei.hms.location.LocationSettingsStates;
import com.huawei.hms.support.api.client.Status;

public class LocationSettingsResult {
   public Status status;
   public LocationSettingsStates settingsStates;

   public LocationSettingsResult() {
   }

   public Status getStatus() {
      return this.status;
   }

   public LocationSettingsStates getSettingsStates() {
      return this.settingsStates;
   }

   public void setSettingsStates(LocationSettingsStates settingsStates) {
      this.settingsStates = settingsStates;
   }

   public void setStatus(Status status) {
      this.status = status;
   }

   public LocationSettingsResult(int i) {
   }
}
