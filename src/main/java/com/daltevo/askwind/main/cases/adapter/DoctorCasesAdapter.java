/*
 * Adds nothing to MessageAdapter; every behavior is inherited.
 */
package com.daltevo.askwind.main.cases.adapter;

import com.daltevo.askwind.main.home.adapter.MessageAdapter;

public class DoctorCasesAdapter extends MessageAdapter {
}
