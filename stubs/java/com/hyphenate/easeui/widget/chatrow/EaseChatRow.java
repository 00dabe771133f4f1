// Stand-in for EaseChatRow of the Hyphenate EaseUI kit, not on Maven Central: one row of a chat list.
// The subclass inflates its layout into the row (onInflateView) and finds its views (onFindViewById);
// the row's layout may hold the ids progress_bar (ProgressBar), msg_status (ImageView) and tv_ack
// (TextView), looked up by name. setUpView fills the row for a message (onSetUpView) and shows its
// send status (onViewUpdate).
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;

public abstract class EaseChatRow extends LinearLayout {
    protected final LayoutInflater inflater;
    protected final Context context;
    protected final BaseAdapter adapter;
    protected EMMessage message;
    protected int position;
    protected ProgressBar progressBar;
    protected ImageView statusView;
    protected TextView ackedView;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        onInflateView();
        progressBar = (ProgressBar) findByName("progress_bar");
        statusView = (ImageView) findByName("msg_status");
        ackedView = (TextView) findByName("tv_ack");
        onFindViewById();
    }

    private View findByName(String name) {
        int id = getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    public void setUpView(EMMessage message, int position) {
        this.message = message;
        this.position = position;
        onSetUpView();
        onViewUpdate(message);
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();

    protected abstract void onViewUpdate(EMMessage msg);
}
