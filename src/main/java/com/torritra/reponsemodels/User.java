/*
 * A Participant with a designation and an organisation name, both settable. It is Serializable
 * through Participant, so these fields are serialized with the inherited ones.
 */
package com.torritra.reponsemodels;

public class User extends Participant {

    private String designation;
    private String organisationName;

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public void setOrganisationName(String organisationName) {
        this.organisationName = organisationName;
    }
}
