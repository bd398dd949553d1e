/*
 * Holds a point's latitude, longitude, distance and an optional address, and carries them across
 * Android parcels by writing and reading the four fields in one fixed order. The nested Unit enum
 * converts distances between metres, feet, kilometres and miles. Each constant keeps the same
 * factors, each giving how many of a unit equal one metre. Metres multiply straight by the target
 * factor; every other unit first divides by its own factor to get back to metres, then multiplies
 * by the target factor.
 */
package com.cyrizo.android.kernel.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

/**
 * LocationData contains lat/lng, distance and address information of a location.
 */
public class LocationData implements Parcelable {
    private double lat;
    private double lng;
    private double distance;
    private String address;

    /**
     * Construct a LocationData object
     * @param lat - Latitude
     * @param lng - Longitude
     * @param distance - Distance
     * @param address - Address string
     */
    public LocationData(double lat, double lng, double distance, String address) {
        this.lat = lat;
        this.lng = lng;
        this.distance = distance;
        // The address may be null; getAddress is marked Nullable, and Parcel.writeString and
        // readString carry a null string across a parcel.
        this.address = address;
    }

    /**
     * Construct  LocationData from a parcel
     * @param in - Parcel
     */
    public LocationData(Parcel in) {
        // These reads must keep the order used in writeToParcel: lat, lng, distance, address. The
        // first three are all doubles, so swapping two of them would not fail and would quietly
        // swap their values.
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.distance = in.readDouble();
        this.address = in.readString();
    }

    @Override
    public int describeContents() {
        // None of the fields holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeDouble(this.distance);
        dest.writeString(this.address);
    }

    /**
     * Android looks up this static CREATOR to rebuild a LocationData from a parcel; it hands the
     * parcel to the parcel constructor.
     */
    public static final Parcelable.Creator<LocationData> CREATOR = new Parcelable.Creator<LocationData>() {
        @Override
        public LocationData createFromParcel(Parcel in) {
            return new LocationData(in);
        }

        @Override
        public LocationData[] newArray(int size) {
            return new LocationData[size];
        }
    };

    /**
     * Return address of LocationData
     * @return String. Can be null
     */
    @Nullable public String getAddress() {
        return address;
    }

    /**
     * Return distance field
     * @return - Distance field
     */
    public double getDistance() {
        return distance;
    }

    /**
     * Return latitude field
     * @return - Latitude
     */
    public double getLat() {
        return lat;
    }

    /**
     * Return longitude field
     * @return - Longitude
     */
    public double getLng() {
        return lng;
    }

    /**
     * Unit used to measure distances
     */
    public enum Unit {

        /**
         *1 metres, by definition
         */
        METRES {
            // Each factor is how many of that unit make up one metre; the other three constants
            // repeat the same four values.
            private static final double METRES_VALUE = 1;
            private static final double FEET_VALUE = 3.28084;
            private static final double KILOMETRES_VALUE = 0.001;
            private static final double MILES_VALUE = 0.000621371;

            @Override
            public double toMetres(double distance) {
                return distance * METRES_VALUE;
            }

            @Override
            public double toFeet(double distance) {
                // For example, 100 metres times 3.28084 gives 328.084 feet.
                return distance * FEET_VALUE;
            }

            @Override
            public double toKilometres(double distance) {
                return distance * KILOMETRES_VALUE;
            }

            @Override
            public double toMiles(double distance) {
                return distance * MILES_VALUE;
            }
        },
        /**
         * 1 metres * 3.28084
         */
        FEET {
            private static final double METRES_VALUE = 1;
            private static final double FEET_VALUE = 3.28084;
            private static final double KILOMETRES_VALUE = 0.001;
            private static final double MILES_VALUE = 0.000621371;

            @Override
            public double toFeet(double distance) {
                // The input is already in feet, so it is returned unchanged.
                return distance;
            }

            @Override
            public double toMetres(double distance) {
                // Dividing by the feet-per-metre factor undoes it: 328.084 feet divided by 3.28084
                // gives 100 metres.
                return distance / FEET_VALUE;
            }

            @Override
            public double toKilometres(double distance) {
                // The value goes through metres first: 3280.84 feet gives 1000 metres, and times
                // 0.001 gives 1 kilometre.
                return toMetres(distance) * KILOMETRES_VALUE;
            }

            @Override
            public double toMiles(double distance) {
                return toMetres(distance) * MILES_VALUE;
            }
        },
        /**
         * 1 metres * 0.001
         */
        KILOMETRES {
            private static final double METRES_VALUE = 1;
            private static final double FEET_VALUE = 3.28084;
            private static final double KILOMETRES_VALUE = 0.001;
            private static final double MILES_VALUE = 0.000621371;

            @Override
            public double toKilometres(double distance) {
                return distance;
            }

            @Override
            public double toMetres(double distance) {
                // For example, 2 kilometres divided by 0.001 gives 2000 metres.
                return distance / KILOMETRES_VALUE;
            }

            @Override
            public double toFeet(double distance) {
                // 1 kilometre gives 1000 metres, and times 3.28084 gives 3280.84 feet.
                return toMetres(distance) * FEET_VALUE;
            }

            @Override
            public double toMiles(double distance) {
                return toMetres(distance) * MILES_VALUE;
            }
        },
        /**
         * 1 metres * 0.000621371
         */
        MILES {
            private static final double METRES_VALUE = 1;
            private static final double FEET_VALUE = 3.28084;
            private static final double KILOMETRES_VALUE = 0.001;
            private static final double MILES_VALUE = 0.000621371;

            @Override
            public double toMiles(double distance) {
                return distance;
            }

            @Override
            public double toMetres(double distance) {
                // 1 mile divided by 0.000621371 gives about 1609.34 metres.
                return distance / MILES_VALUE;
            }

            @Override
            public double toFeet(double distance) {
                return toMetres(distance) * FEET_VALUE;
            }

            @Override
            public double toKilometres(double distance) {
                // 1 mile gives about 1609.34 metres, and times 0.001 gives about 1.609 kilometres.
                return toMetres(distance) * KILOMETRES_VALUE;
            }
        };


        /**
         * Convert to meter
         * @param distance - Distance
         * @return - Distance in meter
         */
        public abstract double toMetres(double distance);

        /**
         * Convert to feet
         * @param distance - Distance
         * @return - Distance in feet
         */
        public abstract double toFeet(double distance);

        /**
         * Convert to Kilometer
         * @param distance - Distance
         * @return - Distance in Kilometer
         */
        public abstract double toKilometres(double distance);

        /**
         * Convert to Miles
         * @param distance - Distance
         * @return - Distance in miles
         */
        public abstract double toMiles(double distance);
    }
}
