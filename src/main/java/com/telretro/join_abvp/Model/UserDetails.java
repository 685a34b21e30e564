/*
 * Data holder for one stored user profile: a numeric row id, a user info id string, a full name,
 * detail text and an avatar URL. Fields are package-private and reached through getters and
 * setters. DatabaseHelper.AddUserDetail stores all fields but Id, and getAllUserDetail rebuilds
 * each object through the setters.
 */
package com.telretro.join_abvp.Model;

public class UserDetails {

    /**
     * Stays 0 unless set; the four-argument constructor never assigns it.
     */
    int Id = 0;
    String UserInfoId, UserFullName, UserDetail, UserAvatarURL;

    public UserDetails() {
    }

    public UserDetails(int id, String userInfoId, String userFullName, String userDetail, String userAvatarURL) {
        Id = id;
        UserInfoId = userInfoId;
        UserFullName = userFullName;
        UserDetail = userDetail;
        UserAvatarURL = userAvatarURL;
    }

    /**
     * For a profile not yet stored, whose row id the database will assign.
     */
    public UserDetails(String userInfoId, String userFullName, String userDetail, String userAvatarURL) {
        UserInfoId = userInfoId;
        UserFullName = userFullName;
        UserDetail = userDetail;
        UserAvatarURL = userAvatarURL;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getUserInfoId() {
        return UserInfoId;
    }

    public void setUserInfoId(String userInfoId) {
        UserInfoId = userInfoId;
    }

    public String getUserFullName() {
        return UserFullName;
    }

    public void setUserFullName(String userFullName) {
        UserFullName = userFullName;
    }

    public String getUserDetail() {
        return UserDetail;
    }

    public void setUserDetail(String userDetail) {
        UserDetail = userDetail;
    }

    public String getUserAvatarURL() {
        return UserAvatarURL;
    }

    public void setUserAvatarURL(String userAvatarURL) {
        UserAvatarURL = userAvatarURL;
    }
}
