/*
 * Shows the available theme skins in a RecyclerView, one cell per entry of two parallel string
 * arrays of names and keys. Each row shows its name styled with its key's colour, plus a selected
 * icon when its key equals BubuApplication.appStyle and an unselected icon otherwise. A tap by a
 * paid user saves the key, updates appStyle and applies or removes the skin through SkinManager.
 * It then rebinds all rows and retints the status bar. Other users are sent to the paid screen
 * instead.
 */
package com.belnerel.steps.activity.event;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.irecyclerview.IViewHolder;
import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.BubuApplication;
import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.zhy.changeskin.SkinManager;

/** theme skin adapter */
public class ThemeSkinAdapter extends RecyclerView.Adapter<IViewHolder> {

    private Activity activity;
    /**
     * Cell size in pixels. It is computed once in the constructor and applied to each row's
     * tvColor in ViewHolder.
     */
    public int itemWidth = 0, itemHeight = 0;

    /**
     * Parallel arrays: themeNames[i] labels themeKeys[i], and getItemCount uses the length of
     * themeNames.
     */
    private String[] themeNames = null, themeKeys = null;

    /**
     * Two drawables shared by every row. selectedIcon is recoloured to the current theme colour
     * each time the selected row binds.
     */
    private IconicFontDrawable selectedIcon, unselectedIcon;


    public ThemeSkinAdapter(Activity activity) {
        this.activity = activity;
        themeNames = activity.getResources().getStringArray(R.array.theme_skin);
        themeKeys = activity.getResources().getStringArray(R.array.theme_skin_key);
        // Screen width minus 120 dp, halved, so two cells fit per row. For example, a 1080 px
        // screen where 120 dp is 360 px gives (1080 - 360) / 2 = 360 px.
        itemWidth = (CommonMethod.getScreenWidth(activity) -
                CommonMethod.dpToPx(activity, 120)) / 2;
        // Keeps a 270:136 aspect ratio with integer division: 360 * 136 / 270 = 181 px.
        itemHeight = itemWidth * 136 / 270;

        selectedIcon = new IconicFontDrawable(activity, StepIcon.SELECT);
        unselectedIcon = new IconicFontDrawable(activity, StepIcon.NO_SELECT);
        unselectedIcon.setIconColor(activity.getResources().getColor(R.color.color_no_select));
    }

    @Override
    public int getItemCount() {
        return themeNames.length;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(activity).inflate(
                R.layout.item_theme_skin, null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        // Skips positions past the name array and null holders. The cast below relies on holders
        // coming from onCreateViewHolder.
        if (position < themeNames.length && holder != null) {
            final ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.tvColor.setText(themeNames[position]);
            CommonMethod.applyStyleColor(viewHolder.tvColor, themeKeys[position]);

            // The chosen theme key is kept in BubuApplication.appStyle, and only the row whose key
            // equals it gets selectedIcon.
            if (BubuApplication.appStyle.equals(themeKeys[position])) {
                selectedIcon.setIconColor(activity.getResources().
                        getColor(CommonMethod.getThemeColor()));
                viewHolder.ivColor.setBackground(selectedIcon);
            } else {
                viewHolder.ivColor.setBackground(unselectedIcon);
            }

            // A fresh listener on each bind carries this row's position.
            viewHolder.layoutColor.setOnClickListener(new ThmenSkinOnClick(position));
        }
    }

    class ViewHolder extends IViewHolder {
        public LinearLayout layoutColor;
        public TextView tvColor;
        public ImageView ivColor;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutColor = (LinearLayout) itemView.findViewById(R.id.ll_color);
            tvColor = (TextView) itemView.findViewById(R.id.tv_color);
            // Casting to LinearLayout.LayoutParams needs tvColor to sit directly in a
            // LinearLayout. Sizing happens once per inflated row, so reused rows keep the cell
            // size.
            LinearLayout.LayoutParams layoutParams
                    = (LinearLayout.LayoutParams) tvColor.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            tvColor.setLayoutParams(layoutParams);
            ivColor = (ImageView) itemView.findViewById(R.id.iv_color);
        }
    }

    class ThmenSkinOnClick implements View.OnClickListener {

        private int position;

        public ThmenSkinOnClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_color) {
                if (CommonMethod.isPaidUser()) {
                    // Checked against the key array because the position comes from rows counted
                    // over the name array.
                    if (position < themeKeys.length) {
                        // The saved key and appStyle change before the skin call and the rebind,
                        // so onBindViewHolder sees the new selection.
                        CommonMethod.saveAppStyle(themeKeys[position]);
                        BubuApplication.appStyle = themeKeys[position];

                        if (position == 0) { // default
                            SkinManager.getInstance().removeAnySkin();
                        }else {
                            SkinManager.getInstance().changeSkin(themeKeys[position]);
                        }
                        // Rebinding every row moves the selected icon to the new key. The status
                        // bar is retinted afterwards to match the new skin.
                        notifyDataSetChanged();
                        CommonMethod.setStatusBarTint(activity);
                    }
                } else {
                    // theme skins need a paid account
                    UIHelper.getInstance().startPaid(activity);
                }
            }
        }
    }
}
