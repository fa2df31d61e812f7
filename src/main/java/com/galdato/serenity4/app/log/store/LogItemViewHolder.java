/*
 * Shows one stored log entry in a list row: bind fills the tag, a formatted time and the message,
 * colours tag and message by priority, and sets a click listener that shares the entry as one line
 * of text. The stored time value is parsed into a Date before formatting, and the click path hides
 * the keyboard before sharing.
 */
package com.galdato.serenity4.app.log.store;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.media.share.ShareManager;
import com.galdato.serenity4.view.list.RecyclerView;

import java.util.Date;

public class LogItemViewHolder extends RecyclerView.ViewHolder<LogItem>
{
    public static final int     VIEW_TYPE   = 1001;

    TextView tagView;
    TextView timeView;
    TextView messageView;
    TimeParser timeParser = TimeParser.get();
    TimeConverter timeConverter = new TimeConverter();

    public LogItemViewHolder(View itemView, RecyclerView.Adapter adapter)
    {
        super(itemView, adapter);

        tagView = itemView.findViewById(R.id.tag);
        timeView = itemView.findViewById(R.id.time);
        messageView = itemView.findViewById(R.id.message);
    }

    /**
     * Picks a colour resource from the priority and applies it to both tag and message; any
     * priority outside the five listed, such as Log.ASSERT, gets the verbose colour.
     */
    protected void bindPriority(LogItem logItem)
    {
        int resourceId;
        switch (logItem.getPriority())
        {
            case Log.VERBOSE:
                resourceId = R.color.log_verbose;
                break;

            case Log.DEBUG:
                resourceId = R.color.log_debug;
                break;

            case Log.INFO:
                resourceId = R.color.log_info;
                break;

            case Log.WARN:
                resourceId = R.color.log_warn;
                break;

            case Log.ERROR:
                resourceId = R.color.log_error;
                break;

            default:
                resourceId = R.color.log_verbose;
                break;
        }

        int color = ContextCompat.getColor(getContext(), resourceId);
        tagView.setTextColor(color);
        messageView.setTextColor(color);
    }

    protected void onItemClick(LogItem logItem)
    {
        // Hide the keyboard
        Keyboard.hide(getFragment());

        // Uses the stored time value as it is, not the formatted text shown in timeView, giving
        // one line shaped as time | tag: message.
        String copyMessage = logItem.getTime() + " | " + logItem.getTag() + ": " + logItem.getMessage();
        ShareManager.get().share(getContext(), copyMessage);
    }

    @Override
    public void bind(final LogItem logItem)
    {
        tagView.setText(logItem.getTag());

        Date date = timeParser.dateTime(logItem.getTime());
        String timeText = timeConverter.todayTimeYesterdayTimeWeekdayTimeDateTime(getContext(), date, true);
        timeView.setText(timeText);
        messageView.setText(logItem.getMessage());

        bindPriority(logItem);

        // Set on every bind so the lambda captures the item now shown; otherwise a reused holder
        // would act on an earlier item.
        itemView.setOnClickListener(view -> onItemClick(logItem));
    }
}
