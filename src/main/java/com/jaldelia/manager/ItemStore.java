package com.jaldelia.manager;

import android.os.Handler;
import android.os.Looper;

import com.jaldelia.core.WeakRefList;
import com.jaldelia.data.EntityList;
import com.jaldelia.data.notification.Notification;
import com.jaldelia.data.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds each user's notifications, oldest first (NotificationAdapter shows them newest first),
 * keyed by notification id. Listeners hear of every change on the main thread.
 */
public class ItemStore {

    public interface ItemChangeListener {
        void onItemsChanged(User user);
    }

    private static final ItemStore INSTANCE = new ItemStore();

    private final Map<String, EntityList<Notification>> itemsByUser = new HashMap<>();
    private final WeakRefList<ItemChangeListener> listeners = new WeakRefList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ItemStore getInstance() {
        return INSTANCE;
    }

    private ItemStore() {
    }

    /**
     * The user's live list (the same instance on every call, so adapters can show it); an
     * empty, unstored list for a null user.
     */
    public synchronized EntityList<Notification> getItems(User user) {
        if (user == null) {
            return new EntityList<>();
        }
        EntityList<Notification> items = itemsByUser.get(user.getId());
        if (items == null) {
            items = new EntityList<>();
            itemsByUser.put(user.getId(), items);
        }
        return items;
    }

    /**
     * The user's stored notification with id key, or a new one of type itemClass with that id
     * (not stored until addItem).
     */
    public synchronized Notification getOrCreateItem(User user, String key, Class<? extends Notification> itemClass) {
        Notification item = getItems(user).findById(key);
        if (item == null) {
            try {
                item = itemClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException("cannot create " + itemClass, e);
            }
            item.setId(key);
            item.setRecipient(user);
        }
        return item;
    }

    /**
     * Puts the item at the end (newest) of the user's list, replacing one with the same id. With notify,
     * it is a live event: the item is marked unread and listeners are told.
     */
    public void addItem(User user, Notification item, boolean notify) {
        if (user == null || item == null) {
            return;
        }
        synchronized (this) {
            EntityList<Notification> items = getItems(user);
            Notification old = item.getId() == null ? null : items.findById(item.getId());
            if (old != null) {
                items.remove(old);
            }
            items.remove(item);
            items.add(item);
            if (notify) {
                item.setRead(false);
            }
        }
        if (notify) {
            notifyListeners(user);
        }
    }

    public void removeItem(Notification item, User user) {
        synchronized (this) {
            getItems(user).remove(item);
        }
        notifyListeners(user);
    }

    public void markRead(Notification item) {
        if (item == null || item.isRead()) {
            return;
        }
        item.setRead(true);
        notifyListeners(findOwner(item));
    }

    public void markAllRead(User user) {
        synchronized (this) {
            for (Notification item : getItems(user)) {
                item.setRead(true);
            }
        }
        notifyListeners(user);
    }

    public synchronized int countUnread(User user) {
        int count = 0;
        for (Notification item : getItems(user)) {
            if (!item.isRead()) {
                count++;
            }
        }
        return count;
    }

    /** Forgets every user's notifications (logout). */
    public void clear() {
        synchronized (this) {
            for (EntityList<Notification> items : itemsByUser.values()) {
                items.clear();
            }
            itemsByUser.clear();
        }
        notifyListeners(null);
    }

    public void addListener(ItemChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ItemChangeListener listener) {
        listeners.remove(listener);
    }

    private synchronized User findOwner(Notification item) {
        for (Map.Entry<String, EntityList<Notification>> entry : itemsByUser.entrySet()) {
            if (entry.getValue().contains(item)) {
                return FriendManager.getInstance().getFriends().get(entry.getKey());
            }
        }
        return null;
    }

    private void notifyListeners(final User user) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyListeners(user);
                }
            });
            return;
        }
        for (ItemChangeListener listener : new ArrayList<>(listeners)) {
            if (listener != null) {
                listener.onItemsChanged(user);
            }
        }
    }
}
