/*
 * Shows events as half-width cards in a RecyclerView, each with a rounded cover, a like count and
 * the author's name, with an optional header row at position 0. The constructor fixes the card and
 * cover sizes from the screen width. onCreateViewHolder builds a header banner holder (type 3) or
 * a card holder (type 2), and onBindViewHolder fills a card from the event at the matching list
 * index. setEvents, addEvent, removeEvent, setEventAt and clearEvents all change the same events
 * list and send the matching change notice, converting between event indexes and adapter positions
 * when a header is present. addHeader inserts the header row once and swaps its view in place on
 * later calls.
 */
package com.belnerel.steps.activity.event;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.belnerel.steps.model.local.User;
import com.belnerel.steps.service.EventService;
import com.belnerel.steps.thirdParty.parallax.ParallaxViewController;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NewEventListViewRecyclerAdapter extends RecyclerView.Adapter<NewEventListViewRecyclerAdapter.ViewHolder> {
    private List<Event> events;
    private Context context;
    private Resources resources;
    /**
     * Becomes true in addHeader; while true, each event sits one adapter position below its index.
     */
    private boolean hasHeader = false;
    private boolean headerAdded = false;
    private View headerView;
    /**
     * Taken from the constructor; when true, each bound card shows the author's profile image.
     */
    private boolean showProfile = false;

    public int itemWidth;
    public int coverHeight;
    public int coverTallHeight;
    ParallaxViewController parallaxController = new ParallaxViewController();

    protected OnItemClickListener itemClickListener;

    public NewEventListViewRecyclerAdapter(Context context, boolean hasHeader,
                                           boolean showProfile) {
        this.context = context;
        resources = context.getResources();
        events = new ArrayList<>();
        this.showProfile = showProfile;
        this.itemWidth = (CommonMethod.getScreenWidth(
                context) - CommonMethod.dpToPx(context, 18.0F) - CommonMethod.dpToPx(context, 9.0F)) / 2;
        // Multiplying before dividing keeps the ratio from truncating to 1: 499 * 200 = 99800,
        // divided by 170 gives 587; likewise 499 * 260 / 170 gives 763 for the tall frame.
        this.coverHeight = itemWidth * 200 / 170;
        this.coverTallHeight = itemWidth * 260 / 170;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The parallax shift is bounded by the event_cover_parallax_speed dimension and follows
        // this RecyclerView's scrolling.
        parallaxController.setMaxTranslation(
                context.getResources().getDimension(R.dimen.event_cover_parallax_speed));
        parallaxController.attachToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // Type 3 is the header row at position 0 and type 2 every event card; onCreateViewHolder
        // and ViewHolder branch on the same values.
        if (hasHeader && position == 0) {
            viewType = 3;
        } else {
            viewType = 2;
        }
        return viewType;
    }

    public int getDataPosition(RecyclerView.ViewHolder viewHolder) {
        // With a header, the card at layout position 4 shows event 3.
        int position = viewHolder.getLayoutPosition();
        return hasHeader ? position - 1 : position;
    }

    public int toDataPosition(int itemPosition) {
        // The same mapping as getDataPosition, applied to a raw adapter position.
        return hasHeader ? itemPosition - 1 : itemPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder viewHolder;
        if (hasHeader && viewType == 3) {
            View headerRoot = LayoutInflater.from(context)
                    .inflate(R.layout.bubu_view_banner, viewGroup, false);
            viewHolder = new ViewHolder(headerRoot, viewType);
            // The banner wraps the single headerView inside its ll_header container.
            viewHolder.headerLayout.addView(headerView);
        } else {
            View root = LayoutInflater.from(context)
                    .inflate(R.layout.item_event_list_new, viewGroup, false);
            viewHolder = new ViewHolder(root, viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        int viewType = viewHolder.viewType;
        // 不用处理头部
        if (viewType == 3) {
            return;
        }

        // 显示内容
        if (viewType == 2) {
            // The event is found from the holder's layout position rather than from the position
            // argument.
            final Event event = events.get(getDataPosition(viewHolder));
            // A null entry leaves the card showing whatever it was last bound to.
            if (event == null) {
                return;
            }
            viewHolder.titleView.setText(event.getTitle());
            if (event.getDetail() == null) {
                viewHolder.infoView.setText("");
            } else {
                viewHolder.infoView.setText(event.getDetail());
            }

            // The like count is shown after a leading space.
            viewHolder.likesView.setText(" " + event.getLikes());

            // A missing user and an empty user name both clear the name, so a recycled card does
            // not keep the old one.
            User user = event.getUser();
            if (user != null) {
                String nickName = user.getUsername();
                if (BasicUtils.judgeNotNull(nickName)) {
                    viewHolder.nickNameView.setText(nickName);
                } else {
                    viewHolder.nickNameView.setText("");
                }
            } else {
                viewHolder.nickNameView.setText("");
            }

            // A cover with a non-empty URL is loaded rounded; a missing cover or an empty URL
            // falls back to the rounded default background.
            Document coverDoc = event.getCoverImage();
            if (coverDoc != null) {
                String url = coverDoc.getUrl();
                if (BasicUtils.judgeNotNull(url)) {
                    ImageUtils.loadRoundedUrl(context, url, viewHolder.backgroundView);
                } else {
                    ImageUtils.loadRoundedResource(context, R.drawable.default_event_background,
                            viewHolder.backgroundView);
                }
            } else {
                ImageUtils.loadRoundedResource(context, R.drawable.default_event_background,
                        viewHolder.backgroundView);
            }

            // Sample events always show the sample tag, and current events with isPublic == 1 show
            // the published tag; any other case hides the tag.
            if ("Sample".equals(event.getRowStatus())) {       // 强制显示
                viewHolder.tagView.setText(R.string.sample);
                viewHolder.tagView.setVisibility(View.VISIBLE);
            } else if ("Current".equals(event.getRowStatus())
                    && event.getIsPublic() == 1) {
                viewHolder.tagView.setText(R.string.ispublish);
                viewHolder.tagView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tagView.setVisibility(View.GONE);
            }

            if (showProfile) {
                // The default profile bitmap is set first and replaced only when the user's
                // profile document has a non-empty URL.
                viewHolder.profileView
                        .setImageBitmap(ImageCacheUtils.getUserProfileBitmap(resources));
                if (event.getUser() != null) {
                    Document imageDoc = event.getUser().getProfile();
                    if (imageDoc != null) {
                        if (BasicUtils.judgeNotNull(imageDoc.getUrl())) {
                            ImageUtils.displayImage(imageDoc.getUrl(), viewHolder.profileView);
                        }
                    }
                }
            }

            // Handlers are attached only if a listener was set when this card was bound.
            if (itemClickListener != null) {
                viewHolder.frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives the row's current adapter position, including
                        // the header slot, not the event index; rows below a removal move up.
                        itemClickListener.onItemClick(v, viewHolder.getAdapterPosition());
                    }
                });

                viewHolder.frameLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        itemClickListener.onItemLongClick(v, viewHolder.getAdapterPosition());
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
        if (hasHeader) {
            dataCount += 1;
        }
        return dataCount;
    }

    public Event getItem(int position) {
        // Converts an adapter position to an event index; indexes at or past the end give null.
        position = toDataPosition(position);
        if (position < events.size()) {
            return events.get(position);
        }
        return null;
    }

    public void setEvents(List<Event> events) {
        // Keeps the caller's list itself, which addEvent, removeEvent, setEventAt and clearEvents
        // later change in place.
        this.events = events;

        // 确保本地Event有Detail
        if (BasicUtils.judgeNotNull(events)) {
            for (Event event : events) {
                // Detail is computed for each event that lacks it before the redraw, so the info
                // line has text.
                if (event.getDetail() == null) {
                    EventService.getInstance().computeEventDetail(context, event);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    public void addEvent(Event event) {
        // The new event goes to the end of the list, so its row is the last adapter position,
        // which getItemCount already counts with the header.
        this.events.add(event);
        Log.d("kelo", "after add size = " + events.size());
        // With a header and three events after the add, getItemCount is 4 and row 3 is announced.
        this.notifyItemInserted(getItemCount() - 1);
    }

    public void removeEvent(int position) {
        // Takes an event index; with a header, removing event 0 announces adapter row 1.
        this.events.remove(position);
        this.notifyItemRemoved(hasHeader ? position + 1 : position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public int viewType;
        public TextView titleView, infoView, tagView;
        public TextView nickNameView, likesView;
        public ImageView backgroundView;
        public FrameLayout frameLayout;
        public CircleImageView profileView;

        public LinearLayout headerLayout;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            // Type 2 looks up the card views and sizes them; type 3 only finds the header
            // container.
            if (viewType == 2) {
                titleView = (TextView) ButterKnife.findById(itemView, R.id.tv_title);
                infoView = (TextView) ButterKnife.findById(itemView, R.id.tv_info);
                nickNameView = (TextView) ButterKnife.findById(itemView, R.id.tvNickName);
                likesView = (TextView) ButterKnife.findById(itemView, R.id.tvLikes);
                backgroundView = (ImageView) ButterKnife.findById(itemView, R.id.iv_background);
                frameLayout = (FrameLayout) ButterKnife.findById(itemView, R.id.frame_layout);
                profileView = (CircleImageView) ButterKnife.findById(itemView, R.id.iv_profile);
                tagView = (TextView) ButterKnife.findById(itemView, R.id.tv_tag);

                //根据屏幕宽度调整image size
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundView
                        .getLayoutParams();
                // The cover gets coverHeight while the surrounding frame gets the taller
                // coverTallHeight.
                layoutParams.width = itemWidth;
                layoutParams.height = coverHeight;
                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) frameLayout
                        .getLayoutParams();
                layoutParams1.width = itemWidth;
                layoutParams1.height = coverTallHeight;
                frameLayout.setLayoutParams(layoutParams1);
            } else if (viewType == 3) {

                headerLayout = (LinearLayout) ButterKnife.findById(itemView, R.id.ll_header);

            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Returns the live list, so edits made through it change what the adapter shows after the next
     * notify.
     */
    public List<Event> getEvents() {
        return this.events;
    }

    //item被点击的监听器
    public interface OnItemClickListener {

        public void onItemClick(View view, int position);

        public void onItemLongClick(View view, int position);
    }

    public void addHeader(View headerView) {
        // On the first call, the header row is announced as inserted at 0 and every event moves
        // down one position.
        if (!hasHeader) {
            hasHeader = true;
            headerAdded = true;
            this.headerView = headerView;
            notifyItemInserted(0);
        } else {
            // On later calls, the new view takes the old view's slot inside the banner, so the row
            // stays and positions stay shifted. If the old view has no parent yet, only the
            // reference changes, and a banner created afterwards receives the new view.
            ViewGroup parent = (ViewGroup) this.headerView.getParent();
            if (parent != null) {
                int index = parent.indexOfChild(this.headerView);
                parent.removeViewAt(index);
                parent.addView(headerView, index);
            }
            this.headerView = headerView;
            headerAdded = true;
        }
    }

    public void setEventAt(int position, Event event) {
        // Takes an adapter position and redraws that row.
        this.events.set(toDataPosition(position), event);
        // With a header, adapter position 2 replaces event 1 and redraws row 2.
        notifyItemChanged(position);
    }

    public void clearEvents() {
        // Empties the list given to setEvents in place, so the caller's list is emptied too.
        events.clear();
        this.notifyDataSetChanged();
    }
}
