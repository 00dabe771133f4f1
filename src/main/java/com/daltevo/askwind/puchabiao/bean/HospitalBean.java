/*
 * Flat record of one hospital department's profile: unit and department names, size counts,
 * funding and prize figures, staff numbers, contact details and a province-city-area location.
 * Every value is a String with a plain getter and setter; none is parsed, checked or computed from
 * another.
 */
package com.daltevo.askwind.puchabiao.bean;

public class HospitalBean {
    /**
     * unitName also appears in DoctorBiaoBean, but nothing here links a hospital record to those
     * entries.
     */
    private String unitName;
    private String departmentName;
    /**
     * bedSum, outpatientDepartmentSum and hospitalizationSum are counts held as Strings. Totals
     * need Integer.parseInt, which throws NumberFormatException on empty or non-numeric text.
     */
    private String bedSum;
    private String outpatientDepartmentSum;
    private String hospitalizationSum;
    /**
     * unitProperty, hospitalGrade, address, zipCode, emall, telephone, mobile and the six location
     * fields match DoctorBean by name. The classes share no base type, so a change to one's fields
     * is not carried to the other.
     */
    private String unitProperty;
    private String hospitalGrade;
    /**
     * departmentCreatedate is a String with no format enforced, so sorting or comparing dates
     * needs parsing by the caller.
     */
    private String departmentCreatedate;
    /**
     * directorName is a plain name string, not a reference to a DoctorBean or any id.
     */
    private String directorName;
    private String address;
    /**
     * zipCode is a String, so it keeps leading zeros that an int would drop.
     */
    private String zipCode;
    private String emall;
    /**
     * telephone and mobile are separate fields; neither falls back to the other when empty.
     */
    private String telephone;
    private String mobile;
    /**
     * countryFund, provincialFund, municipalFund and hospitalFund are four separate values, and
     * fundSum is a fifth field set on its own. For example, setting countryFund "10" and
     * provincialFund "5" leaves fundSum at whatever was last stored, not "15".
     */
    private String countryFund;
    private String provincialFund;
    private String municipalFund;
    private String hospitalFund;
    private String fundSum;
    /**
     * The four prize fields and prizeSun work the same way as the funds: prizeSun is stored, never
     * added up here.
     */
    private String countryPrize;
    private String provincialPrize;
    private String municipalPrize;
    private String hospitalPrize;
    private String prizeSun;
    /**
     * doctorSum, nurseSum and hospitalPeople are three independent counts; hospitalPeople is not
     * derived from the other two.
     */
    private String doctorSum;
    private String nurseSum;
    private String hospitalPeople;
    /**
     * The four title fields are kept apart, with no total field in this class.
     */
    private String seniorTitle;
    private String negativeSeniorTitle;
    private String intermediateTitle;
    private String juniorTitle;
    /**
     * doctoralSupervisor, masterSupervisor, readingDoctorate and readingMaster are likewise
     * independent strings.
     */
    private String doctoralSupervisor;
    private String masterSupervisor;
    private String readingDoctorate;
    private String readingMaster;
    /**
     * Location is held as three id-and-name pairs; setting an id does not update the matching
     * name.
     */
    private String prov_id;
    private String prov_name;
    private String city_id;
    private String city_name;
    private String area_id;
    private String area_name;

    public String getUnitName() {
        return unitName;
    }

    /**
     * Like every setter here, this accepts null and empty text without complaint; the getter then
     * returns that same value.
     */
    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getBedSum() {
        return bedSum;
    }

    public void setBedSum(String bedSum) {
        this.bedSum = bedSum;
    }

    public String getOutpatientDepartmentSum() {
        return outpatientDepartmentSum;
    }

    public void setOutpatientDepartmentSum(String outpatientDepartmentSum) {
        this.outpatientDepartmentSum = outpatientDepartmentSum;
    }

    public String getHospitalizationSum() {
        return hospitalizationSum;
    }

    public void setHospitalizationSum(String hospitalizationSum) {
        this.hospitalizationSum = hospitalizationSum;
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

    public String getDepartmentCreatedate() {
        return departmentCreatedate;
    }

    public void setDepartmentCreatedate(String departmentCreatedate) {
        this.departmentCreatedate = departmentCreatedate;
    }

    public String getDirectorName() {
        return directorName;
    }

    public void setDirectorName(String directorName) {
        this.directorName = directorName;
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

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCountryFund() {
        return countryFund;
    }

    public void setCountryFund(String countryFund) {
        this.countryFund = countryFund;
    }

    public String getProvincialFund() {
        return provincialFund;
    }

    public void setProvincialFund(String provincialFund) {
        this.provincialFund = provincialFund;
    }

    public String getMunicipalFund() {
        return municipalFund;
    }

    public void setMunicipalFund(String municipalFund) {
        this.municipalFund = municipalFund;
    }

    public String getHospitalFund() {
        return hospitalFund;
    }

    public void setHospitalFund(String hospitalFund) {
        this.hospitalFund = hospitalFund;
    }

    /**
     * Returns the stored fundSum as set; it does not add up the four fund fields.
     */
    public String getFundSum() {
        return fundSum;
    }

    public void setFundSum(String fundSum) {
        this.fundSum = fundSum;
    }

    public String getCountryPrize() {
        return countryPrize;
    }

    public void setCountryPrize(String countryPrize) {
        this.countryPrize = countryPrize;
    }

    public String getProvincialPrize() {
        return provincialPrize;
    }

    public void setProvincialPrize(String provincialPrize) {
        this.provincialPrize = provincialPrize;
    }

    public String getMunicipalPrize() {
        return municipalPrize;
    }

    public void setMunicipalPrize(String municipalPrize) {
        this.municipalPrize = municipalPrize;
    }

    public String getHospitalPrize() {
        return hospitalPrize;
    }

    public void setHospitalPrize(String hospitalPrize) {
        this.hospitalPrize = hospitalPrize;
    }

    /**
     * Returns the stored prizeSun as set; the four prize fields are not consulted.
     */
    public String getPrizeSun() {
        return prizeSun;
    }

    public void setPrizeSun(String prizeSun) {
        this.prizeSun = prizeSun;
    }

    public String getDoctorSum() {
        return doctorSum;
    }

    public void setDoctorSum(String doctorSum) {
        this.doctorSum = doctorSum;
    }

    public String getNurseSum() {
        return nurseSum;
    }

    public void setNurseSum(String nurseSum) {
        this.nurseSum = nurseSum;
    }

    public String getHospitalPeople() {
        return hospitalPeople;
    }

    public void setHospitalPeople(String hospitalPeople) {
        this.hospitalPeople = hospitalPeople;
    }

    public String getSeniorTitle() {
        return seniorTitle;
    }

    public void setSeniorTitle(String seniorTitle) {
        this.seniorTitle = seniorTitle;
    }

    public String getNegativeSeniorTitle() {
        return negativeSeniorTitle;
    }

    public void setNegativeSeniorTitle(String negativeSeniorTitle) {
        this.negativeSeniorTitle = negativeSeniorTitle;
    }

    public String getIntermediateTitle() {
        return intermediateTitle;
    }

    public void setIntermediateTitle(String intermediateTitle) {
        this.intermediateTitle = intermediateTitle;
    }

    public String getJuniorTitle() {
        return juniorTitle;
    }

    public void setJuniorTitle(String juniorTitle) {
        this.juniorTitle = juniorTitle;
    }

    public String getDoctoralSupervisor() {
        return doctoralSupervisor;
    }

    public void setDoctoralSupervisor(String doctoralSupervisor) {
        this.doctoralSupervisor = doctoralSupervisor;
    }

    public String getMasterSupervisor() {
        return masterSupervisor;
    }

    public void setMasterSupervisor(String masterSupervisor) {
        this.masterSupervisor = masterSupervisor;
    }

    public String getReadingDoctorate() {
        return readingDoctorate;
    }

    public void setReadingDoctorate(String readingDoctorate) {
        this.readingDoctorate = readingDoctorate;
    }

    public String getReadingMaster() {
        return readingMaster;
    }

    public void setReadingMaster(String readingMaster) {
        this.readingMaster = readingMaster;
    }

    /**
     * Accessor names keep the field underscores, so the derived bean property names read prov_id,
     * city_name and the like.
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
