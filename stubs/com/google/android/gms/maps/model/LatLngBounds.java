/*
 * Stand-in for Google Play services maps: a rectangle given by its south-west and north-east
 * corners (crossing the 180th meridian is not handled).
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    private LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean empty = true;
        private double minLat, minLon, maxLat, maxLon;

        private Builder() {
        }

        public Builder include(LatLng point) {
            if (empty) {
                minLat = maxLat = point.latitude;
                minLon = maxLon = point.longitude;
                empty = false;
            } else {
                minLat = Math.min(minLat, point.latitude);
                minLon = Math.min(minLon, point.longitude);
                maxLat = Math.max(maxLat, point.latitude);
                maxLon = Math.max(maxLon, point.longitude);
            }
            return this;
        }

        /** Throws IllegalStateException when no point was included. */
        public LatLngBounds build() {
            if (empty) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(minLat, minLon), new LatLng(maxLat, maxLon));
        }
    }
}
