/*
 * Packs seventeen prescription-related strings into request parameters: the constructor stores
 * them, and fillParameter, after the inherited fillParameter call, passes each to put under a key
 * equal to its field name. UpdatePrescriptionParameter takes and puts the same seventeen keys in
 * the same order, so the two lists match key for key.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

public class SavePrescriptionParameter extends BaseParameter {
    private String doctor_id;
    private String patient_id;
    private String order_id;
    private String drug_company_id;
    /**
     * drugs_data is a single string; any structure inside it is built by the caller and passed on
     * unchanged.
     */
    private String drugs_data;
    private String disease_differentiation;
    private String syndrome_differentiation;
    private String agent_sum;
    private String day_agent;
    private String agent_count;
    /**
     * Amounts and counts such as drug_fee, service_charge and deliver_fee are kept as strings with
     * no parsing, so a value like "12.50" reaches put exactly as written.
     */
    private String drug_fee;
    private String service_charge;
    private String contraindications;
    private String medication_time;
    private String supplement;
    private String order_code;
    private String deliver_fee;

    /**
     * All seventeen arguments are Strings matched by position, so passing order_id where
     * patient_id belongs still compiles; callers must follow this exact order.
     */
    public SavePrescriptionParameter(String doctor_id, String patient_id, String order_id, String drug_company_id,
                                     String drugs_data, String disease_differentiation, String syndrome_differentiation,
                                     String agent_sum, String day_agent, String agent_count, String drug_fee,
                                     String service_charge, String contraindications, String medication_time,
                                     String supplement, String order_code, String deliver_fee) {
        this.doctor_id = doctor_id;
        this.patient_id = patient_id;
        this.order_id = order_id;
        this.drug_company_id = drug_company_id;
        this.drugs_data = drugs_data;
        this.disease_differentiation = disease_differentiation;
        this.syndrome_differentiation = syndrome_differentiation;
        this.agent_sum = agent_sum;
        this.day_agent = day_agent;
        this.agent_count = agent_count;
        this.drug_fee = drug_fee;
        this.service_charge = service_charge;
        this.contraindications = contraindications;
        this.medication_time = medication_time;
        this.supplement = supplement;
        this.order_code = order_code;
        this.deliver_fee = deliver_fee;
    }

    @Override
    protected void fillParameter() {
        // Inherited entries are put first, then the seventeen fields.
        super.fillParameter();
        put("doctor_id", doctor_id);
        put("patient_id", patient_id);
        put("order_id", order_id);
        put("drug_company_id", drug_company_id);
        put("drugs_data", drugs_data);
        put("disease_differentiation", disease_differentiation);
        put("syndrome_differentiation", syndrome_differentiation);
        put("agent_sum", agent_sum);
        put("day_agent", day_agent);
        put("agent_count", agent_count);
        put("drug_fee", drug_fee);
        put("service_charge", service_charge);
        put("contraindications", contraindications);
        put("medication_time", medication_time);
        put("supplement", supplement);
        put("order_code", order_code);
        put("deliver_fee", deliver_fee);
    }

}
