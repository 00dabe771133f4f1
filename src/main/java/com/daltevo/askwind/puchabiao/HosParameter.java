/*
 * Packs one unit-and-department form without an id into a request parameter. Its 42 String fields
 * are set positionally by the constructor. fillParameter puts them, after the base class's
 * entries, under keys spelled like the fields. It mirrors HosBianjiParameter minus the id, so no
 * "id" key is sent. Values are passed through as given, with no parsing or totals.
 */
package com.daltevo.askwind.puchabiao;

import com.daltevo.askwind.http.BaseParameter;

/**
 * Package-private, so only classes in this package can build it.
 */
class HosParameter extends BaseParameter {

    /**
     * The first field here, since there is no id; it is sent under the camel-case key "doctorId".
     */
    private String doctorId;
    private String unitName;
    private String departmentName;
    /**
     * bedSum and the other counts are Strings, so any text the caller gives is sent as is, with no
     * numeric check.
     */
    private String bedSum;
    private String outpatientDepartmentSum;
    private String hospitalizationSum;
    private String unitProperty;
    private String hospitalGrade;
    private String departmentCreatedate;
    private String directorName;
    private String address;
    private String zipCode;
    private String emall;
    private String telephone;
    private String mobile;
    /**
     * fundSum is stored apart from countryFund through hospitalFund. Nothing here derives it from
     * them or checks that they agree, and prizeSun relates to the four prize fields the same way.
     */
    private String fundSum;
    private String countryFund;
    private String provincialFund;
    private String municipalFund;
    private String hospitalFund;
    private String prizeSun;
    private String countryPrize;
    private String provincialPrize;
    private String municipalPrize;
    private String hospitalPrize;
    private String hospitalPeople;
    private String doctorSum;
    private String nurseSum;
    private String seniorTitle;
    private String negativeSeniorTitle;
    private String intermediateTitle;
    private String juniorTitle;
    private String doctoralSupervisor;
    private String masterSupervisor;
    private String readingDoctorate;
    private String readingMaster;
    /**
     * The region keys keep their underscores, unlike the camel-case keys above.
     */
    private String prov_id;
    private String prov_name;
    private String city_id;
    private String city_name;
    private String area_id;
    private String area_name;

    /**
     * There are 42 String parameters in field order, so a swapped pair still compiles. With no id
     * in front, telephone is the 14th argument and mobile the 15th, one place earlier than in
     * HosBianjiParameter.
     */
    public HosParameter( String doctorId, String unitName, String departmentName, String bedSum, String outpatientDepartmentSum, String hospitalizationSum, String unitProperty, String hospitalGrade, String departmentCreatedate, String directorName, String address, String zipCode, String emall, String telephone, String mobile, String fundSum, String countryFund, String provincialFund, String municipalFund, String hospitalFund, String prizeSun, String countryPrize, String provincialPrize, String municipalPrize, String hospitalPrize, String hospitalPeople, String doctorSum, String nurseSum, String seniorTitle, String negativeSeniorTitle, String intermediateTitle, String juniorTitle, String doctoralSupervisor, String masterSupervisor, String readingDoctorate, String readingMaster, String prov_id, String prov_name, String city_id, String city_name, String area_id, String area_name) {
        this.doctorId = doctorId;
        this.unitName = unitName;
        this.departmentName = departmentName;
        this.bedSum = bedSum;
        this.outpatientDepartmentSum = outpatientDepartmentSum;
        this.hospitalizationSum = hospitalizationSum;
        this.unitProperty = unitProperty;
        this.hospitalGrade = hospitalGrade;
        this.departmentCreatedate = departmentCreatedate;
        this.directorName = directorName;
        this.address = address;
        this.zipCode = zipCode;
        this.emall = emall;
        this.telephone = telephone;
        this.mobile = mobile;
        this.fundSum = fundSum;
        this.countryFund = countryFund;
        this.provincialFund = provincialFund;
        this.municipalFund = municipalFund;
        this.hospitalFund = hospitalFund;
        this.prizeSun = prizeSun;
        this.countryPrize = countryPrize;
        this.provincialPrize = provincialPrize;
        this.municipalPrize = municipalPrize;
        this.hospitalPrize = hospitalPrize;
        this.hospitalPeople = hospitalPeople;
        this.doctorSum = doctorSum;
        this.nurseSum = nurseSum;
        this.seniorTitle = seniorTitle;
        this.negativeSeniorTitle = negativeSeniorTitle;
        this.intermediateTitle = intermediateTitle;
        this.juniorTitle = juniorTitle;
        this.doctoralSupervisor = doctoralSupervisor;
        this.masterSupervisor = masterSupervisor;
        this.readingDoctorate = readingDoctorate;
        this.readingMaster = readingMaster;
        this.prov_id = prov_id;
        this.prov_name = prov_name;
        this.city_id = city_id;
        this.city_name = city_name;
        this.area_id = area_id;
        this.area_name = area_name;
    }

    @Override
    protected void fillParameter() {
        // Base entries go in first, then one put per field in constructor order; no id is added.
        super.fillParameter();
        put("doctorId",doctorId);
        put("unitName",unitName);
        put("departmentName",departmentName);
        put("bedSum",bedSum);
        put("outpatientDepartmentSum",outpatientDepartmentSum);
        put("hospitalizationSum",hospitalizationSum);
        put("unitProperty",unitProperty);
        put("hospitalGrade",hospitalGrade);
        put("departmentCreatedate",departmentCreatedate);
        put("directorName",directorName);
        put("address",address);
        put("zipCode",zipCode);
        put("emall",emall);
        put("telephone",telephone);
        put("mobile",mobile);
        put("fundSum",fundSum);
        put("countryFund",countryFund);
        put("provincialFund",provincialFund);
        put("municipalFund",municipalFund);
        put("hospitalFund",hospitalFund);
        put("prizeSun",prizeSun);
        put("countryPrize",countryPrize);
        put("provincialPrize",provincialPrize);
        put("municipalPrize",municipalPrize);
        put("hospitalPrize",hospitalPrize);
        put("hospitalPeople",hospitalPeople);
        put("doctorSum",doctorSum);
        put("nurseSum",nurseSum);
        put("seniorTitle",seniorTitle);
        put("negativeSeniorTitle",negativeSeniorTitle);
        put("intermediateTitle",intermediateTitle);
        put("juniorTitle",juniorTitle);
        put("doctoralSupervisor",doctoralSupervisor);
        put("masterSupervisor",masterSupervisor);
        put("readingDoctorate",readingDoctorate);
        put("readingMaster",readingMaster);
        put("prov_id",prov_id);
        put("prov_name",prov_name);
        put("city_id",city_id);
        put("city_name",city_name);
        put("area_id",area_id);
        put("area_name",area_name);
    }
}
