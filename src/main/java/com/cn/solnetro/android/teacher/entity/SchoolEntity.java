/*
 * Public-field record of a school, with province, city and district held as ints and the remaining
 * details as strings; the constructor sets nothing.
 */
package com.cn.solnetro.android.teacher.entity;

public class SchoolEntity {
    public int school_id;
    public String school_name;
    public int school_province;
    public int school_city;
    public int school_district;
    public String school_address;
    public String school_website;
    public String technician_phone;
    public String admin_phone;
    public String status;
    public String agents;


    public SchoolEntity() {
        super();
    }

}
