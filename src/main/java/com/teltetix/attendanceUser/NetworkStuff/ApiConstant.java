/*
 * Defines fixed request-name strings as public static constants, so every caller shares one
 * spelling of each value.
 */
package com.teltetix.attendanceUser.NetworkStuff;

public class ApiConstant {
    public static final String
            GET_HOME = "homepage_data",
            GET_PRICING = "get_pricing",
            PICK_ORDER = "pick_order",
            PLACE_ORDER = "place_order",
            DROP_ORDER = "drop_order",
            GET_VENDOR_DETAILS = "get_vendor_details";

}
