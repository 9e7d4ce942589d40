/*
 * Computes sunrise and sunset in epoch milliseconds for a timestamp and location, and sets state
 * by whether the timestamp lies between them. calculate works in days since J2000_MILLIS. From
 * there it derives the mean anomaly, a centre correction, the ecliptic longitude and the solar
 * transit nearest the timestamp. It then finds the hour angle at which the sun reaches the
 * SUN_ALTITUDE_RAD altitude. Each call overwrites the result fields of the one instance from
 * getInstance, so read them straight after calculate.
 */
package unnamed;

public class SunCalculator {
    public static final float DEG_TO_RAD = 0.017453292f;
    public static final float SUN_ALTITUDE_RAD = -0.10471976f;
    public static SunCalculator instance;
    public long sunriseMillis;
    public long sunsetMillis;
    public static final long J2000_MILLIS = 946728000000L;
    public static final float JULIAN_CORRECTION = 0.0009f;
    public static final float ECCENTRICITY_TERM = 0.0334196f;
    public static final float SECOND_TERM = 0.000349066f;
    public static final float THIRD_TERM = 5.236E-6f;
    public static final float OBLIQUITY = 0.4092797f;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_ALWAYS_DAY = 1;
    public int state = 0;

    public SunCalculator() {
    }

    public static SunCalculator getInstance() {
        // Created on the first call and reused afterwards.
        if (instance == null) {
            instance = new SunCalculator(0);
        }
        return instance;
    }

    public void calculate(long timestamp, double latitude, double longitude) {
        // days elapsed since J2000_MILLIS
        float days = (timestamp - J2000_MILLIS) / 8.64E7f;
        float meanAnomaly = 0.01720197f * days + 6.24006f;
        double anomaly = meanAnomaly;
        double center = Math.sin(anomaly) * ECCENTRICITY_TERM + anomaly;
        center = Math.sin(2.0f * meanAnomaly) * SECOND_TERM + center;
        double eclipticLongitude = Math.sin(meanAnomaly * 3.0f) * THIRD_TERM + center + 1.796593063d + 3.141592653589793d;
        double longitudeFraction = (-longitude) / 360.0d;
        // Dividing longitude by 360 turns degrees into a fraction of a day. For example, longitude
        // 90 gives -0.25, moving transit a quarter day earlier.
        double transit = Math.round(days - JULIAN_CORRECTION - longitudeFraction) + JULIAN_CORRECTION + longitudeFraction;
        double solarTransit = Math.sin(anomaly) * 0.0053d + transit;
        solarTransit = Math.sin(2.0d * eclipticLongitude) * (-0.0069d) + solarTransit;
        double asin = Math.asin(Math.sin(OBLIQUITY) * Math.sin(eclipticLongitude));
        double latitudeRad = DEG_TO_RAD * latitude;
        double hourAngleCos = (Math.sin(-0.10471975803375244d) - (Math.sin(asin) * Math.sin(latitudeRad))) / (Math.cos(asin) * Math.cos(latitudeRad));
        // No hour angle exists because the sun stays below the altitude, so both times become -1.
        if (hourAngleCos >= 1.0d) {
            this.state = 1;
            this.sunriseMillis = -1L;
            this.sunsetMillis = -1L;
        } else if (hourAngleCos <= -1.0d) {
            this.state = 0;
            this.sunriseMillis = -1L;
            this.sunsetMillis = -1L;
        } else {
            // Gives half the time above the altitude as a fraction of a day. A cosine of 0 gives
            // 0.25, placing sunrise and sunset six hours either side of transit.
            double acos = (float) (Math.acos(hourAngleCos) / 6.283185307179586d);
            this.sunsetMillis = Math.round((solarTransit + acos) * 8.64E7d) + J2000_MILLIS;
            long round = Math.round((solarTransit - acos) * 8.64E7d) + J2000_MILLIS;
            this.sunriseMillis = round;
            long sunset = this.sunsetMillis;
            // State is 1 unless timestamp lies strictly between round and sunsetMillis.
            if (round >= timestamp || sunset <= timestamp) {
                this.state = 1;
            } else {
                this.state = 0;
            }
        }
    }

    /**
     * Does the same as the no-argument constructor. getInstance uses this one.
     */
    public SunCalculator(int i) {
    }
}
