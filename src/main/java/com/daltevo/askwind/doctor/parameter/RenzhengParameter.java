/*
 * Collects nineteen strings given to the constructor and, in fillParameter, passes each to put
 * under a fixed key after the inherited fillParameter call; nothing is checked or converted, so
 * null or empty values are handed to put as given.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

public class RenzhengParameter extends BaseParameter {
    private String user_id;
    private String card_no;
    private String name;
    private String gender;
    private String hospital;
    private String title;
    private String sketch;
    /**
     * The Img fields start with a capital letter but are put under lowercase keys such as "img2",
     * so renaming one of these fields does not change its key.
     */
    private String Img2;
    private String Img3;
    private String Img4;
    private String Img5;
    private String Img6;
    private String label;
    private String Img1;
    private String Img7;
    private String card_img1;
    private String card_img2;
    private String depart;
    private String ali_url;

    /**
     * Arguments are positional and all of type String, so swapping two of them still compiles;
     * img2 to img6 come before label, while img1 and img7 come after it.
     */
    public RenzhengParameter(String user_id, String card_no, String name, String gender, String hospital, String title,
                             String sketch, String img2, String img3, String img4, String img5, String img6,
                             String label, String img1, String img7, String card_img1, String card_img2, String depart, String ali_url) {
        this.user_id = user_id;
        this.card_no = card_no;
        this.name = name;
        this.gender = gender;
        this.hospital = hospital;
        this.title = title;
        this.sketch = sketch;
        Img2 = img2;
        Img3 = img3;
        Img4 = img4;
        Img5 = img5;
        Img6 = img6;
        this.label = label;
        Img1 = img1;
        Img7 = img7;
        this.card_img1 = card_img1;
        this.card_img2 = card_img2;
        this.depart = depart;
        this.ali_url = ali_url;
    }

    @Override
    protected void fillParameter() {
        // The inherited fillParameter runs before the nineteen put calls below.
        super.fillParameter();
        put("user_id", user_id);
        put("card_no", card_no);
        put("name", name);
        put("gender", gender);
        put("hospital", hospital);
        put("title", title);
        put("sketch", sketch);
        put("img2", Img2);
        put("img3", Img3);
        put("img4", Img4);
        put("img5", Img5);
        put("img6", Img6);
        put("label", label);
        put("img1", Img1);
        put("img7", Img7);
        put("card_img1", card_img1);
        put("card_img2", card_img2);
        put("depart", depart);
        put("ali_url", ali_url);
    }
}
