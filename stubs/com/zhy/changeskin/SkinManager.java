/* Stand-in for ChangeSkin's SkinManager (not served by Maven Central). A skin is a resource name
   suffix: a view tagged "skin:<name>:<attr>" (attr background, textColor or src) gets resource
   <name>_<suffix> (e.g. colour STEP_GREEN_blue), or <name> with no skin. The suffix is kept in
   preferences. */
package com.zhy.changeskin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The real SkinManager can also load skins from a separately installed plugin APK; this stub only
 * looks up suffixed resources in the app's own package, so a plugin skin is never found.
 */
public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();
    private final List<Activity> activities = new ArrayList<>();
    private SharedPreferences prefs;
    private String suffix = "";

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("changeskin", Context.MODE_PRIVATE);
        suffix = prefs.getString("suffix", "");
    }

    /** Adds the activity; its views are skinned once onCreate has set its content. */
    public void register(final Activity activity) {
        activities.add(activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activities.contains(activity)) apply(activity.getWindow().getDecorView());
            }
        });
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    public void changeSkin(String newSuffix) {
        suffix = newSuffix == null ? "" : newSuffix;
        if (prefs != null) prefs.edit().putString("suffix", suffix).apply();
        for (Activity activity : activities) {
            apply(activity.getWindow().getDecorView());
        }
    }

    public void removeAnySkin() {
        changeSkin("");
    }

    private void apply(View view) {
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith("skin:")) {
            String[] parts = ((String) tag).split(":");
            if (parts.length == 3) applyAttr(view, parts[1], parts[2]);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) apply(group.getChildAt(i));
        }
    }

    private void applyAttr(View view, String name, String attr) {
        Resources res = view.getResources();
        String pkg = view.getContext().getPackageName();
        String type = "color";
        int id = suffix.length() > 0 ? res.getIdentifier(name + "_" + suffix, type, pkg) : 0;
        if (id == 0) id = res.getIdentifier(name, type, pkg);
        if (id == 0) {
            type = "drawable";
            id = suffix.length() > 0 ? res.getIdentifier(name + "_" + suffix, type, pkg) : 0;
            if (id == 0) id = res.getIdentifier(name, type, pkg);
        }
        if (id == 0) return;
        if ("background".equals(attr)) {
            if ("color".equals(type)) view.setBackgroundColor(res.getColor(id));
            else view.setBackgroundResource(id);
        } else if ("textColor".equals(attr) && view instanceof TextView) {
            ((TextView) view).setTextColor(res.getColorStateList(id));
        } else if ("src".equals(attr) && view instanceof ImageView) {
            ((ImageView) view).setImageResource(id);
        }
    }
}
