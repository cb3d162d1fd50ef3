/*
 * Handles taps on the main conversation list in two modes. In normal mode it marks an unread item
 * read and opens its conversation screen; otherwise it flips the item's starred flag. Positions
 * are shifted down by one before indexing, and the adapter is told of each change so rows redraw.
 */
package com.selvevik.os10.emoji.sms.screens;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selvevik.emoji.emoji.emoji.R;
import com.selvevik.os10.emoji.sms.myutils.ItemSMS;
import com.selvevik.os10.emoji.sms.util.SmsUtils;

class MainItemClickListener implements AdapterView.OnItemClickListener{
    final ScreenMainSmsActivity activity;

    MainItemClickListener(ScreenMainSmsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if(activity.isNormalMode)
        {
            // Position minus one maps the tapped row to the adapter index; for example, a tap at
            // position 3 reads item 2.
            ItemSMS item = (ItemSMS) activity.conversationAdapter.getItem(position - 1);

            // The read state "0" means unread, and it becomes "1" once opened.
            if(item.getReadState().equals("0"))
            {
                try
                {
                    // A failed provider update is only logged; the in-memory item is still set to
                    // "1" below, so the row stops showing as unread.
                    SmsUtils.markSmsRead(activity, item);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                item.setReadState("1");
                activity.conversationAdapter.notifyDataSetChanged();
            }

            // The message goes under "screens", the same key that the notification and popup paths
            // use to open this screen.
            Intent in = new Intent(activity, ScreenDetailSmsActivity.class);
            in.putExtra("screens", item);
            in.putExtra("checkFrag", true);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(in);
            activity.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
        }
        else
        {
            // This uses the same position-minus-one index on smsList, the list the adapter was
            // built over, so it hits the tapped item.
            if(activity.smsList.get(position-1).isStarred())
                activity.smsList.get(position-1).setStarred(false);
            else
                activity.smsList.get(position-1).setStarred(true);

            activity.conversationAdapter.notifyDataSetChanged();
        }
    }
}
