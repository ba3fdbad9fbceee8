/*
 * Wraps a list of PersonInfo so the list can be passed around as one object; it adds nothing
 * beyond get and set.
 */
package cn.briralin.insurance.affair.model;

import java.util.ArrayList;

public class PersonInfoList {

    /**
     * The list is stored by reference and is null after the no-arg constructor.
     */
    private ArrayList<PersonInfo> personInfoArry;

    public ArrayList<PersonInfo> getPersonInfoArry() {
        return personInfoArry;
    }

    /**
     * Replaces the stored reference, so later changes the caller makes to that list show through.
     */
    public void setPersonInfoArry(ArrayList<PersonInfo> personInfoArry) {
        this.personInfoArry = personInfoArry;
    }

    public PersonInfoList() {
    }

    public PersonInfoList(ArrayList<PersonInfo> personInfoArry) {
        this.personInfoArry = personInfoArry;
    }

}
