/*
 * Flat record of one doctor's profile: personal details, education and titles, workplace, contact
 * and a province-city-area location, all kept as Strings with plain getters and setters. No field
 * is parsed, validated or derived from another, so every value comes back exactly as it was set.
 */
package com.daltevo.askwind.puchabiao.bean;

public class DoctorBean {
    private String name;
    /**
     * age, year and workYear are Strings, so arithmetic needs parsing first. Integer.parseInt on
     * an empty or non-numeric value throws NumberFormatException.
     */
    private String age;
    private String sex;
    private String year;
    private String workYear;
    private String academicDegree;
    private String education;
    /**
     * technicalTitle and administrativeDuties are separate strings; nothing here ties one to the
     * other.
     */
    private String technicalTitle;
    private String administrativeDuties;
    /**
     * isTeacher is a String, not a boolean; whatever text is set is returned as is, with no
     * mapping to true or false.
     */
    private String isTeacher;
    private String workUnit;
    /**
     * unitProperty and hospitalGrade also exist in HospitalBean under the same names, but the two
     * classes share no type, so a change to one does not carry over.
     */
    private String unitProperty;
    private String hospitalGrade;
    private String address;
    /**
     * zipCode is a String, so leading zeros are kept.
     */
    private String zipCode;
    /**
     * emall, mobile and telephone are separate strings; none is checked for format here.
     */
    private String emall;
    private String mobile;
    private String telephone;
    private String department;
    /**
     * licenseType is free text; this class has no fixed set of allowed values.
     */
    private String licenseType;
    private String professionalDirection;
    /**
     * professionalDirection and professionalLearning are distinct fields with similar names; each
     * getter returns only its own field.
     */
    private String professionalLearning;
    private String domesticAbroad;
    private String committeeMember;
    /**
     * isStudy follows the same rule as isTeacher: a free String value, unchecked.
     */
    private String isStudy;
    /**
     * The location is stored as three id-and-name pairs. Setting an id leaves the matching name
     * untouched, so the caller must keep each pair in step.
     */
    private String prov_id;
    private String prov_name;
    private String city_id;
    private String city_name;
    private String area_id;
    private String area_name;

    public String getName() {
        return name;
    }

    /**
     * Like the other setters, this accepts null; a null stays null and is what the matching getter
     * returns.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getWorkYear() {
        return workYear;
    }

    public void setWorkYear(String workYear) {
        this.workYear = workYear;
    }

    public String getAcademicDegree() {
        return academicDegree;
    }

    public void setAcademicDegree(String academicDegree) {
        this.academicDegree = academicDegree;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getTechnicalTitle() {
        return technicalTitle;
    }

    public void setTechnicalTitle(String technicalTitle) {
        this.technicalTitle = technicalTitle;
    }

    public String getAdministrativeDuties() {
        return administrativeDuties;
    }

    public void setAdministrativeDuties(String administrativeDuties) {
        this.administrativeDuties = administrativeDuties;
    }

    public String getIsTeacher() {
        return isTeacher;
    }

    public void setIsTeacher(String isTeacher) {
        this.isTeacher = isTeacher;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }

    public String getUnitProperty() {
        return unitProperty;
    }

    public void setUnitProperty(String unitProperty) {
        this.unitProperty = unitProperty;
    }

    public String getHospitalGrade() {
        return hospitalGrade;
    }

    public void setHospitalGrade(String hospitalGrade) {
        this.hospitalGrade = hospitalGrade;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getEmall() {
        return emall;
    }

    public void setEmall(String emall) {
        this.emall = emall;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public String getProfessionalDirection() {
        return professionalDirection;
    }

    public void setProfessionalDirection(String professionalDirection) {
        this.professionalDirection = professionalDirection;
    }

    public String getProfessionalLearning() {
        return professionalLearning;
    }

    public void setProfessionalLearning(String professionalLearning) {
        this.professionalLearning = professionalLearning;
    }

    public String getDomesticAbroad() {
        return domesticAbroad;
    }

    public void setDomesticAbroad(String domesticAbroad) {
        this.domesticAbroad = domesticAbroad;
    }

    public String getCommitteeMember() {
        return committeeMember;
    }

    public void setCommitteeMember(String committeeMember) {
        this.committeeMember = committeeMember;
    }

    public String getIsStudy() {
        return isStudy;
    }

    public void setIsStudy(String isStudy) {
        this.isStudy = isStudy;
    }

    /**
     * Accessor names keep the field underscores, so the bean property names derived from them are
     * prov_id, city_id and so on.
     */
    public String getProv_id() {
        return prov_id;
    }

    public void setProv_id(String prov_id) {
        this.prov_id = prov_id;
    }

    public String getProv_name() {
        return prov_name;
    }

    public void setProv_name(String prov_name) {
        this.prov_name = prov_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }
}
