/*
 * Lists CallRecord items as recent_call_detail_row views, newest first, by reading the list from
 * its end. Each row gets a formatted date and duration from CommonUtils, then a label, label
 * color, icon and duration visibility chosen by the record's direction. Each of the three
 * direction cases sets all of these, so a recycled row keeps none of them from the record it
 * showed before.
 */
package com.jaldelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.data.call.CallRecord;

import java.util.List;

public class RecentCallDetailsAdapter extends ArrayAdapter {
    private final List<CallRecord> calls;
    private final LayoutInflater inflater;

    /**
     * Holds the row's four child views in the row's tag, so lookups happen only when a row is
     * first inflated.
     */
    private static class CallDetailViewHolder {
        private TextView nameText;
        private TextView timeText;
        private ImageView iconView;
        private TextView durationText;

        private CallDetailViewHolder() {
        }
    }

    /**
     * Reversed like getCallDetail, so ArrayAdapter callers see items in the order the rows show.
     */
    public Object getItem(int i2) {
        return getCallDetail(i2);
    }

    public RecentCallDetailsAdapter(Context context, List<CallRecord> list) {
        super(context, R.layout.recent_call_detail_row, list);
        this.calls = list;
        // The context is cast to Activity for its inflater, so it must be one.
        this.inflater = ((Activity) context).getLayoutInflater();
    }

    // newest entries are at the end of the list, so positions are reversed
    public CallRecord getCallDetail(int i2) {
        // With three records, position 0 returns index 2 and position 2 returns index 0.
        return this.calls.get((this.calls.size() - 1) - i2);
    }

    public View getView(int i2, View view, ViewGroup viewGroup) {
        CallDetailViewHolder viewHolder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.recent_call_detail_row, viewGroup, false);
            viewHolder = new CallDetailViewHolder();
            viewHolder.nameText = view.findViewById(R.id.nameTextView);
            viewHolder.timeText = view.findViewById(R.id.timeTextView);
            viewHolder.iconView = view.findViewById(R.id.iconImageView);
            viewHolder.durationText = view.findViewById(R.id.durationTextView);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CallDetailViewHolder) view.getTag();
        }
        CallRecord callDetail = getCallDetail(i2);
        viewHolder.timeText.setText(CommonUtils.formatDateTime(callDetail.getDate()));
        // The duration is formatted for every record, even a missed call, whose duration text is
        // hidden below.
        viewHolder.durationText.setText(CommonUtils.formatDuration(callDetail.getDurationSeconds()));
        switch (callDetail.getDirection()) {
            // Missed calls are told apart by the red "Missed call" label and the hidden duration,
            // since their icon is invisible.
            case IncomingMissed:
                viewHolder.iconView.setImageResource(R.drawable.missed_call);
                // The icon keeps its space but is not drawn.
                viewHolder.iconView.setVisibility(View.INVISIBLE);
                viewHolder.nameText.setText("Missed call");
                viewHolder.nameText.setTextColor(Color.parseColor("#ff0000"));
                viewHolder.durationText.setVisibility(View.GONE);
                break;
            // Answered incoming calls get the dark label and show their duration, with the icon
            // invisible as for missed calls.
            case IncomingAnswered:
                viewHolder.iconView.setImageResource(R.drawable.incoming_call);
                viewHolder.iconView.setVisibility(View.INVISIBLE);
                viewHolder.nameText.setText("Incoming call");
                viewHolder.nameText.setTextColor(Color.parseColor("#171616"));
                viewHolder.durationText.setVisibility(View.VISIBLE);
                break;
            case Outgoing:
                viewHolder.iconView.setImageResource(R.drawable.outgoing_call);
                // Only outgoing calls show their icon.
                viewHolder.iconView.setVisibility(View.VISIBLE);
                viewHolder.nameText.setText("Outgoing call");
                viewHolder.nameText.setTextColor(Color.parseColor("#171616"));
                viewHolder.durationText.setVisibility(View.VISIBLE);
                break;
        }
        return view;
    }
}
