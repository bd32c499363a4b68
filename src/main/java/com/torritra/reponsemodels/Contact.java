/*
 * Holds one contact entry: name, address, purpose, email and phone. All fields are text and
 * read-only, and Data.getContacts() returns a list of these.
 */
package com.torritra.reponsemodels;

public class Contact {

    private String contactName;
    private String address;
    private String purposeName;
    private String email;
    private String phone;

    public String getContactName() {
        return contactName;
    }

    public String getAddress() {
        return address;
    }

    public String getPurposeName() {
        return purposeName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
