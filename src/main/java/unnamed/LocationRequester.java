/*
 * Passes location requests held in a LocationRequestHolder to an NlpLocator and later removes
 * them; both paths check the holder's f() and g() results for null before using them.
 */
package unnamed;

public class LocationRequester {
    public NlpLocator locator = new NlpLocator();

    public LocationRequester() {

    }

    public void requestLocation(LocationRequestHolder locRequestHolder) {
        // A null f() ends the request after logging, so the locator is never called.
        if (locRequestHolder.f() == null) {
            LogPrinterFacade.logInfo("NLPProvider", "locationRequest is invalid");
            return;
        }

        LogPrinterFacade.logInfo("NLPProvider", "requestLocation, LocationRequest is " + locRequestHolder.d().toString());
        locator.c(locRequestHolder.f(), locRequestHolder.g());
    }

    public void removeLocation(LocationRequestHolder locRequestHolder) {
        if (locRequestHolder.g() != null) {
            locator.a(locRequestHolder.g());
        }

        if (locRequestHolder.f() != null) {
            LocationManager2.f().h(locRequestHolder.f());
        }
    }
}
