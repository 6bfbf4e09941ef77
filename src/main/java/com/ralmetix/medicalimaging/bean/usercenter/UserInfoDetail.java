/*
 * A serializable holder for one user's profile, with every field kept as a String behind a plain
 * getter and setter. Nothing is parsed, checked or converted here, so values such as age, sex,
 * is_expert or verified_status reach callers exactly as they were set. UserInfoResponse carries
 * one of these as its user_info part.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import java.io.Serializable;

public class UserInfoDetail implements Serializable {
    /**
     * Same value as UserInfoResponse's; changing it makes previously serialized instances
     * unreadable, because Java serialization rejects a stream whose version id differs.
     */
    private static final long serialVersionUID = -1961395642567197623L;
    private String id;
    private String username;
    /**
     * Field names, including the underscored ones, isBound and tureName, form the serialized
     * shape; renaming one means a stored stream no longer fills it and it reads back as null.
     */
    private String post_title;
    /**
     * Held as text; no flag values are defined or tested anywhere in this class.
     */
    private String is_expert;
    private String cellphone;
    private String email;
    private String thread;
    private String specialty;
    private String specialty_code;
    private String thread_name;
    private String sex;
    /**
     * Stored as text with no numeric or range check, so "abc" or an empty string is accepted as
     * readily as a number.
     */
    private String age;
    private String year_admission;
    private String hospital;
    private String academy;
    private String major;
    private String practice_hospital;
    private String head_ico;
    private String admin_level;
    private String zip_code;
    private String verified_status;
    /**
     * The only camelCase flag field; its accessors are getIsBound and setIsBound, not the
     * underscore pattern used for is_expert.
     */
    private String isBound;
    private String tureName;

    /**
     * Getters return the stored reference; any field never set returns null.
     */
    public String getAcademy() {
        return academy;
    }

    public String getAdmin_level() {
        return admin_level;
    }

    public String getAge() {
        return age;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getEmail() {
        return email;
    }

    public String getHead_ico() {
        return head_ico;
    }

    public String getHospital() {
        return hospital;
    }

    public String getId() {
        return id;
    }

    public String getIsBound() {
        return isBound;
    }

    public String getIs_expert() {
        return is_expert;
    }

    public String getMajor() {
        return major;
    }

    public String getPost_title() {
        return post_title;
    }

    public String getPractice_hospital() {
        return practice_hospital;
    }

    public String getSex() {
        return sex;
    }


    public String getSpecialty() {
        return specialty;
    }
    public String getSpecialty_code() {
        return specialty_code;
    }


    public String getThread() {
        return thread;
    }

    public String getThread_name() {
        return thread_name;
    }

    public String getTureName() {
        return tureName;
    }

    public String getUsername() {
        return username;
    }

    public String getVerified_status() {
        return verified_status;
    }

    public String getYear_admission() {
        return year_admission;
    }

    public String getZip_code() {
        return zip_code;
    }

    /**
     * Setters accept any value, null included, and overwrite without comparison.
     */
    public void setAcademy(String academy) {
        this.academy = academy;
    }

    public void setAdmin_level(String admin_level) {
        this.admin_level = admin_level;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHead_ico(String head_ico) {
        this.head_ico = head_ico;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsBound(String isBound) {
        this.isBound = isBound;
    }

    public void setIs_expert(String is_expert) {
        this.is_expert = is_expert;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public void setPractice_hospital(String practice_hospital) {
        this.practice_hospital = practice_hospital;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }


    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }
    public void setSpecialty_code(String specialty_code) {
        this.specialty_code = specialty_code;
    }

    public void setThread(String thread) {
        this.thread = thread;
    }

    public void setThread_name(String thread_name) {
        this.thread_name = thread_name;
    }

    public void setTureName(String tureName) {
        this.tureName = tureName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVerified_status(String verified_status) {
        this.verified_status = verified_status;
    }

    public void setYear_admission(String year_admission) {
        this.year_admission = year_admission;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }
}
