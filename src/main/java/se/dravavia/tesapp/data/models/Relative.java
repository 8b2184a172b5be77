/*
 * Holds one contact of a care recipient as four strings. It has no primary key, so it is reached
 * through a list such as Person's Relatives rather than by id.
 */
package se.dravavia.tesapp.data.models;

import io.realm.RealmObject;

/**
 * A contact of a care recipient.
 */
public class Relative extends RealmObject {
    private String Name;
    private String Desc;
    private String Phone;
    private String Mobile;

    public Relative() {
    }

    public void setName(String name) {
        Name = name;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getName() {
        return Name;
    }

    public String getDesc() {
        return Desc;
    }

    public String getPhone() {
        return Phone;
    }

    public String getMobile() {
        return Mobile;
    }
}
