/*
 * Adapts Message items into notification rows and reuses inflated rows through a view holder
 * stored in each row's tag. A single themed icon drawable is built in the constructor and set as
 * the icon background of every newly inflated row. Row text joins the sender name and message text
 * from NotificationService, and the time comes from FriendlyDateTime.
 */
package com.belnerel.steps.activity.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.util.data.FriendlyDateTime;
import com.belnerel.steps.model.local.Message;
import com.belnerel.steps.service.NotificationService;

public class NotificationListAdapter extends ArrayAdapter<Message> {
    /**
     * Created lazily by initIconDrawable; the same instance is shared by every row that uses it.
     */
    private IconicFontDrawable iconDrawable = null;
    private Bitmap bitmap = null;
    protected final LayoutInflater inflater;
    private Context context;

    static class MessageViewHolder {
        @InjectView(R.id.iv_circle)
        ImageView ivCircle;
        @InjectView(R.id.tv_name)
        TextView tvName;
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.iv_icon)
        ImageView ivIcon;

        public MessageViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    private void initIconDrawable(){
        // The null check means repeated calls keep the first drawable and the theme color it was
        // given.
        if (iconDrawable == null){
            iconDrawable = new IconicFontDrawable(context, StepIcon.RIGHT);
            iconDrawable.setIconColor(context.getResources().getColor(CommonMethod.getThemeColor()));
        }
    }

    public NotificationListAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initIconDrawable();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message message = getItem(position);
        MessageViewHolder holder;
        // A row is inflated only when no recycled view is passed in; the holder is then stored as
        // the tag so that recycled rows skip the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_notification, parent, false);
            holder = new MessageViewHolder(convertView);

            // Only new rows set the background, since a recycled row already carries the same
            // shared drawable.
            holder.ivIcon.setBackground(iconDrawable);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        // Sender name and message text are joined with a single space into one line.
        holder.tvName.setText(NotificationService.getInstance().getMessageSenderName(context, message) + " "
                + NotificationService.getInstance().getMessageText(context, message));
        holder.tvTime.setText(FriendlyDateTime.getFriendlyTime(context, message.getTime()));

        return convertView;
    }
}
