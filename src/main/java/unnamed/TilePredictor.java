/*
 * Predicts which neighboring map tiles a position is heading toward, measured from the center of
 * its current tile. getNeighborTileIds takes the bearing from the tile center to the location,
 * picks the quadrant it falls in and the three bearings that bound it, projects a point 500 meters
 * from the center along each bearing with an ellipsoidal direct geodesic, and encodes each point
 * back to a tile id. Both fields are public and are read on each call, so changing them changes
 * the next prediction.
 */
package unnamed;

public class TilePredictor {
    public Long tileId;
    public DoublePair location;

    public TilePredictor(Long tileId, DoublePair location) {
        this.tileId = tileId;
        this.location = location;
    }

    /**
     * Returns one tile id per chosen bearing, in bearing order.
     */
    public Long[] getNeighborTileIds() {
        double[] bearingList;
        DoublePair currentTileCenter = TileUtils.toLocation(tileId);
        DoublePair myLocation = this.location;

        // Initial great-circle bearing from the tile center to the location, with x read as
        // latitude and y as longitude, both in degrees.
        double lat1 = Math.toRadians(currentTileCenter.x);
        double lat2 = Math.toRadians(myLocation.x);
        double deltaLon = Math.toRadians(myLocation.y - currentTileCenter.y);
        double x = Math.sin(deltaLon) * Math.cos(lat2);
        double y = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(deltaLon);
        // 这个对大地的偏角说明，如果是0°是偏正北去的，而大于0°偏东，而小于0偏西（180到360）
        double mybearing = Math.toDegrees(Math.atan2(x, y));
        // atan2 yields -180 to 180 degrees; adding 360 and taking the remainder maps it into 0 up
        // to 360. For example, -30 becomes 330, which selects bearings 270, 315 and 360.
        mybearing = (mybearing+360) % 360;
        if (mybearing < 0 || mybearing > 360) {
            LogFacade.D("TileIdPrediction", "illegal degree, return null");
            bearingList = new double[]{};
        } else if (0 <= mybearing && mybearing < 90) {
            bearingList = new double[]{0, 45, 90};
        } else if (90 <= mybearing && mybearing < 180) {
            bearingList = new double[]{90, 135, 180};
        } else if (180 <= mybearing && mybearing < 270) {
            bearingList = new double[]{180, 225, 270};
        } else {
            // else 270 <= mybearing && mybearing < 360
            bearingList = new double[]{270, 315, 360};
        }



        DoublePair[] neighborLocations = new DoublePair[bearingList.length];
        // 已知经纬度a1、带方向角b1和距离d，求另一点坐标a2
        for (int i = 0; i < bearingList.length; i++) {
            DoublePair neighborLocation;
            double bearing = bearingList[i];
            double initialBearing = bearing;
            // Each neighbor point lies 500 meters from the tile center, in the same unit as the
            // axis lengths below.
            double distance = 500;

            // a: 地球半长轴
            double a = 6378137;
            // f: 地球扁率
            double f = 0.003352810664;
            double b = 6356752.3142;

            double faLng = currentTileCenter.y;
            double faLat = currentTileCenter.x;
            double s = distance;
            // α1 转换成弧度
            double alpha1 = Math.toRadians(initialBearing);
            double sinAlpha1 = Math.sin(alpha1);
            double cosAlpha1 = Math.cos(alpha1);

            // Reduced latitude of the start point on the flattened ellipsoid, feeding the
            // iterative direct geodesic solution below.
            double tanU1 = (1 - f) * Math.tan(Math.toRadians(faLat));
            double cosU1 = 1 / Math.sqrt((1 + tanU1 * tanU1));
            double sinU1 = tanU1 * cosU1;

            double sigma1 = Math.atan2(tanU1, cosAlpha1);
            double sinAlpha = cosU1 * sinAlpha1;
            double cosSqAlpha = 1 - sinAlpha * sinAlpha;
            double u2 = cosSqAlpha * (a * a - b * b) / (b * b);
            double A = 1 + u2 / 16384 * (4096 + u2 * (-768 + u2 * (320 - 175 * u2)));
            double B = u2 / 1024 * (256 + u2 * (-128 + u2 * (74 - 47 * u2)));

            double cos2SigmaM = 0;
            double sinSigma = 0;
            double cosSigma = 0;
            double sigma = s / (b * A), sigmaP = 2 * Math.PI;
            // Iterates the arc length on the auxiliary sphere until successive values differ by at
            // most 1e-12 radians; sigmaP starts at 2π, so the loop runs at least once.
            while (Math.abs(sigma - sigmaP) > 1e-12) {
                cos2SigmaM = Math.cos(2 * sigma1 + sigma);
                sinSigma = Math.sin(sigma);
                cosSigma = Math.cos(sigma);

                double delta_sigma = B * sinSigma * (cos2SigmaM + B / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM) - (B / 6) * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
                sigmaP = sigma;
                sigma = s / (b * A) + delta_sigma;
            }

            // phi2: 要求的纬度（弧度）
            double phi2 = Math.atan2((sinU1 * cosSigma + cosU1 * sinSigma * cosAlpha1), (1 - f) * Math.sqrt(sinAlpha * sinAlpha + (sinU1 * sinSigma - cosU1 * cosSigma * cosAlpha1) * (sinU1 * sinSigma - cosU1 * cosSigma * cosAlpha1)));

            double lambda = Math.atan2(sinSigma * sinAlpha1, cosU1 * cosSigma - sinU1 * sinSigma * cosAlpha1);

            double l = f / 16 * cosSqAlpha * (4 + f * (4 - 3 * cosSqAlpha));
            // Longitude difference on the ellipsoid, corrected from the auxiliary-sphere value
            // lambda; adding the start longitude gives the neighbor's longitude.
            double L = lambda - (1 - l) * f * sinAlpha * (sigma + l * sinSigma * (cos2SigmaM + l * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));

            // Stored as latitude then longitude, matching how the tile center is read.
            neighborLocation = new DoublePair(Math.toDegrees(phi2), Math.toDegrees(L) + faLng);
            neighborLocations[i] = neighborLocation;
        }

        Long[] neighborTileIds = new Long[bearingList.length];
        for (int i = 0; i < bearingList.length; i++) {
            // The encoder receives longitude first, then latitude, with 15 as its third argument.
            neighborTileIds[i] = TileIdEncoder.encode(neighborLocations[i].y, neighborLocations[i].x, 15);
        }
        return neighborTileIds;
    }

}
