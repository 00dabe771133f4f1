/*
 * Flat record of one user's profile fields and activity counters, with a toString for logging.
 * Fields are public, read and written directly, with no validation and no defaults beyond Java's
 * zero, false and null. Disease labels come as a typed list, while most other values, dates and
 * ids included, are kept as plain strings.
 */
package com.daltevo.askwind.main.mine.model;

import com.daltevo.askwind.user.client.info.model.UserDisease;

import java.util.List;

public class UserStatus {

    public double userOrder;
    public int userId;
    public String userLabels;
    public String assoArchTypeId;
    public String status;
    public String name;
    public String certMsg;
    public String certImg;
    /**
     * 头像 url
     */
    public String img;
    public String title;
    public String description;
    public String resume;
    public int hospitalId;
    public String loginName;
    public String verify;
    public String userType;
    public String password;
    public String hospitalName;
    public String dept;
    public String eduLevel;
    public String gender;
    public String birthday;
    public String email;
    public String otherHospital;
    public String clinic;
    /**
     * Typed label entries, held apart from the plain userLabels string; null until something
     * assigns it.
     */
    public List<UserDisease> labels;
    public String userProVos;
    public String provId;
    public String cityId;
    public String createDate;
    public String updateDate;
    public String invitation;
    public String validate;
    public String skill;
    public String fullImg;
    public String noResearchTitle;

    /**
     * 问答数量
     */
    public int questionCount;
    public int research;
    /**
     * 预研数量
     */
    public int preResearchCount;
    /**
     * Counters start at zero when never set, so zero cannot be told apart from a missing value.
     */
    public int commentCount;
    public int fanCount;

    public String researchH5Url;

    @Override
    public String toString() {
        // Builds a one-line dump under the prefix shown; noResearchTitle, questionCount, research,
        // preResearchCount, commentCount, fanCount and researchH5Url are left out, while
        // followCount and follow, declared further down, are included.
        return "DoctorStatus{" +
                "userId=" + userId +
                ", status='" + status + '\'' +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", resume='" + resume + '\'' +
                ", hospitalId=" + hospitalId +
                ", loginName='" + loginName + '\'' +
                ", verify='" + verify + '\'' +
                ", userType='" + userType + '\'' +
                ", password='" + password + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", dept='" + dept + '\'' +
                ", eduLevel='" + eduLevel + '\'' +
                ", userGender='" + gender + '\'' +
                ", birthday='" + birthday + '\'' +
                ", email='" + email + '\'' +
                ", certImg='" + certImg + '\'' +
                ", certMsg='" + certMsg + '\'' +
                ", otherHospital='" + otherHospital + '\'' +
                ", clinic='" + clinic + '\'' +
                ", labels=" + labels +
                ", userProVos='" + userProVos + '\'' +
                ", provId='" + provId + '\'' +
                ", cityId='" + cityId + '\'' +
                ", createDate='" + createDate + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", invitation='" + invitation + '\'' +
                ", validate='" + validate + '\'' +
                ", skill='" + skill + '\'' +
                ", fullImg='" + fullImg + '\'' +
                ", userLabels='" + userLabels + '\'' +
                ", assoArchTypeId='" + assoArchTypeId + '\'' +
                ", userOrder=" + userOrder +
                ", followCount=" + followCount +
                ", follow='" + follow + '\'' +
                '}';
    }


    /**
     * 关注的人数
     */
    public int followCount;
    /**
     * Kept as a String, not a boolean, so callers compare its text rather than test a flag.
     */
    public String follow;


    /**
     * Has no members, so an instance carries nothing beyond its type.
     */
    public static class UserStatusEvent {
    }

}
