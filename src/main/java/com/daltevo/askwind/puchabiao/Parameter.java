/*
 * Holds a survey form's values as 32 strings and writes each one into a request under its own key.
 * The values cover personal details, degrees and titles, work unit, contact data, specialty and a
 * province, city and area selection. The constructor takes all values by position in the same
 * order as the fields, and fillParameter calls the base method first and then puts each value.
 */
package com.daltevo.askwind.puchabiao;

import com.daltevo.askwind.http.BaseParameter;

class Parameter extends BaseParameter{

    /**
     * Each value is stored as given, with no check or conversion, and every one is a String,
     * including age and the yes/no style fields.
     */
    private String doctorId;
    private String name;
    private String age;
    private String sex;

    private String year;
    private String workYear;
    private String academicDegree;
    private String  education;

    private String technicalTitle;
    private String	administrativeDuties;
    private String isTeacher;
    private String workUnit;

    private String unitProperty;
    private String hospitalGrade;
    private String address;
    private String		zipCode;

    /**
     * The field and its request key are both spelled "emall". Renaming the field alone leaves the
     * key sent unchanged; only the string passed to put changes the key.
     */
    private String emall;
    private String mobile;
    private String telephone;

    private String department;
    private String licenseType;
    private String professionalDirection;
    private String professionalLearning;
    private String domesticAbroad;
    private String committeeMember;

    private String isStudy;

    /**
     * The region fields use snake_case keys, unlike the camelCase keys above, and each key matches
     * its field name exactly.
     */
    private String prov_id;
    private String prov_name;
    private String city_id;
    private String city_name;
    private String area_id;
    private String area_name;


    /**
     * All 32 parameters are Strings, so the compiler cannot catch two swapped arguments, and
     * callers must pass them in exactly this order.
     */
    public Parameter(String doctorId, String name, String age, String sex, String year, String workYear,
                     String academicDegree, String education, String technicalTitle, String administrativeDuties,
                     String isTeacher, String workUnit, String unitProperty, String hospitalGrade, String address,
                     String zipCode, String emall, String mobile, String telephone, String department,
                     String licenseType, String professionalDirection, String professionalLearning,
                     String domesticAbroad, String committeeMember, String isStudy,
                     String prov_id, String prov_name,
                     String city_id, String city_name,String area_id, String area_name
                     ) {
        super();
        this.doctorId = doctorId;
        this.name = name;
        this.age = age;
        this.sex = sex;

        this.year = year;
        this.workYear = workYear;
        this.academicDegree = academicDegree;
        this.education = education;

        this.technicalTitle = technicalTitle;
        this.administrativeDuties = administrativeDuties;
        this.isTeacher = isTeacher;
        this.workUnit = workUnit;

        this.unitProperty = unitProperty;
        this.hospitalGrade = hospitalGrade;
        this.address = address;
        this.zipCode = zipCode;

        this.emall = emall;
        this.mobile = mobile;
        this.telephone = telephone;

        this.department = department;
        this.licenseType = licenseType;
        this.professionalDirection = professionalDirection;
        this.professionalLearning = professionalLearning;
        this.domesticAbroad = domesticAbroad;
        this.committeeMember = committeeMember;

        this.isStudy = isStudy;
        this.prov_id = prov_id;
        this.prov_name = prov_name;
        this.city_id = city_id;
        this.city_name = city_name;
       this.area_id = area_id;
        this.area_name = area_name;
    }

    /**
     * The super call comes first, so the base class's entries are put before this form's values.
     */
    protected void fillParameter() {
        super.fillParameter();
        put("doctorId",doctorId);
        put("name",name);
        put("age",age);
        put("sex",sex);
        put("year",year);

        put("workYear",workYear);
        put("academicDegree",academicDegree);
        put("education",education);
        put("technicalTitle",technicalTitle);

        put("administrativeDuties",administrativeDuties);
        put("isTeacher",isTeacher);
        put("workUnit",workUnit);
        put("unitProperty",unitProperty);

        put("hospitalGrade",hospitalGrade);
        put("address",address);
        put("zipCode",zipCode);
        put("emall",emall);
        put("mobile",mobile);
        put("telephone",telephone);

        put("department",department);
        put("licenseType",licenseType);
        put("professionalDirection",professionalDirection);
        put("professionalLearning",professionalLearning);
        put("domesticAbroad",domesticAbroad);
        put("committeeMember",committeeMember);
        put("isStudy",isStudy);

        // The region ids and names are sent as separate keys, so each id and its name must belong
        // together.
        put("prov_id",prov_id);
        put("prov_name",prov_name);
        put("city_id",city_id);
       put("city_name",city_name);
       put("area_id",area_id);

        put("area_name",area_name);
    }
}
