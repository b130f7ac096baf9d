/*
 * Shows events as full-width cover cards in a RecyclerView. The constructor derives the card and
 * cover sizes from the screen width. onCreateViewHolder inflates either a header banner (type 3)
 * or an event card (type 2) and registers each card's background with a shared
 * ParallaxViewController, which onAttachedToRecyclerView connects to the list. onBindViewHolder
 * fills a card from the event at the matching list index, and setEvents replaces that list after
 * filling in missing detail text. Positions shift by one whenever hasHeader is true.
 */
package com.belnerel.steps.activity.event;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.util.data.ImageCacheUtils;
import com.belnerel.steps.custom.util.ui.ImageUtils;
import com.belnerel.steps.model.local.Document;
import com.belnerel.steps.model.local.Event;
import com.belnerel.steps.service.EventService;
import com.belnerel.steps.thirdParty.parallax.ParallaxViewController;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class EventListViewRecyclerAdapter extends RecyclerView.Adapter<EventListViewRecyclerAdapter.ViewHolder>{
    private List<Event> events;
    private Context context;
    private Resources resources;
    /**
     * When true, adapter position 0 is the header row and every event sits one position lower than
     * its index.
     */
    private boolean hasHeader = false;
    private boolean headerAdded = false;
    private View headerView;
    private boolean showProfile = false;

    /**
     * Card width in pixels: the screen width less 18 dp.
     */
    public double itemWidth;
    public double coverShortHeight;
    public double coverTallHeight;
    ParallaxViewController parallaxController = new ParallaxViewController();

    protected OnItemClickListener itemClickListener;

    public EventListViewRecyclerAdapter(Context context) {
        this.context = context;
        resources = context.getResources();
        events = new ArrayList<Event>();
        this.itemWidth = CommonMethod.getScreenWidth(context) - CommonMethod.dpToPx(context, 18.0F);
        // Covers keep ratios of 110:359 and 177:359 to the width. For a 1080 px screen where 18 dp
        // is 54 px, itemWidth is 1026, the short cover is about 314.4 px and the tall frame about
        // 505.9 px; they are truncated to 314 and 505 when applied in ViewHolder.
        this.coverShortHeight = 110.0 * itemWidth / 359.0;
        this.coverTallHeight = itemWidth * 177.0 / 359.0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The parallax shift is bounded by the event_cover_parallax_speed dimension and follows
        // this RecyclerView's scrolling.
        parallaxController.setMaxTranslation(context.getResources().getDimension(R.dimen.event_cover_parallax_speed));
        parallaxController.attachToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 3 marks the header row and type 2 an event card; onCreateViewHolder,
        // onBindViewHolder and ViewHolder all branch on these two values.
        int viewType = 0;
        if (hasHeader && position == 0)
            viewType = 3;
        else
            viewType = 2;
        return viewType;
    }

    public int getDataPosition(RecyclerView.ViewHolder viewHolder){
        // With a header, layout position 3 maps to event index 2; without one, positions and
        // indexes match.
        int position = viewHolder.getLayoutPosition();
        return hasHeader ? position - 1 : position;
    }

    public int toDataPosition(int itemPosition){
        // The same mapping as getDataPosition, applied to a raw position.
        return hasHeader? itemPosition - 1 : itemPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder viewHolder;
        if (hasHeader && viewType == 3) {
            View headerRoot = LayoutInflater.from(context).inflate(R.layout.bubu_view_banner, viewGroup, false);
            viewHolder = new ViewHolder(headerRoot, viewType);
            // The single headerView is placed inside the banner's ll_header container.
            viewHolder.headerLayout.addView(headerView);
        } else {
            View root = LayoutInflater.from(context).inflate(R.layout.item_event_list, viewGroup, false);
            viewHolder = new ViewHolder(root, viewType);
            // Only event cards are registered, so the header banner does not move with the
            // parallax effect.
            parallaxController.addImage(viewHolder.backgroundView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        int viewType = viewHolder.viewType;
        // 不用处理头部
        if (viewType == 3) {
            return;
        }

        // 显示内容
        if (viewType == 2) {
            // The index comes from the holder's current layout position rather than from the
            // position argument.
            final Event event = events.get(getDataPosition(viewHolder));
            viewHolder.titleView.setText(event.getTitle());
            if (event.getDetail() == null) {
                // The text is set even when there is no detail, so a recycled card does not keep
                // the previous event's detail.
                viewHolder.infoView.setText("");
            } else {
                viewHolder.infoView.setText(event.getDetail());
            }

            // EventService picks the cover and loads it into the background view.
            EventService.getInstance().loadCoverImage(event, viewHolder.backgroundView, context, null);

            // Sample events always show the sample tag, and current events with isPublic == 1 show
            // the published tag. Every other case hides the tag, which also clears a tag left on a
            // recycled card.
            if ("Sample".equals(event.getRowStatus())) {       // 强制显示
                viewHolder.tagView.setText(R.string.sample);
                viewHolder.tagView.setVisibility(View.VISIBLE);
            } else if ("Current".equals(event.getRowStatus()) && event.getIsPublic() == 1) {
                viewHolder.tagView.setText(R.string.ispublish);
                viewHolder.tagView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tagView.setVisibility(View.GONE);
            }

            if (showProfile) {
                // The default profile bitmap is set first and replaced only when the user has a
                // profile document with a non-empty URL.
                viewHolder.profileView.setImageBitmap(ImageCacheUtils.getUserProfileBitmap(resources));
                if (event.getUser() != null) {
                    Document imageDoc = event.getUser().getProfile();
                    if (imageDoc != null) {
                        if (BasicUtils.judgeNotNull(imageDoc.getUrl())) {
                            ImageUtils.displayImage(imageDoc.getUrl(), viewHolder.profileView);
                        }
                    }
                }
            }

            if (itemClickListener != null) {
                viewHolder.frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position passed is the one given to this bind call, counted with the
                        // header slot.
                        itemClickListener.onItemClick(v, position);
                    }
                });

                viewHolder.frameLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        itemClickListener.onItemLongClick(v, position);
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        int dataCount = events.size();
        // The header adds one row above the events.
        if(hasHeader){
            dataCount += 1;
        }
        return dataCount;
    }

    public Event getItem(int position) {
        // Converts the position to an event index; indexes at or past the end return null.
        position = toDataPosition(position);
        if (position < events.size()) {
            return events.get(position);
        }
        return null;
    }

    public void setEvents(List<Event> events){
        // The given list itself is kept, so later changes the caller makes to it appear after the
        // next notify.
        this.events = events;

        // 确保本地Event有Detail
        if (BasicUtils.judgeNotNull(events)) {
            for (Event event: events) {
                // Detail is computed for each event that lacks it before the list is redrawn, so
                // the info line has text to show.
                if (event.getDetail() == null) {
                    EventService.getInstance().computeEventDetail(context, event);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public int viewType;
        public TextView titleView, infoView, tagView;
        public ImageView backgroundView;
        public FrameLayout frameLayout;
        public CircleImageView profileView;

        public LinearLayout headerLayout;

        public ViewHolder(View itemView, int viewType){
            super(itemView);
            this.viewType = viewType;
            // Type 2 looks up the card views and sizes them; type 3 only finds the header
            // container.
            if(viewType == 2){
                titleView = (TextView)ButterKnife.findById(itemView, R.id.tv_title);
                infoView = (TextView)ButterKnife.findById(itemView, R.id.tv_info);
                backgroundView = (ImageView)ButterKnife.findById(itemView, R.id.iv_background);
                frameLayout = (FrameLayout)ButterKnife.findById(itemView, R.id.frame_layout);
                profileView = (CircleImageView)ButterKnife.findById(itemView, R.id.iv_profile);
                tagView = (TextView)ButterKnife.findById(itemView, R.id.tv_tag);

                //根据屏幕宽度调整image size
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundView.getLayoutParams();
                // The background gets the short cover height while the surrounding frame gets the
                // tall height.
                layoutParams.width = (int) itemWidth;
                layoutParams.height = (int) coverShortHeight;
                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
                layoutParams1.width = (int) itemWidth;
                layoutParams1.height = (int) coverTallHeight;
                frameLayout.setLayoutParams(layoutParams1);
                backgroundView.setLayoutParams(layoutParams);

            } else if(viewType == 3){

                headerLayout = (LinearLayout)ButterKnife.findById(itemView, R.id.ll_header);

            }
        }
    }

    /**
     * Cards bound before a listener is set get no click handlers until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        itemClickListener = listener;
    }

    //item被点击的监听器
    public interface OnItemClickListener {
        /**
         * The position is an adapter position that includes any header slot.
         */
        public void onItemClick(View view, int position);
        public void onItemLongClick(View view, int position);
    }
}
