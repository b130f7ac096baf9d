package com.belnerel.steps.thirdParty.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * An extended version of {@link android.widget.ExpandableListView} which makes it more easier to customize
 * 
 * <br>It requires {@link AnimatedExpandableListAdapter} to work instead of the original
 * 
 * 
 */
public class AnimatedExpandableListView extends ExpandableListView {

	private static final String TAG = AnimatedExpandableListAdapter.class.getSimpleName();

	public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedExpandableListView(Context context) {
		super(context);
	}

	private AnimatedExpandableListAdapter adapter;

	/**
	 * Get the animation duration (in milliseconds)
	 */
	private int getAnimationDuration() {
		return 300;
	}

	/**
	 * super.setAdapter runs before the type check, so a rejected adapter is already installed when
	 * the ClassCastException is thrown. A null adapter also throws, from adapter.toString().
	 */
	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof AnimatedExpandableListAdapter) {
			this.adapter = (AnimatedExpandableListAdapter) adapter;
			// getChildView needs this back-reference to read getAnimationDuration.
			this.adapter.setListView(this);
		} else {
			throw new ClassCastException(adapter.toString() + " must implement AnimatedExpandableListAdapter");
		}
	}

	/**
	 * An animation that handles expanding and collapsing of a
	 * {@link AnimatedExpandableListView} group
	 */
	private static class ExpandAnimation extends Animation {
		private int heightDelta;
		private int startHeight;
		private View view;
		private GroupInfo groupInfo;

		/**
		 * Sets the start height right away, so the row does not show at its full height before the
		 * first frame.
		 */
		private ExpandAnimation(View v, int startHeight, int endHeight, GroupInfo groupInfo) {
			this.startHeight = startHeight;
			this.heightDelta = endHeight - startHeight;
			this.view = v;
			this.groupInfo = groupInfo;
			view.getLayoutParams().height = startHeight;
			view.requestLayout();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			// The last frame uses the exact end height, because the int cast can fall short. For
			// example, start 0 and delta 301 at t 0.999 gives 300.
			if (interpolatedTime < 1.f) {
				int newHeight = startHeight + (int) (heightDelta * interpolatedTime);
				view.getLayoutParams().height = newHeight;
				groupInfo.animatedHeight = newHeight;
				view.requestLayout();
			} else {
				int newHeight = startHeight + heightDelta;
				view.getLayoutParams().height = newHeight;
				groupInfo.animatedHeight = newHeight;
				view.requestLayout();
			}
		}
	}

	/**
	 * Stands in for a group's child rows while it animates. It draws the measured real child views
	 * stacked top to bottom, each with the list divider.
	 */
	private static class DummyView extends View {

		private Drawable divider;
		private int dividerWidth;
		private int dividerHeight;
		private List<View> views = new ArrayList<View>();

		public DummyView(Context context) {
			super(context);
		}

		public void setDivider(Drawable divider, int dividerWidth, int dividerHeight) {
			if (divider != null) {
				this.divider = divider;
				this.dividerWidth = dividerWidth;
				this.dividerHeight = dividerHeight;
				this.divider.setBounds(0, 0, dividerWidth, dividerHeight);
			}
		}

		@Override
		public void dispatchDraw(Canvas canvas) {
			canvas.save();

			if (divider != null) {
				divider.setBounds(0, 0, dividerWidth, dividerHeight);
			}

			int size = views.size();
			for (int i = 0; i < size; i++) {
				View view = views.get(i);
				canvas.save();

				// Ensure the view can't draw outside of it's allowed bounds
				canvas.clipRect(0, 0, getWidth(), view.getMeasuredHeight());

				view.draw(canvas);
				canvas.restore();

				if (divider != null) {
					divider.draw(canvas);
					canvas.translate(0, dividerHeight);
				}

				// Each step down is dividerHeight, when there is a divider, plus the view's
				// measured height.
				canvas.translate(0, view.getMeasuredHeight());
			}

			canvas.restore();
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			int size = views.size();
			for (int i = 0; i < size; i++) {
				View view = views.get(i);
				view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
			}
		}

		public void addView(View view) {
			// The view must already be measured, since its bounds use getMeasuredHeight.
			view.layout(0, 0, getWidth(), view.getMeasuredHeight());
			views.add(view);
		}

		public void clearViews() {
			views.clear();
		}
	}

	/**
	 * Per-group animation state, keyed by group position and created lazily by getGroupInfo.
	 */
	private static class GroupInfo {
		/**
		 * true if we're currently in the process of animating this group open or closed 动画打开或关闭
		 */
		boolean animating = false;

		/**
		 * true if this group is currently expanded in the list's own state, as opposed to the
		 * state of the view
		 */
		boolean expanded = false;

		/**
		 * Holds the group's height as set by it's {@link ExpandAnimation}; -1 when not set
		 */
		int animatedHeight = -1;

		/**
		 * The index of the first child view we want to add to the {@link AnimatedExpandableListView}
		 */
		int firstVisibleChild;
	}

	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

		private AnimatedExpandableListView listView;
		private SparseArray<GroupInfo> groupInfos = new SparseArray<GroupInfo>();

		/**
		 * Never returns null. The first request for a position stores a fresh GroupInfo.
		 */
		private GroupInfo getGroupInfo(int groupPosition) {
			GroupInfo info = groupInfos.get(groupPosition);
			if (info == null) {
				info = new GroupInfo();
				groupInfos.put(groupPosition, info);
			}
			return info;
		}

		private void finishAnimation(int groupPosition) {
			getGroupInfo(groupPosition).animating = false;
		}

		/**
		 * The point of this public method it to wrap getChildType, and add in a group animating check
		 */
		@Override
		public final int getChildType(int groupPosition, int childPosition) {
			GroupInfo groupInfo = getGroupInfo(groupPosition);
			if (groupInfo.animating) {
				return 0;
			}
			return getRealChildType(groupPosition, childPosition) + 1;
		}

		/**
		 * Wraps getRealChildTypeCount and reserves one extra type for the animating view
		 */
		@Override
		public final int getChildTypeCount() {
			return getRealChildTypeCount() + 1;
		}

		/**
		 * The actual getChildView method that will be used to
		 * populate the child views of groups which are not currently animating
		 */
		public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent);

		/**
		 * The actual getChildType method that will be used to
		 * populate the child types of groups which are not currently animating
		 */
		public int getRealChildType(int groupPosition, int childPosition) {
			return 0;
		}

		/**
		 * The actual getChildViewTypeCount method that will be used to
		 * populate the child types of groups which are not currently animating
		 */
		public int getRealChildTypeCount() {
			return 1;
		}

		/**
		 * Gets the actual number of children contained within the group
		 * identified by {@code groupPosition}.
		 * 
		 * @see ExpandableListAdapter#getChildrenCount(int)
		 */
		public abstract int getRealChildrenCount(int groupPosition);

		/**
		 * This public method wraps getChildView and inserts a fake view when the group is animating.
		 * <p>
		 * The fake view draws the real child views from the first visible child on, and the expand or
		 * collapse animation is started on it the first time it is requested.
		 */
		@Override
		public final View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
				View convertView, final ViewGroup parent) {
			final GroupInfo groupInfo = getGroupInfo(groupPosition);
			if (groupInfo.animating) {

				// A recycled row of a real type cannot host the animation, so a new zero-height
				// DummyView is made.
				if (convertView == null || !(convertView instanceof DummyView)) {
					convertView = new DummyView(parent.getContext());
					convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
				}

				if (childPosition < groupInfo.firstVisibleChild) {
					// This child less than childrenFrom, so it doesn't need to be included
					convertView.getLayoutParams().height = 0;
					return convertView;
				}

				final ExpandableListView view = (ExpandableListView) parent;
				final DummyView dummyView = (DummyView) convertView;
				dummyView.clearViews();
				dummyView.setDivider(view.getDivider(), parent.getMeasuredWidth(), view.getDividerHeight());

				View fakeView;

				// Children are measured at the list's exact width and, unless they fix their own
				// height, with no height limit.
				final int parentWidthSpec = MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.EXACTLY);
				final int wrapContentSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

				final int parentHeight = parent.getHeight();
				int totalChildHeight = 0;

				final int childrenCount = getRealChildrenCount(groupPosition);

				LayoutParams params;
				for (int i = groupInfo.firstVisibleChild; i < childrenCount; i++) {
					// Passing a null convertView builds the real children fresh instead of reusing
					// rows from the list's recycler.
					fakeView = getRealChildView(groupPosition, i, i == childrenCount - 1, null, parent);
					params = (LayoutParams) fakeView.getLayoutParams();
					if (params == null) {
						params = (LayoutParams) createLayoutParams();
						fakeView.setLayoutParams(params);
					}

					int heightSpec;
					if (params.height > 0) {
						heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
					} else {
						heightSpec = wrapContentSpec;
					}

					fakeView.measure(parentWidthSpec, heightSpec);
					totalChildHeight += fakeView.getMeasuredHeight();

					// Measuring stops once the rows fill the list's height. For example, with 10
					// children and 600px reached at i = 2, the total becomes 600 + 7 * (600 / 3) =
					// 2000px.
					if (totalChildHeight >= parentHeight) {
						dummyView.addView(fakeView);
						// Estimate the height of the remaining children from the average so far
						totalChildHeight += ((childrenCount - i - 1) * (totalChildHeight / (i + 1)));
						break;
					}

					dummyView.addView(fakeView);
				}

				/**
				 * 0 = none 1 = expanding 2 = collapsing
				 */
				int currentAnimationType;
				// The tag records the animation already running on this DummyView, so repeated
				// getChildView calls do not restart it.
				Object tag = dummyView.getTag();
				if (tag == null) {
					currentAnimationType = 0;
				} else {
					currentAnimationType = (Integer) tag;
				}

				final int finalHeight = totalChildHeight;

				// If we haven't already created the animation, do so now
				if (groupInfo.expanded && currentAnimationType != 1) {
					// Expand animation!
					ExpandAnimation expandAni = new ExpandAnimation(dummyView, 0, finalHeight, groupInfo);
					expandAni.setDuration(listView.getAnimationDuration());
					expandAni.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							finishAnimation(groupPosition);
							// Runs after animating is cleared, so the refresh rebuilds the real
							// child rows.
							notifyDataSetChanged();
							dummyView.setTag(0);
						}
					});
					dummyView.startAnimation(expandAni);
					dummyView.setTag(1);
				} else if (!groupInfo.expanded && currentAnimationType != 2) {

					// A collapse starts from the height an interrupted expand reached. Otherwise
					// it starts from the full estimated height.
					if (groupInfo.animatedHeight == -1) {
						groupInfo.animatedHeight = finalHeight;
					}

					// Collapse animation!
					ExpandAnimation collapseAni = new ExpandAnimation(dummyView, groupInfo.animatedHeight, 0, groupInfo);
					collapseAni.setDuration(listView.getAnimationDuration());
					collapseAni.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							finishAnimation(groupPosition);
							// The group is collapsed in the list only after the animation, so its
							// rows stay visible while they shrink.
							view.collapseGroup(groupPosition);
							notifyDataSetChanged();
							groupInfo.animatedHeight = -1;
							dummyView.setTag(0);
						}
					});
					dummyView.startAnimation(collapseAni);
					dummyView.setTag(2);
				}

				return convertView;
			}
			return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		}

		protected ViewGroup.LayoutParams createLayoutParams() {
			return new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
		}

		/**
		 * While a group is animating only one row is shown for it, which holds the fake view
		 */
		@Override
		public final int getChildrenCount(int groupPosition) {
			final GroupInfo groupInfo = getGroupInfo(groupPosition);

			if (groupInfo.animating) {
				// Children before firstVisibleChild become zero-height rows, followed by one
				// DummyView row. For example, firstVisibleChild 3 gives 4 rows.
				return groupInfo.firstVisibleChild + 1;
			}
			return getRealChildrenCount(groupPosition);
		}

		/**
		 * Called only from setAdapter.
		 */
		private void setListView(AnimatedExpandableListView listView) {
			this.listView = listView;
		}
	}
}
