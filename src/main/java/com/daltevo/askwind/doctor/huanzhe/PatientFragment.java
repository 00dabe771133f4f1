/*
 * Fragment that overrides both EaseBaseFragment setup hooks with empty bodies.
 */
package com.daltevo.askwind.doctor.huanzhe;

import com.hyphenate.easeui.ui.EaseBaseFragment;

public class PatientFragment extends EaseBaseFragment {


    @Override
    protected void initView() {
    }

    @Override
    protected void setUpView() {
    }
}
