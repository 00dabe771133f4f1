/*
 * Carries account and detail values as plain properties with one getter and one setter each and no
 * logic in between. clone() returns a shallow copy.
 */
package com.daltevo.askwind.user.client.info.model;

/**
 * @desc 类功能：登录账号（医生或患者）的信息，以 JSON 保存在 SharedPreferences 中；
 * 按医生查询的详情（礼物、邀请码、评价、患者资料等）也用它解析
 */
public class UserInfo implements Cloneable {
    /**
     * Every field here except skills is a String, and nothing parses, trims or validates them, so
     * callers convert the values and handle null themselves.
     */
    private String id;
    /**
     * status and label_status are free text; no set of allowed values is checked here.
     */
    private String status;
    private String name;
    private String title;
    private String title_name;
    /**
     * hospital, hospitalId, hospitalName and hospital_name are four independent fields; setting
     * one leaves the others untouched, so a reader has to use whichever one the source filled.
     */
    private String hospital;
    private String hospitalId;
    private String dept;
    private String cert;
    /**
     * image, img, img1, imgUrl, doctorImg and head_img are likewise separate, and none of them
     * falls back to another when null.
     */
    private String image;
    private String img;
    private String img1;
    private String link_code;
    private String mobile;
    private String loginName;
    /**
     * money, taxMoney, consultation_fee and sumServiceMoney are kept as text too; adding them up
     * needs parsing first, and a null or malformed value makes that parse fail.
     */
    private String money;
    private String label_status;
    private String research;
    private String consultation_fee;
    /**
     * order_count, user_count and commentnum are counts held as Strings, so comparing them as text
     * puts "9" after "12"; they must be parsed to compare as numbers.
     */
    private String order_count;
    private String user_count;
    private String totle_price;
    private String sumServiceMoney;
    private String sumPrescription;
    private String hospitalName;
    private String hospital_name;
    private String commentnum;
    /**
     * favorableRate holds whatever text was set; no range or format is enforced here.
     */
    private String favorableRate;
    private String taxMoney;
    private String code;
    private String shareCoe;
    private String doctorImg;
    private String doctorName;
    private String doctorTitle;
    private String imgUrl;
    private String content;
    private String patientName;
    /**
     * createDate is raw text and is not parsed here; turning it into a date is up to the caller.
     */
    private String createDate;
    private String head_img;
    private String sex;
    private String age;
    private String describe_illness;
    private String other;
    /**
     * image1 to image6 are six fixed slots rather than a list, so there is no place for a seventh
     * value, and unused slots stay null.
     */
    private String image1;
    private String image2;
    private String image3;
    private String image4;
    private String image5;
    private String image6;
    /**
     * skills is the only non-String field. getSkills and setSkills pass the array itself, so edits
     * through either one reach this object and, after clone(), its copy as well.
     */
    private String[] skills;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_name() {
        return title_name;
    }

    public void setTitle_name(String title_name) {
        this.title_name = title_name;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getLink_code() {
        return link_code;
    }

    public void setLink_code(String link_code) {
        this.link_code = link_code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getLabel_status() {
        return label_status;
    }

    public void setLabel_status(String label_status) {
        this.label_status = label_status;
    }

    public String getResearch() {
        return research;
    }

    public void setResearch(String research) {
        this.research = research;
    }

    public String getConsultation_fee() {
        return consultation_fee;
    }

    public void setConsultation_fee(String consultation_fee) {
        this.consultation_fee = consultation_fee;
    }

    public String getOrder_count() {
        return order_count;
    }

    public void setOrder_count(String order_count) {
        this.order_count = order_count;
    }

    public String getUser_count() {
        return user_count;
    }

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }

    public String getTotle_price() {
        return totle_price;
    }

    public void setTotle_price(String totle_price) {
        this.totle_price = totle_price;
    }

    public String getSumServiceMoney() {
        return sumServiceMoney;
    }

    public void setSumServiceMoney(String sumServiceMoney) {
        this.sumServiceMoney = sumServiceMoney;
    }

    public String getSumPrescription() {
        return sumPrescription;
    }

    public void setSumPrescription(String sumPrescription) {
        this.sumPrescription = sumPrescription;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getFavorableRate() {
        return favorableRate;
    }

    public void setFavorableRate(String favorableRate) {
        this.favorableRate = favorableRate;
    }

    public String getTaxMoney() {
        return taxMoney;
    }

    public void setTaxMoney(String taxMoney) {
        this.taxMoney = taxMoney;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getShareCoe() {
        return shareCoe;
    }

    public void setShareCoe(String shareCoe) {
        this.shareCoe = shareCoe;
    }

    public String getDoctorImg() {
        return doctorImg;
    }

    public void setDoctorImg(String doctorImg) {
        this.doctorImg = doctorImg;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDescribe_illness() {
        return describe_illness;
    }

    public void setDescribe_illness(String describe_illness) {
        this.describe_illness = describe_illness;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getImage4() {
        return image4;
    }

    public void setImage4(String image4) {
        this.image4 = image4;
    }

    public String getImage5() {
        return image5;
    }

    public void setImage5(String image5) {
        this.image5 = image5;
    }

    public String getImage6() {
        return image6;
    }

    public void setImage6(String image6) {
        this.image6 = image6;
    }

    public String[] getSkills() {
        return skills;
    }

    public void setSkills(String[] skills) {
        this.skills = skills;
    }

    @Override
    public UserInfo clone() {
        try {
            return (UserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // UserInfo implements Cloneable, so super.clone() does not throw here; the catch only
            // satisfies the checked exception.
            throw new AssertionError(e);
        }
    }
}
