/*
 * Recycler adapter that shows countries as image cards sized for two columns. The constructor
 * derives one card width and height from the screen width, and every ViewHolder applies that size
 * to its image. Binding fills in both country names, loads a rounded cover image and attaches a
 * DestinationClick that opens an event search by the country's Chinese name.
 */
package com.belnerel.steps.activity.event;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.irecyclerview.IViewHolder;
import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.ui.ImageUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.model.transientObject.Country;

import java.util.LinkedList;

public class DestinationDataAdapter extends RecyclerView.Adapter<IViewHolder> {
    private LinkedList<Country>             countries;
    private Context                         context;
    public int itemWidth;
    public int itemHeight;

    public DestinationDataAdapter(Context context, LinkedList<Country> countries) {
        this.context = context;
        this.countries = countries;

        int screenW = CommonMethod.getScreenWidth(context);
        int outerPadding = CommonMethod.dpToPx(context, 36);
        int innerSpacing = CommonMethod.dpToPx(context, 19);

        // Screen width minus 36dp outer and 19dp inner spacing, split in two with integer
        // division. For example, 1080px at 108px and 57px gives (1080-108-57)/2 = 457.
        itemWidth = (screenW - outerPadding - innerSpacing) / 2;
        // Keeps a 320:408 aspect ratio: 457 * 408 / 320 = 582 after truncation.
        itemHeight = itemWidth * 408 / 320;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        // Positions past the list end are skipped so get never throws, for example when the list
        // shrank before the bind.
        if (position >= countries.size()) {
            return;
        }

        if (holder == null) {
            return;
        }

        ViewHolder viewHolder = (ViewHolder) holder;
        Country country = countries.get(position);
        viewHolder.nameCnView.setText(country.getNameCn());
        viewHolder.nameView.setText(country.getName());

        // A new listener per bind carries this row's country, so a recycled view never opens the
        // country it showed before.
        viewHolder.contentLayout.setOnClickListener(new DestinationClick(country));
        ImageUtils.loadRoundedUrl(context, country.getCoverImageUrl(), viewHolder.image);
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params of the XML root are not applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_countrys, null);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends IViewHolder {
        public FrameLayout              contentLayout;
        public ImageView                image;
        public TextView                 nameCnView;
        public TextView                 nameView;

        public ViewHolder(View itemView) {
            super(itemView);

            // Reads the adapter's itemWidth and itemHeight, so they must be set before the first
            // holder is made, which the constructor does. The image's parent must be a
            // FrameLayout, or the layout params cast fails.
            contentLayout = (FrameLayout) itemView.findViewById(R.id.fl_content);
            image = (ImageView)itemView.findViewById(R.id.iv_img);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) image.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            image.setLayoutParams(params);
            nameCnView = (TextView)itemView.findViewById(R.id.tv_name_cn);
            nameView = (TextView)itemView.findViewById(R.id.tv_name);
        }
    }

    class DestinationClick implements View.OnClickListener {
        private Country                 country;

        public DestinationClick(Country country) {
            this.country = country;
        }

        @Override
        public void onClick(View v) {
            // Acts only when the clicked view is fl_content. It ignores a null country and clicks
            // that CommonUtils.isClickAllowed refuses.
            switch (v.getId()) {
                case R.id.fl_content:
                    if (country == null) {
                        return;
                    }

                    if(!CommonUtils.isClickAllowed() )
                        return;

                    UIHelper.getInstance().startSearchEvent(context, country.getNameCn());
                    break;
            }
        }
    }
}
