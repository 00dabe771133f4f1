/*
 * Holder for a certification submission: seven image strings, two card image strings, personal
 * data, location, hospital, title and department pairs, a sketch, an ali_url and a list of
 * LabelBean labels. Every field except labels is a String, and none is checked or required here,
 * so a missing image or id simply stays null. Fields are filled only through setters, and no
 * constructor or validation ties them together.
 */
package com.daltevo.askwind.doctor.bean;

import java.util.List;

public class RenZhengBean {
    /**
     * img1 to img7 are seven independent slots rather than a list, so an eighth image would need a
     * new field with its own getter and setter.
     */
    private String img1;
    private String img2;
    private String img3;
    private String img4;
    private String img5;
    private String img6;
    private String img7;
    /**
     * card_img1 and card_img2 are separate from the img slots, and nothing here links them to
     * card_no.
     */
    private String card_img1;
    private String card_img2;
    private String name;
    /**
     * card_no is kept as text, so leading zeros or letters in the number are preserved exactly as
     * given.
     */
    private String card_no;
    private String gender;
    /**
     * province, city and area are three separate strings, and nothing checks that the city belongs
     * to the province.
     */
    private String province;
    private String city;
    private String area;
    /**
     * Hospital, title and department each have an id or code field with a matching _name field.
     * Because the two are set separately, they can disagree if a caller updates only one of them.
     */
    private String hospital_id;
    private String hospital_name;
    private String title;
    private String title_name;
    private String depart;
    private String depart_name;
    /**
     * sketch is free text, and no length limit is enforced here.
     */
    private String sketch;
    private String ali_url;
    /**
     * labels stores the given list reference, so later changes to that list are visible through
     * getLabels.
     */
    private List<LabelBean> labels;

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getImg3() {
        return img3;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public String getImg4() {
        return img4;
    }

    public void setImg4(String img4) {
        this.img4 = img4;
    }

    public String getImg5() {
        return img5;
    }

    public void setImg5(String img5) {
        this.img5 = img5;
    }

    public String getImg6() {
        return img6;
    }

    public void setImg6(String img6) {
        this.img6 = img6;
    }

    public String getImg7() {
        return img7;
    }

    public void setImg7(String img7) {
        this.img7 = img7;
    }

    public String getCard_img1() {
        return card_img1;
    }

    public void setCard_img1(String card_img1) {
        this.card_img1 = card_img1;
    }

    public String getCard_img2() {
        return card_img2;
    }

    public void setCard_img2(String card_img2) {
        this.card_img2 = card_img2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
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

    public String getDepart() {
        return depart;
    }

    public void setDepart(String depart) {
        this.depart = depart;
    }

    public String getDepart_name() {
        return depart_name;
    }

    public void setDepart_name(String depart_name) {
        this.depart_name = depart_name;
    }

    public String getSketch() {
        return sketch;
    }

    public void setSketch(String sketch) {
        this.sketch = sketch;
    }

    public String getAli_url() {
        return ali_url;
    }

    public void setAli_url(String ali_url) {
        this.ali_url = ali_url;
    }

    public List<LabelBean> getLabels() {
        return labels;
    }

    public void setLabels(List<LabelBean> labels) {
        this.labels = labels;
    }
}
