/*
 * Caches the car parks for one group ID in a static list that loadCarParks fills and getCarParks
 * returns; it is null before the first load, and add and delete calls go straight to the database
 * handler without refreshing it.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.CarPark;

import java.util.ArrayList;

public class CarParkManager {

    private static ArrayList<CarPark> carParks;

    public static void loadCarParks(MyDBHandler svDB, String groupID) {
        carParks = svDB.getCarParks(groupID);
    }

    public static ArrayList<CarPark> getCarParks() {
        return carParks;
    }

    public static void addCarPark(MyDBHandler svDB, CarPark carPark) {
        svDB.addCarPark(carPark);
    }

    public static void deleteCarPark(MyDBHandler svDB) {
        svDB.deleteCarPark();
    }

    public static void deleteCarPark(MyDBHandler svDB, String groupID) {
        svDB.deleteCarPark(groupID);
    }

}
