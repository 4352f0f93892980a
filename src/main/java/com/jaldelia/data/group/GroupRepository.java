/*
 * Singleton that holds the group, post and comment stores, the joined group list and four listener
 * lists, and sends group and post requests on the regular request queue. Each request gets a
 * callback object that writes the server's reply back through this repository, for example via
 * setGroupJoined, applyMemberChange or sendCreateRequest. Those methods update the stores and
 * lists and fan out notifyChange, notifyAction or the groups and group-info listeners. Group and
 * post fetches for the same id share one in-flight request. Groups and posts with a local image
 * upload the files before the create, edit or post request is sent.
 */
package com.jaldelia.data.group;

import android.util.Pair;

import com.jaldelia.core.Callback;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.WeakRefList;
import com.jaldelia.data.GeoPoint;
import com.jaldelia.data.NotificationSettings;
import com.jaldelia.data.notification.Notification;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.ItemStore;
import com.jaldelia.manager.ModelStore;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.ApiRequest;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.group.CreateGroupPostRequest;
import com.jaldelia.network.group.CreateGroupRequest;
import com.jaldelia.network.group.DeleteGroupPostRequest;
import com.jaldelia.network.group.EditGroupPostCommentRequest;
import com.jaldelia.network.group.EditGroupPostRequest;
import com.jaldelia.network.group.EditGroupRequest;
import com.jaldelia.network.group.FetchGroupPostCommentsRequest;
import com.jaldelia.network.group.FetchGroupPostsRequest;
import com.jaldelia.network.group.GetGroupPostLikesRequest;
import com.jaldelia.network.group.GetGroupPostRequest;
import com.jaldelia.network.group.GetGroupRequest;
import com.jaldelia.network.group.GetJoinedUsersRequest;
import com.jaldelia.network.group.GetNearbyGroupsRequest;
import com.jaldelia.network.group.GetPrivateOrPublicGroupsRequest;
import com.jaldelia.network.group.GetSubgroupsRequest;
import com.jaldelia.network.group.GetTopGroupsRequest;
import com.jaldelia.network.group.GetTrendingGroupsRequest;
import com.jaldelia.network.group.GroupPostCommentRequest;
import com.jaldelia.network.group.InviteToGroupRequest;
import com.jaldelia.network.group.JoinGroupRequest;
import com.jaldelia.network.group.LeaveGroupRequest;
import com.jaldelia.network.group.LikeGroupPostCommentRequest;
import com.jaldelia.network.group.LikeGroupPostRequest;
import com.jaldelia.network.group.RemoveGroupRequest;
import com.jaldelia.network.group.SearchGroupsRequest;
import com.jaldelia.network.group.UpdateGroupPreferencesRequest;
import com.jaldelia.network.group.ViewGroupRequest;
import com.jaldelia.upload.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GroupRepository {
    /**
     * Coarse change kinds sent by notifyChange: the group list, a group's joined or member info,
     * and group post lists.
     */
    public enum ChangeEvent {
        GroupsChanged, GroupInfo, Post
    }
    public interface GroupsListener {
        void onGroupsChanged(List<Group> groups);
    }
    public interface GroupInfoListener {
        void onGroupInfoChanged(List<User> users);
    }

    public interface ChangeListener {
        void onChange(ChangeEvent event);
    }


    /**
     * The only instance, because the constructor is private. All state below is shared by every
     * caller of INSTANCE or getInstance.
     */
    public static final GroupRepository INSTANCE = new GroupRepository();
    private WeakRefList<GroupsListener> groupsListeners = new WeakRefList<>();
    private WeakRefList<GroupInfoListener> groupInfoListeners = new WeakRefList<>();
    private WeakRefList<ChangeListener> changeListeners = new WeakRefList<>();
    private WeakRefList<ActionListener> actionListeners = new WeakRefList<>();
    /**
     * Callbacks waiting on an in-flight post fetch, keyed by post id. The first getPost for an id
     * creates the list and sends the request; later calls only append.
     */
    Map<String, List<Callback<GroupPost>>> postRequests = new HashMap<>();
    /**
     * Same waiting lists as postRequests, for getGroup, keyed by group id.
     */
    Map<String, List<Callback<Group>>> groupRequests = new HashMap<>();
    private String sessionKey;
    final ModelStore<Group> groupStore = new ModelStore<>(Group.class);
    final ModelStore<GroupPost> postStore = new ModelStore<>(GroupPost.class);
    final ModelStore<Reply> commentStore = new ModelStore<>(Reply.class);
    /**
     * Groups added by setGroupJoined, parseGroup and cacheGroup, most recent at index 0. Joined
     * channels go under their parent's subgroups instead.
     */
    JoinedGroupList groupList = new JoinedGroupList();

    private GroupRepository() {

    }

    public static GroupRepository getInstance() {
        return INSTANCE;
    }

    public JoinedGroupList getGroupList() {
        return groupList;
    }

    public void addGroupsListener(GroupsListener listener) {
        groupsListeners.add(listener);
    }

    public void removeGroupsListener(GroupsListener listener) {
        groupsListeners.remove(listener);
    }

    public void addGroupInfoListener(GroupInfoListener listener) {
        groupInfoListeners.add(listener);
    }

    public void removeGroupInfoListener(GroupInfoListener listener) {
        groupInfoListeners.remove(listener);
    }

    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        changeListeners.remove(listener);
    }

    public void addActionListener(ActionListener listener) {
        actionListeners.add(listener);
    }

    public void removeActionListener(ActionListener listener) {
        actionListeners.remove(listener);
    }

    /**
     * The page goes through sendGroupListRequest to GroupsFetchCallback, which hands it to every
     * GroupsListener rather than to a caller callback.
     */
    public void loadTopGroupsPage(int skip) {
        GetTopGroupsRequest request = new GetTopGroupsRequest(skip);
        sendGroupListRequest(request, new GroupsFetchCallback(this));
    }

    public void loadTrendingGroupsPage(int skip, final Callback<List<Group>> callback) {
        GetTrendingGroupsRequest request = new GetTrendingGroupsRequest(skip);
        request.callback = new TrendingGroupsCallback(this, callback);
        RequestQueue.getInstance().addRegular(request);
    }

    public void loadSubGroupsPage(final Group group, Callback<Boolean> callback) {
        group.getSubGroups().size();
        // Subgroups are paged by the id of the last subgroup already loaded rather than by a skip
        // count.
        GetSubgroupsRequest request = new GetSubgroupsRequest(group.getId(), group.getLastSubGroupId());
        request.callback = new SubGroupsPageCallback(this, callback, group);
        RequestQueue.getInstance().addRegular(request);
    }

    public void loadNearbyGroupsPage(int skip, GeoPoint point, Callback<Pair<List<Group>, Integer>> pairCallback) {
        GetNearbyGroupsRequest request = new GetNearbyGroupsRequest(skip, point);
        request.callback = new GroupPairCallback(this, pairCallback);
        RequestQueue.getInstance().addRegular(request);
    }

    /**
     * Stores the parsed group and lists it as joined, with channels going under their parent. It
     * then signals GroupsChanged and returns the stored object.
     */
    public Group parseGroup(JSONObject jsonGroup) {
        Group group = groupStore.parseAndStore(jsonGroup);
        setGroupJoined(group, false);
        notifyChange(ChangeEvent.GroupsChanged);
        return group;
    }

    /**
     * Moves the group to the front of groupList, adding it if absent. Unlike setGroupJoined, it
     * leaves the current user's joined ids untouched.
     */
    public void cacheGroup(Group group) {
        groupList.remove(group);
        groupList.add(0, group);
        notifyChange(ChangeEvent.GroupsChanged);
    }

    /**
     * The cached group is returned at once only when it is synced and no refresh was asked for.
     * getOrCreate leaves an entry in the store for an unknown id either way.
     */
    public void getGroup(boolean shouldRefresh, String groupId, Callback<Group> callback) {
        Group cachedGroup = groupStore.getOrCreate(groupId);
        if (cachedGroup.isSynced() && !shouldRefresh) {
            callback.onResult(cachedGroup);
        } else {
            // Only the first caller for an id sends GetGroupRequest; later callers are appended to
            // the list under that id. For example, two calls for id "a" before the reply send one
            // request and leave two callbacks waiting.
            if (groupRequests.get(groupId) == null) {
                List<Callback<Group>> callbacks = new ArrayList<>();
                callbacks.add(callback);
                groupRequests.put(groupId, callbacks);
                GetGroupRequest request = new GetGroupRequest(groupId);
                sendGroupRequest(request, new GroupCallbackDispatcher(this, groupId));
            } else {
                groupRequests.get(groupId).add(callback);
            }
        }
    }

    public void loadJoinedGroupsPage(int skip, boolean privateGroups, Callback<Boolean> callback) {
        GetPrivateOrPublicGroupsRequest request = new GetPrivateOrPublicGroupsRequest(skip, privateGroups);
        request.callback = new GroupFeedCallback(this, callback);
        RequestQueue.getInstance().addRegular(request);
    }

    /**
     * Links a channel to its parent group. A known parent gets the channel prepended once. An
     * unknown parent is created as a placeholder group (not a channel, private when the channel is)
     * and passed to setGroupJoined, which lists it with the joined groups.
     */
    public void attachGroupToParent(Group child) {
        Group existingGroup = groupStore.get(child.getParentId());
        if (existingGroup != null) {
            if (!existingGroup.getSubGroups().contains(child)) {
                existingGroup.getSubGroups().add(0, child);
            }
        } else {
            existingGroup = groupStore.getOrCreate(child.getParentId());
            existingGroup.getSubGroups().add(child);
            existingGroup.setChannel(false);
            existingGroup.setPrivate(child.isPrivate());
            setGroupJoined(existingGroup, false);
        }
        notifyChange(ChangeEvent.GroupsChanged);
    }

    /**
     * Does nothing, and sends no event, when the parent isn't in the group store.
     */
    private void detachGroupFromParent(Group child) {
        Group group = groupStore.get(child.getParentId());
        if (group != null) {
            group.getSubGroups().remove(child);
            notifyChange(ChangeEvent.GroupsChanged);
        }
    }

    /**
     * Wraps the caller's list callback in GroupsListCallback, which becomes the request's response
     * callback.
     */
    private void sendGroupListRequest(ApiRequest request, Callback<List<Group>> callback) {
        request.callback = new GroupsListCallback(this, callback);
        RequestQueue.getInstance().addRegular(request);
    }

    /**
     * Same wrapping for single-group requests, using GroupCallback.
     */
    private void sendGroupRequest(ApiRequest request, Callback<Group> callback) {
        request.callback = new GroupCallback(this, callback);
        RequestQueue.getInstance().addRegular(request);
    }

    public void loadMembersPage(Group group) {
        // Sends the size of getMembers(), which applyMemberChange fills with users, along with the
        // group id.
        GetJoinedUsersRequest request = new GetJoinedUsersRequest(group.getId(), group.getMembers().size());
        request.callback = new ChannelMembersCallback(this, group);
        RequestQueue.getInstance().addRegular(request);
    }

    /**
     * Local join state changes only after the server replies, in JoinGroupCallback.
     */
    public void joinGroup(Group group, final Callback<Boolean> callback) {
        JoinGroupRequest request = new JoinGroupRequest(group);
        request.callback = new JoinGroupCallback(this, group, callback);
        RequestQueue.getInstance().addRegular(request);
    }

    public void leaveGroup(Group group, Callback<Boolean> callback) {
        LeaveGroupRequest request = new LeaveGroupRequest(group);
        request.callback = new LeaveGroupCallback(this, group, callback);
        RequestQueue.getInstance().addRegular(request);
    }

    /**
     * Marks the group selected locally at once and queues a view request with no callback, so its
     * reply is not handled.
     */
    public void markGroupActive(Group group) {
        group.setSelected(true);
        ViewGroupRequest request = new ViewGroupRequest(group);
        RequestQueue.getInstance().addRegular(request);
    }

    /**
     * left == true drops the group and removes its id from the current user's group prefs. A
     * channel is dropped from its parent's subgroups, any other group from groupList. false adds
     * it back: channels under their parent, other groups at the front of groupList.
     * LeaveGroupCallback passes true and JoinGroupCallback passes false.
     */
    public void setGroupJoined(Group group, boolean left) {
        if (left) {
            if (group.isChannel()) {
                detachGroupFromParent(group);
            } else {
                groupList.remove(group);
            }
            SessionManager.getInstance().getCurrentUser().getJoinedGroups().remove(group.getId());
        } else {
            if (group.isChannel()) {
                attachGroupToParent(group);
            } else {
                // Removed first, as in cacheGroup, so a group already listed is not listed twice.
                groupList.remove(group);
                groupList.add(0, group);
            }
            // The id is removed before being added so it appears once in the joined ids even if it
            // was already there.
            SessionManager.getInstance().getCurrentUser().getJoinedGroups().remove(group.getId());
            SessionManager.getInstance().getCurrentUser().getJoinedGroups().add(group.getId());
        }
        // GroupInfo is sent in both branches; the channel paths can also send GroupsChanged
        // through attachGroupToParent or detachGroupFromParent.
        notifyChange(ChangeEvent.GroupInfo);
    }

    /**
     * The user count moves by users.size(), not by how many entries removeAll or addAll changed.
     * For example, a count of 5 with a removal list of two users becomes 3 even if only one of
     * them was a member.
     */
    public void applyMemberChange(Group group, boolean shouldRemove, List<User> users) {
        if (shouldRemove) {
            group.getMembers().removeAll(users);
            group.setUserCount(group.getUserCount() - users.size());
        } else {
            group.getMembers().addAll(users);
            group.setUserCount(group.getUserCount() + users.size());
        }
        notifyChange(ChangeEvent.GroupInfo);
    }

    /**
     * remove is passed to InviteToGroupRequest along with the users' ids. The local member list
     * and count are not changed here; applyMemberChange does that.
     */
    public void sendMemberChange(Group group, List<User> users, boolean remove, Callback<Boolean> callback) {
        InviteToGroupRequest request = new InviteToGroupRequest(User.ids(users), group, remove);
        request.callback = new ToggleResultCallback(this, callback);
        RequestQueue.getInstance().addRegular(request);
    }

    /**
     * New groups get a random local id from CommonUtils.randomString(3). CreateGroupCallback later
     * renames that entry to the server's id.
     */
    public Group createGroup() {
        return groupStore.getOrCreate(CommonUtils.randomString(3));
    }

    /**
     * With a local hi-res image path, the hi and low files are queued for upload, their URLs are
     * set on the group, and ImageUploadCallback sends the create request after upload. Without a
     * path, the create request is sent at once.
     */
    public void uploadGroupImage(Group group, String groupType, Callback<String> callback) {
        if (!CommonUtils.isNullOrEmpty(group.getImages().getHi().getPath())) {
            File file = new File(group.getImages().getHi().getPath());
            File thumbnailFile = new File(group.getImages().getLow().getPath());
            FileInfo fileInfo = new FileInfo(file, thumbnailFile, group.getId());
            RequestQueue.getInstance().addRegular(fileInfo);
            group.getImages().getHi().setUrl(fileInfo.getUrl());
            group.getImages().getLow().setUrl(fileInfo.getThumbUrl());
            fileInfo.callback = new ImageUploadCallback(this, group, groupType, callback);
        } else {
            sendCreateRequest(group, groupType, callback);
        }
    }

    /**
     * Package-private so ImageUploadCallback can continue group creation after a successful image
     * upload.
     */
    final void sendCreateRequest(Group group, String groupType, Callback<String> callback) {
        CreateGroupRequest request = new CreateGroupRequest(groupType, group);
        request.callback = new CreateGroupCallback(this, group, callback);
        RequestQueue.getInstance().addRegular(request);
    }

    /**
     * Same upload-first pattern as uploadGroupImage, but it ends in the edit request, through
     * CoverUploadCallback.
     */
    public void uploadGroupCover(Group group, Callback<String> callback) {
        if (!CommonUtils.isNullOrEmpty(group.getImages().getHi().getPath())) {
            SessionManager.getInstance().getCurrentUser();
            File file = new File(group.getImages().getHi().getPath());
            File thumbnailFile = new File(group.getImages().getLow().getPath());
            FileInfo fileInfo = new FileInfo(file, thumbnailFile, group.getId());
            group.getImages().getHi().setUrl(fileInfo.getUrl());
            group.getImages().getLow().setUrl(fileInfo.getThumbUrl());
            RequestQueue.getInstance().addRegular(fileInfo);
            fileInfo.callback = new CoverUploadCallback(this, group, callback);
        } else {
            sendEditRequest(group, callback);
        }
    }

    /**
     * Reused by CoverUploadCallback after the cover upload; EditGroupCallback handles the reply.
     */
    final void sendEditRequest(Group group, Callback<String> callback) {
        EditGroupRequest request = new EditGroupRequest(group);
        request.callback = new EditGroupCallback(this, group, callback);
        RequestQueue.getInstance().addRegular(request);
    }

    /**
     * No caller is told the result; on success DeleteGroupCallback drops the group from the store
     * and signals GroupsChanged.
     */
    public void deleteGroup(Group group) {
        RemoveGroupRequest request = new RemoveGroupRequest(group.getId());
        request.callback = new DeleteGroupCallback(this, group);
        RequestQueue.getInstance().addRegular(request);
    }

    /**
     * ErrorForwardCallback receives the caller's String callback.
     */
    public void changeGroupSetting(Group group, NotificationSettings notificationSettings, Callback<String> callback) {
        UpdateGroupPreferencesRequest request = new UpdateGroupPreferencesRequest(group.getId(), notificationSettings);
        request.callback = new ErrorForwardCallback(this, callback);
        RequestQueue.getInstance().addRegular(request);
    }

    /**
     * Same in-flight sharing as getGroup, keyed in postRequests. There is no refresh flag, so a
     * synced post is always served from the store.
     */
    public void getPost(String postId, Callback<GroupPost> callback) {
        GroupPost post = postStore.getOrCreate(postId);
        if (post.isSynced()) {
            callback.onResult(post);
        } else {
            List<Callback<GroupPost>> callbacks = postRequests.get(postId);
            if (callbacks == null) {
                callbacks = new ArrayList<>();
                callbacks.add(callback);
                postRequests.put(postId, callbacks);
                GetGroupPostRequest request = new GetGroupPostRequest(postId);
                // PendingCallbackNotifier is given only the post id; the waiting callbacks are the
                // list stored under that id.
                request.callback = new PendingCallbackNotifier(this, postId);
                RequestQueue.getInstance().addRegular(request);
            } else {
                callbacks.add(callback);
            }
        }
    }

    /**
     * A post with a local image uploads it first, under the current user's id. SendPostCallback
     * continues after the upload, and PostProgressListener receives upload counts. A post without
     * one is published at once and Post is signalled.
     */
    public void submitPost(GroupPost post) {
        if (!CommonUtils.isNullOrEmpty(post.getImage().getHi().getPath())) {
            File file = new File(post.getImage().getHi().getPath());
            File thumbnailFile = new File(post.getImage().getLow().getPath());
            com.jaldelia.data.user.User user = SessionManager.getInstance().getCurrentUser();

            FileInfo fileInfo = new FileInfo(file, thumbnailFile, user.getId());
            post.getImage().getHi().setUrl(fileInfo.getUrl());
            post.getImage().getLow().setUrl(fileInfo.getThumbUrl());

            fileInfo.callback = new SendPostCallback(this, post);
            RequestQueue.getInstance().addRegular(fileInfo);
            fileInfo.setCountListener(new PostProgressListener(this, post));
        } else {
            publishPost(post);
            notifyChange(ChangeEvent.Post);
        }
    }

    /**
     * Sends the create request directly; GroupPostSentCallback handles the reply.
     */
    public void publishPost(GroupPost post) {
        CreateGroupPostRequest request = new CreateGroupPostRequest(post);
        request.callback = new GroupPostSentCallback(this, post);
        RequestQueue.getInstance().addRegular(request);
    }

    /**
     * The local post is not changed here; EditPostCallback receives the new title and body along
     * with the post.
     */
    public void editPost(String title, String body, GroupPost post) {
        EditGroupPostRequest request = new EditGroupPostRequest(title, body, post.getId());
        request.callback = new EditPostCallback(this, post, title, body);
        RequestQueue.getInstance().addRegular(request);
    }


    /**
     * Local-only update of title and body, followed by a POST action.
     */
    public void setPostContent(GroupPost post, String title, String body) {
        post.setTitle(title);
        post.setBody(body);
        notifyAction(PostAction.POST);
    }


    /**
     * The comment's text is not changed here; EditCommentCallback receives the new text with the
     * comment.
     */
    public void editComment(String text, Reply comment) {
        EditGroupPostCommentRequest request = new EditGroupPostCommentRequest(text, comment.getId());
        request.callback = new EditCommentCallback(this, text, comment);
        RequestQueue.getInstance().addRegular(request);
    }

    /**
     * Local-only update that also marks the comment as edited, then sends a COMMENT action.
     */
    public void setCommentContent(String text, Reply comment) {
        comment.setEdited(true);
        comment.setBody(text);
        notifyAction(PostAction.COMMENT);
    }

    /**
     * Deletes the post when post is non-null, otherwise the comment. Both are handed to
     * CompletionCallback, so one of them can be null there.
     */
    public void deletePost(GroupPost post, Reply comment, final Callback<String> callback) {
        DeleteGroupPostRequest request;
        if (post != null) {
            request = new DeleteGroupPostRequest(post);
        } else {
            request = new DeleteGroupPostRequest(comment);
        }
        request.callback = new CompletionCallback(this, callback, post, comment);
        RequestQueue.getInstance().addRegular(request);
    }

    /**
     * Local removal only. Lowers the group's post count, drops the post from the parent's post
     * list and from the store, and clears any matching notification.
     */
    public void deletePost(GroupPost post) {
        // The count is lowered without a floor, so a count of 0 becomes -1.
        post.getParentGroup().setPostCount(post.getParentGroup().getPostCount() - 1);
        com.jaldelia.data.user.User user = SessionManager.getInstance().getCurrentUser();
        post.getParentGroup().getPosts().remove(post);
        postStore.remove(post.getId());
        // The notification id is 60 followed by the post id; for example, post "abc" gives
        // "60abc".
        String notificationId = String.format("%d%s", Integer.valueOf(60), post.getId());
        Notification notification = ItemStore.getInstance().getItems(SessionManager.getInstance().getCurrentUser()).findById(notificationId);
        if (notification != null) {
            ItemStore.getInstance().removeItem(notification, user);
        }
        notifyAction(PostAction.POST_DELETED);
    }

    public void deleteComment(Reply comment) {
        com.jaldelia.data.user.User user = SessionManager.getInstance().getCurrentUser();
        // comment must have a parent post, because getParentPost() is dereferenced without a
        // check.
        GroupPost parentPost = comment.getParentPost();
        parentPost.getReplies().remove(comment);
        parentPost.setCommentCount(parentPost.getCommentCount() - 1);
        commentStore.remove(comment.getId());
        // Same id scheme as for posts: 60 followed by the comment id.
        String notificationId = String.format("%d%s", Integer.valueOf(60), comment.getId());
        Notification notification = ItemStore.getInstance().getItems(SessionManager.getInstance().getCurrentUser()).findById(notificationId);
        if (notification != null) {
            ItemStore.getInstance().removeItem(notification, user);
        }
        notifyAction(PostAction.COMMENT_DELETED);
    }

    /**
     * A null post is ignored and no action is sent. The like count moves by one even when the user
     * was already in, or missing from, the likers.
     */
    public void updateLikeState(User user, Post post, boolean removeLike, boolean isComment) {
        if (post != null) {
            if (removeLike) {
                post.getLikers().remove(user);
                post.setLikeCount(post.getLikeCount() - 1);
            } else {
                post.getLikers().add(user);
                post.setLikeCount(post.getLikeCount() + 1);
            }
            if (isComment) {
                notifyAction(PostAction.COMMENT);
            } else {
                notifyAction(PostAction.POST);
            }
        }
    }

    /**
     * The count rises only when the comment isn't already a reply, so repeated calls don't
     * double-count. A POST action is sent even when nothing changed.
     */
    public void addCommentToPost(Reply comment) {
        if (comment.getParentPost() != null) {
            if (!comment.getParentPost().getReplies().contains(comment)) {
                comment.getParentPost().setCommentCount(comment.getParentPost().getCommentCount() + 1);
                comment.getParentPost().getReplies().add(comment);
            }
        }
        notifyAction(PostAction.POST);
    }

    /**
     * The post count rises by one on every call, even when the post is already listed. An unsynced
     * parent is fetched first through getGroup with a PrependPostCallback.
     */
    public void addPostToGroup(GroupPost post) {
        Group parentGroup = post.getParentGroup();
        parentGroup.setPostCount(parentGroup.getPostCount() + 1);
        if (!parentGroup.isSynced()) {
            getGroup(false, parentGroup.getId(), new PrependPostCallback(this, post));
        } else {
            // The contains check keeps a post from being listed twice in a synced group.
            if (!parentGroup.getPosts().contains(post)) {
                parentGroup.getPosts().add(0, post);
                notifyChange(ChangeEvent.Post);
            }
        }
    }

    /**
     * The timestamp is local time plus the session's time offset; for example, 1000 ms local with
     * a -200 offset gives 800.
     */
    public GroupPost createPost() {
        GroupPost post = postStore.getOrCreate(CommonUtils.randomString(3));
        post.setTimestamp(new Date().getTime() + SessionManager.getInstance().getTimeOffset());
        post.setAuthor(SessionManager.getInstance().getCurrentUser());
        return post;
    }

    public Reply createComment() {
        Reply comment = commentStore.getOrCreate(CommonUtils.randomString(3));
        comment.setTimestamp(new Date().getTime() + SessionManager.getInstance().getTimeOffset());
        comment.setAuthor(SessionManager.getInstance().getCurrentUser());
        return comment;
    }

    /**
     * Pages of 20 posts. The request constructor takes next before prev, while this method's
     * parameters are prev then next.
     */
    public void loadPostsPage(Group group, String prevTimeLoad, String nextTimeLoad, Callback<Boolean> callback) {
        FetchGroupPostsRequest request = new FetchGroupPostsRequest(nextTimeLoad, prevTimeLoad, 20, group.getId());
        request.callback = new ListPageCallback(this, nextTimeLoad, prevTimeLoad, group, callback);
        RequestQueue.getInstance().addRegular(request);
    }

    public void searchGroups(String query, int skip, Callback<List<Group>> callback) {
        List<Group> groupList = new ArrayList<>();
        // Spaces are stripped and the text upper-cased, so "my group" becomes "MYGROUP".
        query = query.replace(" ", "").toUpperCase();
        SearchGroupsRequest searchGroupsRequest = new SearchGroupsRequest(query, skip);
        // GroupListCallback gets a new empty list; this local list shadows the groupList field.
        searchGroupsRequest.callback = new GroupListCallback(this, callback, groupList);
        RequestQueue.getInstance().addRegular(searchGroupsRequest);
    }

    /**
     * Clears the joined list and marks it as not loaded; the stores are left as they are.
     */
    public void clearGroups() {
        groupList.clear();
        groupList.setLoaded(false);
    }

    public ModelStore<Reply> getCommentStore() {
        return commentStore;
    }

    public ModelStore<Group> getGroupStore() {
        return groupStore;
    }

    public ModelStore<GroupPost> getPostStore() {
        return postStore;
    }

    /**
     * Each notify method calls every registered listener in turn, on the caller's thread.
     */
    public void notifyGroupInfoListeners(List<User> users) {
        for (GroupInfoListener listener : groupInfoListeners) {
            listener.onGroupInfoChanged(users);
        }
    }

    void notifyGroupsListeners(List<Group> groups) {
        for (GroupsListener listener : groupsListeners) {
            listener.onGroupsChanged(groups);
        }
    }

    public void notifyChange(ChangeEvent event) {
        for (ChangeListener listener : changeListeners) {
            listener.onChange(event);
        }
    }
    void notifyAction(PostAction action) {
        for (ActionListener listener : actionListeners) {
            listener.onAction(action);
        }
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
    /**
     * post must be a Reply when isComment is true and a GroupPost otherwise; a mismatch fails the
     * cast with ClassCastException.
     */
    public void setLiked(Post post, boolean isComment, final Callback<Integer> callback) {
        ApiRequest request;
        if (isComment) {
            request = new LikeGroupPostCommentRequest((Reply) post);

        } else {
            request = new LikeGroupPostRequest((GroupPost) post);
        }
        sendLikeRequest(request, callback);
    }
    /**
     * Comment and post likes share LikeCountCallback, which reports an Integer to the caller.
     */
    private void sendLikeRequest(ApiRequest request, final Callback<Integer> callback) {
        request.callback = new LikeCountCallback(this, callback);
        RequestQueue.getInstance().addRegular(request);
    }


    /**
     * Comments are paged by the afterId and beforeId cursors with a caller-chosen limit.
     * CommentPageCallback takes beforeId before afterId.
     */
    public void loadCommentsPage(String afterId, String beforeId, GroupPost post, int limit, Callback<Boolean> callback) {
        FetchGroupPostCommentsRequest request = new FetchGroupPostCommentsRequest(afterId,
                beforeId, limit, post.getId());
        request.callback = new CommentPageCallback(this, callback, beforeId, afterId, post);
        RequestQueue.getInstance().addRegular(request);
    }

    /**
     * Likers are paged by a skip count, which is also given to ItemPageCallback.
     */
    public void loadLikersPage(GroupPost post, int skip, Callback<Integer> callback) {
        GetGroupPostLikesRequest request = new GetGroupPostLikesRequest(post.getId(), skip);
        request.callback = new ItemPageCallback(this, skip, post, callback);
        RequestQueue.getInstance().addRegular(request);
    }

    /**
     * PostCommentCallback gets the comment and the caller's callback for the reply.
     */
    public void publishComment(Reply comment, Callback<Boolean> callback) {
        GroupPostCommentRequest request = new GroupPostCommentRequest(comment);
        request.callback = new PostCommentCallback(this, comment, callback);
        RequestQueue.getInstance().addRegular(request);
    }

    /**
     * Parses and stores the reply, then calls back at once with the stored object.
     */
    public void parseComment(JSONObject jsonObject, Callback<Reply> callback) {
        callback.onResult(commentStore.parseAndStore(jsonObject));
    }

    /**
     * Finer-grained events for post and comment changes, sent to ActionListeners through
     * notifyAction.
     */
    public enum PostAction {
        POST, COMMENT, LIKE, POST_DELETED, COMMENT_DELETED
    }

    public interface ActionListener {
        void onAction(PostAction action);
    }
}
