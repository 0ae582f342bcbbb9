package com.garrilin.streannott.domain.post;

import java.util.List;

/**
 * Body of a registration request. birthDate is epoch milliseconds, gender 1 or 0.
 */
public class RegisterUser {

    private String username;
    private String password;
    private String firstName;
    private String lastName;
    private Long birthDate;
    private String city;
    private String state;
    private Integer gender;
    private String address;
    private String phone;
    private List<String> emails;
    private String accountId;
    private Integer zip;
    private String country;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Long getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Long birthDate) {
        this.birthDate = birthDate;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<String> getEmails() {
        return emails;
    }

    public void setEmails(List<String> emails) {
        this.emails = emails;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public Integer getZip() {
        return zip;
    }

    public void setZip(Integer zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public RegisterUser(String username, String password, String firstName, String lastName, Long birthDate,
            String city, String state, Integer gender, String address, String phone, List<String> emails,
            String accountId, Integer zip, String country) {
        this.username = username;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.birthDate = birthDate;
        this.city = city;
        this.state = state;
        this.gender = gender;
        this.address = address;
        this.phone = phone;
        this.emails = emails;
        this.accountId = accountId;
        this.zip = zip;
        this.country = country;
    }

}
