// Stand-in for the MoEngage SDK's GeoLocation: a latitude/longitude pair compared by value.
package com.moe.pushlibrary.models;

public class GeoLocation {
    public double latitude;
    public double longitude;

    public GeoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GeoLocation)) return false;
        GeoLocation other = (GeoLocation) o;
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
    }

    @Override
    public String toString() {
        return "GeoLocation(" + latitude + "," + longitude + ")";
    }
}
