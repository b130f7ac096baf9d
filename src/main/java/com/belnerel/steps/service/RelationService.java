/*
 * Drives follow and unfollow for a friend from the profile page and from the friend list.
 * Following happens at once, while unfollowing first asks for confirmation in a one-option action
 * sheet. Each change sets the Friend's flag first, then calls ApiClient, then refreshes the open
 * profile screen or the list row. All callers share one instance, so the cached option array is
 * shared by both dialogs.
 */
package com.belnerel.steps.service;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.social.FriendInfoActivity;
import com.belnerel.steps.activity.social.RelationShipAdapter;
import com.belnerel.steps.custom.util.api.ApiClient;
import com.belnerel.steps.model.transientObject.Friend;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;

/**
 * 用户关系的工具服务.
 * Handles follow and unfollow actions across relationship screens.
 */
public class RelationService {

    private static RelationService instance;

    /**
     * Built once, from the resources of the first context that opens a dialog, and reused by both
     * dialogs afterwards.
     */
    private String[] followOptions = null;

    public static RelationService getInstance() {
        if (instance == null) {
            instance = new RelationService();
        }
        return instance;
    }


    /**
     * The local flag changes before the request goes out, so the screen shows the new state
     * without waiting for the server.
     */
    private void follow(Friend friend) {
        friend.setIsFollowed(true);
        ApiClient.getInstance().followUser(friend.getCloudId());
        this.refreshFriendInfo(friend);
    }

    private void unfollow(Friend friend) {
        friend.setIsFollowed(false);
        ApiClient.getInstance().unfollowUser(friend.getCloudId());
        this.refreshFriendInfo(friend);
    }

    /**
     * Updates the FriendInfoActivity returned by loadWindowAnimations, when there is one;
     * otherwise nothing is refreshed.
     */
    private void refreshFriendInfo(Friend friend) {
        FriendInfoActivity friendInfoActivity = FriendInfoActivity.loadWindowAnimations();
        if (friendInfoActivity != null) {
            friendInfoActivity.updateFollowState(friend);
        }
    }

    // Click toggle on the profile page.
    public void toggleFollow(Context cx, final Friend friend) {
        if (!friend.isFollowed()) {
            follow(friend);
        } else {
            this.showUnfollowDialog(cx, friend);
        }
    }

    private void showUnfollowDialog(final Context cx, final Friend friend) {
        Resources resources = cx.getResources();
        if (followOptions == null) {
            followOptions = new String[]{
                    resources.getString(R.string.confirm),
            };
        }
        final ActionSheetDialog dialog = new ActionSheetDialog(cx, followOptions, null);
        dialog.title(resources.getString(R.string.confirm_cancel_follow)).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the only option, confirm. The dialog closes on any item click.
                switch (position) {
                    case 0:
                        unfollow(friend);
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    // Click toggle in the friend list.
    public void toggleFollowInList(Context cx, final Friend friend, final int position, final RelationShipAdapter adapter) {
        if (!friend.isFollowed()) {
            followInList(friend, position, adapter);
        } else {
            this.confirmUnfollow(cx, friend, position, adapter);
        }
    }

    /**
     * Same dialog as showUnfollowDialog, but a confirmed unfollow updates the list row instead of
     * the profile screen.
     */
    private void confirmUnfollow(final Context cx, final Friend friend, final int position, final RelationShipAdapter adapter) {
        Resources resources = cx.getResources();
        if (followOptions == null) {
            followOptions = new String[]{
                    resources.getString(R.string.confirm),
            };
        }
        final ActionSheetDialog dialog = new ActionSheetDialog(cx, followOptions, null);
        dialog.title(resources.getString(R.string.confirm_cancel_follow)).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position2, long id) {
                // position2 is the clicked sheet item; the outer position is the list row that
                // gets updated.
                switch (position2) {
                    case 0:
                        unfollowInList(friend, position, adapter);
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Unlike follow, this updates the adapter row at the given position and leaves the profile
     * screen alone.
     */
    private void followInList(Friend friend, int position, RelationShipAdapter adapter) {
        friend.setIsFollowed(true);
        ApiClient.getInstance().followUser(friend.getCloudId());
        adapter.updateFriend(position, friend);
    }

    private void unfollowInList(Friend friend, int position, RelationShipAdapter adapter) {
        friend.setIsFollowed(false);
        ApiClient.getInstance().unfollowUser(friend.getCloudId());
        adapter.updateFriend(position, friend);
    }

    public void loadFollowStatus(final Friend friend) {
        ApiClient.getInstance().loadFollowStatus(friend);
    }

    public void loadFriendInfo(final Friend friend) {
        ApiClient.getInstance().loadFriendInfo(friend);
    }

    /**
     * The mutual case is tested first, so two true flags give 3 rather than 1.
     */
    public int getRelationCode(boolean isFollowed, boolean isFollower) {
        // 3, both followed/follwme 相互关注
        // 1, followed 已关注
        // 2, follow me 关注我
        // 0, no relation 未关注
        if (isFollowed && isFollower) {
            return 3;
        }
        if (isFollowed) {
            return 1;
        }
        if (isFollower) {
            return 2;
        }
        return 0;
    }

}
