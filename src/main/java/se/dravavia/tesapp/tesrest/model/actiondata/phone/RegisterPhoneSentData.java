/*
 * Body that registerPhone posts to api/phones, holding only the phone number.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.phone;

public class RegisterPhoneSentData {

    public RegisterPhoneSentData(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String phoneNumber;
}
