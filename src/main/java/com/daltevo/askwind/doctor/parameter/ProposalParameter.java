/*
 * Holds an id and a proposal text and, in fillParameter, passes them to put under the keys "id"
 * and "proposal" after the inherited fillParameter call.
 */
package com.daltevo.askwind.doctor.parameter;

import com.daltevo.askwind.http.BaseParameter;

public class ProposalParameter extends BaseParameter {
    private String id;
    private String proposal;

    public ProposalParameter(String id, String proposal) {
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
