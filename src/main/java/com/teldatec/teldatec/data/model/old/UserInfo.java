/*
 * Mutable holder for one user's profile: a numeric uid plus eighteen string fields, each with a
 * plain getter and setter that store and return the value unchanged. Nothing ties the fields
 * together, so any of them may be set on its own and an object can hold any mix of filled and null
 * fields.
 */
package com.teldatec.teldatec.data.model.old;

/**
 * The logged-in user, kept by App and saved in the "userinfo" preferences.
 */
public class UserInfo {
    /**
     * uid is a primitive int, so an object that never had setUid called reports 0, not null; every
     * other field defaults to null.
     */
    private int uid;
    private String username;
    private String nickname;
    private String residecity;
    private String resideprovince;
    private String bio;
    private String interest;
    /**
     * gender is a free string; no set of allowed values is enforced here.
     */
    private String gender;
    /**
     * headerurl holds whatever string is set; there is no URL format check.
     */
    private String headerurl;
    private String qq;
    private String mobile;
    private String email;
    private String company;
    private String position;
    /**
     * password is held as an ordinary String field and returned by getPassword exactly as set.
     */
    private String password;
    private String realname;
    /**
     * The birth date is split across three strings with no check that they form a real date; for
     * example birthmonth "13", or birthday "31" with birthmonth "2", is stored as is.
     */
    private String birthyear;
    private String birthmonth;
    private String birthday;

    public int getUid() {
        return uid;
    }

    /**
     * Any int is accepted, including 0 and negatives.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getResidecity() {
        return residecity;
    }

    public void setResidecity(String residecity) {
        this.residecity = residecity;
    }

    public String getResideprovince() {
        return resideprovince;
    }

    public void setResideprovince(String resideprovince) {
        this.resideprovince = resideprovince;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHeaderurl() {
        return headerurl;
    }

    public void setHeaderurl(String headerurl) {
        this.headerurl = headerurl;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getBirthyear() {
        return birthyear;
    }

    public void setBirthyear(String birthyear) {
        this.birthyear = birthyear;
    }

    public String getBirthmonth() {
        return birthmonth;
    }

    public void setBirthmonth(String birthmonth) {
        this.birthmonth = birthmonth;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Like the other setters, this overwrites without merging, so setting null clears the stored
     * value.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
