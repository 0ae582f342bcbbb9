/*
 * Carries the values of a registration request. The class has no getters or setters, so its values
 * can be set only through the constructor.
 */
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
    /**
     * The list reference is kept as given, so later changes to the caller's list show up here.
     */
    private List<String> emails;
    private String accountId;
    private Integer zip;
    private String country;

    /**
     * Each argument goes to the field of the same name. Any argument may be null, the boxed ones
     * included.
     */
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
