package com.galdato.serenity4.app.log.store;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

/**
 * Shows LogItem rows. Entries never change once written, so the diff matches them by identity and
 * a resubmitted store list only adds the new rows.
 */
public class LogListAdapter extends RecyclerView.Adapter<LogItem>
{

    static class LogItemDiff extends RecyclerView.Diff<LogItem>
    {
        @Override
        public boolean areContentsTheSame(LogItem oldItem, LogItem newItem)
        {
            return true;
        }

        @Override
        public boolean areItemsTheSame(LogItem oldItem, LogItem newItem)
        {
            return oldItem == newItem;
        }
    }

    public LogListAdapter(LogListFragment fragment)
    {
        super(fragment, new LogItemDiff());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new LogItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.log_item, parent, false), this);
    }
}
