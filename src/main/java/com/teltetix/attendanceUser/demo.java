/*
 * Declares the public class demo in the app's root package, with no members.
 */
package com.teltetix.attendanceUser;

public class demo {

}
