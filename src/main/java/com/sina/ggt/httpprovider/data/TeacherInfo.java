/*
 * Id, name, introduction and logo of one teacher, with no logic.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 电台老师
 */
public class TeacherInfo {
    public String id;
    public String name;
    public String introduction;
    public String logo;
}
