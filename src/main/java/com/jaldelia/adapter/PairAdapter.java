/*
 * Binds a list of string pairs to two-line rows, putting the pair's first value in one TextView
 * and its second in the other. A new row is inflated and tagged with a holder. A recycled row
 * reads its holder from the tag.
 */
package com.jaldelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jaldelia.R;

import java.util.List;

public class PairAdapter extends ArrayAdapter<Pair<String, String>>
{
    private final LayoutInflater inflater;

    public PairAdapter(Context context, List<Pair<String, String>> users)
    {
        super(context, R.layout.pair_row, users);

        // The context must be an Activity, since the inflater is taken from it by a cast.
        inflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getView(int position, View v, final ViewGroup parent)
    {
        Pair<String, String> data = getItem(position);

        // A holder is made on every call. When v is recycled it is replaced by the tagged one, so
        // only a newly inflated row keeps the new holder.
        PairRowHolder holder = new PairRowHolder();

        if (v == null)
        {
            v = inflater.inflate(R.layout.pair_row, parent, false);
            holder.firstText = (TextView) v.findViewById(R.id.firstTextView);
            holder.secondText = (TextView) v.findViewById(R.id.secondTextView);

            v.setTag(holder);
        }
        else
        {
            holder = (PairRowHolder) v.getTag();
        }

        holder.firstText.setText(data.first);
        holder.secondText.setText(data.second);

        return v;
    }

    /**
     * Caches the two TextViews of a row.
     */
    private static class PairRowHolder
    {
        TextView firstText;
        TextView secondText;
    }
}
