/*
 * Lists twelve alarm labels and lets the user pick one, returning its position to the caller.
 * onCreate reads the current index from the "index" extra and rejects values outside 1..10. It
 * then sets the title and loads every string of alarmItems into AlarmAdapter. The adapter
 * highlights the row whose position equals selectedIndex. Tapping a non-blank row sets RESULT_OK
 * with that position under the same "index" key and finishes.
 */
package com.belnerel.steps.activity.general;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;
import com.marshalchen.common.ui.ToastUtil;

@Deprecated
public class AlarmActivity extends BaseFragmentActivity {
	/**
	 * Positions 1..10 hold the selectable items, while positions 0 and 11 both use
	 * alarm_item_empty. Rows whose text trims to empty are grey and ignore taps.
	 */
	public static final int[] alarmItems = {R.string.alarm_item_empty, R.string.alarm_item_1, R.string.alarm_item_2, R.string.alarm_item_3, R.string.alarm_item_4, R.string.alarm_item_5, R.string.alarm_item_6, R.string.alarm_item_7, R.string.alarm_item_8, R.string.alarm_item_9, R.string.alarm_item_10, R.string.alarm_item_empty};
	private AlarmAdapter adapter;
	@InjectView(R.id.list_view)
	ListView listView;

	// 当前选中的闹钟下标
	int selectedIndex = 1;

	private void initContent() {
		// Expects the layout to contain a TitleFragment with id fragment_title.
		TitleFragment fragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
		fragment.setTitle(getResources().getString(R.string.remind));
		fragment.hideCompleteButton();

		adapter = new AlarmAdapter(this, R.layout.item_alarm);
		listView.setAdapter(adapter);
		for (int i : alarmItems) {
			adapter.add(getResources().getString(i));
		}
	}

	// ------------------ Lifecycle --------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm);
		ButterKnife.inject(this);

		if (getIntent() != null) {
			// Falls back to 1 when the extra is absent.
			selectedIndex = getIntent().getIntExtra("index", 1);
		}

		// Only 1..10 map to items between the two empty ends of alarmItems; e.g. index 0 or 11
		// shows an error toast and finishes.
		if (selectedIndex > 10 || selectedIndex < 1) {
			ToastUtil.showShort(this, R.string.error_alarm_index);
			finish();
		}

		initContent();
	}

	public class AlarmAdapter extends ArrayAdapter<String> {
		private final LayoutInflater inflater;

		public AlarmAdapter(Context context, int resourceId) {
			super(context, resourceId);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses a recycled row when given one and keeps its ViewHolder in the tag, so views
			// are only looked up on inflation.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_alarm, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final String item = getItem(position).trim();
			holder.tvTime.setText(item);
			if (item.isEmpty()) {
				convertView.setBackgroundColor(getResources().getColor(R.color.STEP_GREY_LIGHT));
			} else {
				convertView.setBackgroundColor(getResources().getColor(R.color.White));
			}
			if (position == selectedIndex) {
				holder.tvTime.setTextColor(getResources().getColor(CommonMethod.getThemeColor()));
				holder.ivChoose.setVisibility(View.VISIBLE);
			} else {
				holder.tvTime.setTextColor(getResources().getColor(R.color.black));
				holder.ivChoose.setVisibility(View.GONE);
			}

			final ViewHolder boundHolder = holder;
			// The listener is set on every bind, so a recycled row captures its current position
			// and text.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击空，没有反应
					if (item.isEmpty()) return;

					boundHolder.tvTime.setTextColor(getResources().getColor(CommonMethod.getThemeColor()));
					boundHolder.ivChoose.setVisibility(View.VISIBLE);
					selectedIndex = position;

					Intent intent = new Intent();
					intent.putExtra("index", selectedIndex);
					// Returns the tapped position, e.g. tapping the row showing alarm_item_3 gives
					// index 3.
					setResult(Activity.RESULT_OK, intent);
					AlarmActivity.this.finish();
				}
			});

			return convertView;
		}

		class ViewHolder {
			@InjectView(R.id.tv_time)
			TextView tvTime;
			@InjectView(R.id.iv_choose)
			ImageView ivChoose;

			public ViewHolder(View view) {
				ButterKnife.inject(this, view);
			}
		}
	}
}
