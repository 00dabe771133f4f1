/*
 * Turns seventeen prescription-related strings into request parameters: the constructor stores
 * them, and fillParameter calls the inherited fillParameter before handing each to put under its
 * field name. The keys and their order match SavePrescriptionParameter one for one, so the two
 * classes produce the same key set from the same arguments.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

public class UpdatePrescriptionParameter extends BaseParameter {
    private String doctor_id;
    private String patient_id;
    private String order_id;
    private String drug_company_id;
    /**
     * drugs_data arrives as one string and is passed on as is; whatever it encodes is prepared by
     * the caller.
     */
    private String drugs_data;
    private String disease_differentiation;
    private String syndrome_differentiation;
    private String agent_sum;
    private String day_agent;
    private String agent_count;
    /**
     * Fees and counts stay strings, with no range or format check, so an empty string or "abc" for
     * drug_fee is passed to put unchanged.
     */
    private String drug_fee;
    private String service_charge;
    private String contraindications;
    private String medication_time;
    private String supplement;
    private String order_code;
    private String deliver_fee;

    /**
     * The seventeen positional String parameters follow the field order exactly; since all share
     * one type, a swapped pair compiles and only shows up in the values put under each key.
     */
    public UpdatePrescriptionParameter(String doctor_id, String patient_id, String order_id, String drug_company_id,
                                       String drugs_data, String disease_differentiation,
                                       String syndrome_differentiation, String agent_sum, String day_agent,
                                       String agent_count, String drug_fee, String service_charge,
                                       String contraindications, String medication_time, String supplement,
                                       String order_code, String deliver_fee) {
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
        // Runs before the field puts, so the inherited entries come first.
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
