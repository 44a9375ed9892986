/*
 * Holds one user profile as five strings, filled in through setters after a no-argument
 * construction, so each field stays null until set. The mobile number is text, so leading zeros or
 * symbols are kept exactly as given.
 */
package com.nortaro.allroyalcardsfreegiftcardgenerator.Task;

/**
 * One stored user profile.
 */
public class UserData {

    private String fname, lname, email, mobileno, country;

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
