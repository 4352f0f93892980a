/*
 * A panel that lists a group's members in a RecyclerView, shows the member count and offers an
 * add-participant button. Nothing is bound until setGroup, which builds a new adapter and attaches
 * the touch and click listeners. refresh uses that adapter, so it must not be called before
 * setGroup.
 */
package com.jaldelia.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.adapter.ParticipantAdapter;
import com.jaldelia.data.group.Group;

public class GroupParticipantsView extends LinearLayout {
    private RecyclerView participantsRecyclerView;
    private TextView addParticipantView;
    private TextView participantsCountView;
    private RelativeLayout usersLayout;
    /**
     * Package-private and null until setGroup is called.
     */
    Group group;
    private ParticipantAdapter participantsAdapter;

    public GroupParticipantsView(Context context) {
        super(context);

        initViews();
    }

    public GroupParticipantsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public GroupParticipantsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.group_participants_view, this);

        addParticipantView = (TextView) findViewById(R.id.addParticipantToGroup);
        participantsRecyclerView = (RecyclerView) findViewById(R.id.groupParticipantsRecyclerView);
        usersLayout = (RelativeLayout) findViewById(R.id.groupUsersLayout);
        participantsCountView = (TextView) findViewById(R.id.groupParticipantsCountTextView);
    }

    /**
     * Runs on every setGroup call and replaces the adapter and all listeners each time.
     */
    private void setupViews() {
        participantsCountView.setText(Integer.toString(group.getUserCount()));

        // The adapter is built from group.getMembers(), while the count comes from getUserCount().
        participantsAdapter = new ParticipantAdapter(getContext(), group.getMembers());
        participantsRecyclerView.setAdapter(participantsAdapter);
        participantsRecyclerView.setOnTouchListener(new GroupParticipantsTouchListener(this));
        usersLayout.setOnTouchListener(new GroupParticipantsAddTouchListener(this));

        addParticipantView.setOnClickListener(new GroupParticipantsAddClickListener(this));
    }

    public void setAddButtonVisible(boolean visible) {
        // Hiding uses GONE, so the button gives up its layout space.
        if (visible) {
            addParticipantView.setVisibility(VISIBLE);
        } else {
            addParticipantView.setVisibility(GONE);
        }
    }

    public void refresh() {
        // Only notifies the existing adapter and does not call group.getMembers() again, while the
        // count is read again from the group.
        participantsAdapter.notifyDataSetChanged();

        participantsCountView.setText(Integer.toString(group.getUserCount()));
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;

        setupViews();
    }
}
