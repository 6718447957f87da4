/*
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation): a location fix as the
 * program reads it. Only the members the program calls.
 */
package com.tencent.map.geolocation;

public interface TencentLocation {

    int ERROR_OK = 0;
    int ERROR_NETWORK = 1;

    double getLongitude();

    double getLatitude();

    String getNation();

    String getCity();

    String getProvince();
}
