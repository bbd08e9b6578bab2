/*
 * Mirrors the profile answer field for field, keeping the answer's snake_case keys in the field
 * and accessor names, and adds no logic. Every field is a String, so a caller that wants a number
 * or a date must parse it.
 */
package com.calvevex.swisstime_android.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

/**
 * The logged-in user's profile as userInfoUrl returns it; cached under SHARE_KEY_USER_INFO_BASE.
 */
public class UserInfo extends BaseBean {
    private String uid;
    private String tel;
    private String surname;
    private String username;
    /**
     * The profile picture has two fields, avatar_pic and avatar_fid, each set on its own, so
     * updating one leaves the other unchanged.
     */
    private String avatar_pic;
    private String avatar_fid;
    /**
     * sex and birthday arrive and stay as raw text; this class neither checks nor converts them.
     */
    private String sex;
    private String birthday;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar_pic() {
        return avatar_pic;
    }

    public void setAvatar_pic(String avatar_pic) {
        this.avatar_pic = avatar_pic;
    }

    public String getAvatar_fid() {
        return avatar_fid;
    }

    public void setAvatar_fid(String avatar_fid) {
        this.avatar_fid = avatar_fid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
