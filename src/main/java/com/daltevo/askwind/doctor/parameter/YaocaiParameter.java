/*
 * Holds a drug_name and a drug_company_new_id; fillParameter first calls the inherited
 * fillParameter, then passes both to put under keys identical to the field names, unchanged.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

public class YaocaiParameter extends BaseParameter {
    private String drug_name;
    private String drug_company_new_id;

    public YaocaiParameter(String drug_name, String drug_company_new_id) {
        this.drug_name = drug_name;
        this.drug_company_new_id = drug_company_new_id;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("drug_name", drug_name);
        put("drug_company_new_id", drug_company_new_id);
    }
}
