/*
 * Holds an id and a proposal, put under "id" and "proposal" after the inherited fillParameter
 * call, the same keys and order as ProposalParameter.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

public class YijianfankuiParameter extends BaseParameter {
    private String id;
    private String proposal;

    public YijianfankuiParameter(String id, String proposal) {
        this.id = id;
        this.proposal = proposal;
    }

    @Override
    protected void fillParameter() {
        super.fillParameter();
        put("id", id);
        put("proposal", proposal);
    }
}
