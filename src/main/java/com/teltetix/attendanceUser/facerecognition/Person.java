/*
 * A plain mutable holder: the constructor fills id, name and template, and face stays null until a
 * caller assigns it.
 */
package com.teltetix.attendanceUser.facerecognition;

import android.graphics.Bitmap;

/**
 * One enrolled employee as matched by MainActivity: face template from FaceSDK, and the enrolled
 * face once it has been loaded from the database.
 */
public class Person {
    public String empid;
    public String name;
    public byte[] templates;
    public Bitmap face;

    public Person(String empid, String name, byte[] templates) {
        this.empid = empid;
        this.name = name;
        this.templates = templates;
    }
}
