package com.jaldelia.manager;

import com.jaldelia.JaldeLiaApplication;
import com.jaldelia.core.PreferenceHelper;
import com.jaldelia.core.WeakRefList;
import com.jaldelia.data.RecentCallsDbHelper;
import com.jaldelia.data.call.CallDirection;
import com.jaldelia.data.call.CallGroup;
import com.jaldelia.data.call.CallRecord;
import com.jaldelia.data.user.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton holding recent call records in memory, mirrored in the database. Listeners are
 * notified on every change.
 */
public class CallLogManager {
	private static CallLogManager instance = new CallLogManager();

	private final List<CallRecord> entries = new ArrayList<>();
  private final WeakRefList<CallLogListener> listeners = new WeakRefList<>();
	private CallGroup selectedGroup;

	private CallLogManager() {
	}

	public static CallLogManager getInstance() {
		return instance;
	}

	/**
	 * The record is written to the database first, then appended in memory, then listeners
	 * refresh.
	 */
	private void saveEntry(CallRecord entry) {
		RecentCallsDbHelper dbHelper = new RecentCallsDbHelper(JaldeLiaApplication.getInstance());
		dbHelper.saveCall(entry);
		entries.add(entry);
		notifyListeners();
	}

	public void updateEntry(CallRecord entry) {
		RecentCallsDbHelper dbHelper = new RecentCallsDbHelper(JaldeLiaApplication.getInstance());
		dbHelper.updateCall(entry);
		notifyListeners();
	}

	/**
	 * Replaces the in-memory list with the database contents, in the order the helper returns
	 * them.
	 */
	public void reloadEntries() {
		RecentCallsDbHelper dbHelper = new RecentCallsDbHelper(JaldeLiaApplication.getInstance());
		List<CallRecord> callRecordList = dbHelper.getRecentCalls();
		entries.clear();
		for (CallRecord callRecord : callRecordList) {
			entries.add(callRecord);
		}

		PreferenceHelper.getInstance();

		notifyListeners();
	}

	public CallRecord addEntry(final User contact, CallDirection direction) {
		long time = System.currentTimeMillis();
		// Id 0 is passed for a new record. Time is wall-clock milliseconds when the call is
		// logged.
		final CallRecord entry = new CallRecord(0L, contact.getId(), contact.describe(), time);
		entry.setDirection(direction);
		saveEntry(entry);
		return entry;
	}

	/**
	 * Groups runs of consecutive records with the same user id, so an id seen again after another
	 * id starts a new group. For example, A, A, B, A gives three groups: A with two records,
	 * then B, then A. Each group's timestamp ends as the date of its last record.
	 */
	public List<CallGroup> groupEntries() {
		List<CallGroup> result = new ArrayList<>();
		CallGroup group = null;
		for (final CallRecord entry : entries) {
			if (group != null) {
				if (!group.getUserId().equals(entry.getUserId())) {
					group = null;
				}
			}
			if (group == null) {
				group = new CallGroup(entry.getUserId(), entry.getUserName(), entry.getDate());
				result.add(group);
			}
			switch (entry.getDirection()) {
				case IncomingMissed:
					group.getMissed().add(entry);
					group.setTimestamp(entry.getDate());
					break;
				case IncomingAnswered:
					group.getIncoming().add(entry);
					group.setTimestamp(entry.getDate());
					break;
				case Outgoing:
					group.getOutgoing().add(entry);
					group.setTimestamp(entry.getDate());
					break;
				default:
					break;
			}

			group.getAllRecords().add(entry);
			group.setTimestamp(entry.getDate());
		}
		return result;
	}


	/**
	 * Like groupEntries, but a same-user-id run is also split where missed and other calls meet. A
	 * group holding IncomingMissed records takes only more missed calls. A group without them
	 * takes no missed call. For example, A answered, A missed, A missed, A outgoing gives three
	 * groups: answered, two missed, outgoing.
	 */
	public List<CallGroup> groupEntriesWithMissed() {
		List<CallGroup> result = new ArrayList<>();
		CallGroup group = null;
		for (final CallRecord entry : entries) {
			if (group != null && group.getUserId().equals(entry.getUserId())) {
				boolean should_group_missed = true;
				if (entry.getDirection() == CallDirection.IncomingMissed && group.getMissed().size() == 0) {
					should_group_missed = false;
				}

				if(entry.getDirection() != CallDirection.IncomingMissed && group.getMissed().size() > 0) {
					should_group_missed = false;
				}

				if (!should_group_missed) {
					group = null;
				}
			}


			// A change of user id always starts a new group, even if the check above kept the old
			// one.
			if (group != null && !group.getUserId().equals(entry.getUserId())) {
				group = null;
			}
			if (group == null) {
				group = new CallGroup(entry.getUserId(), entry.getUserName(), entry.getDate());
				result.add(group);
			}
			switch (entry.getDirection()) {
				case IncomingMissed:
					group.getMissed().add(entry);
					group.setTimestamp(entry.getDate());
					break;
				case IncomingAnswered:
					group.getIncoming().add(entry);
					group.setTimestamp(entry.getDate());
					break;
				case Outgoing:
					group.getOutgoing().add(entry);
					group.setTimestamp(entry.getDate());
					break;
				default:
					break;
			}

			group.getAllRecords().add(entry);
			group.setTimestamp(entry.getDate());
		}

		return result;
	}

	/**
	 * Returns groups with at least one IncomingMissed record, with their incoming and outgoing
	 * lists emptied. groupEntries builds fresh groups on every call, so clearing them affects only
	 * this result.
	 */
	public List<CallGroup> getMissedCallGroups() {
		List<CallGroup> result = new ArrayList<>();
		List<CallGroup> callGroups = groupEntries();
		for (CallGroup callGroup : callGroups) {
			if (callGroup.getMissed().size() > 0) {
				callGroup.getIncoming().clear();
				callGroup.getOutgoing().clear();
				result.add(callGroup);
			}
		}
		return result;
	}

	public CallGroup getSelectedGroup() {
		return selectedGroup;
	}

	public void setSelectedGroup(CallGroup selectedGroup) {
		this.selectedGroup = selectedGroup;
	}

	/**
	 * Duplicate registrations are ignored.
	 */
	public void addListener(CallLogListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(CallLogListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Runs on the calling thread after every save, delete and reload.
	 */
	private void notifyListeners() {
		for (final CallLogListener listener : listeners) {
			listener.refresh();
		}
	}

	/**
	 * This is a public interface that needs to be implemented in order to listen for call logs manager events.
	 */
	public interface CallLogListener {
		/**
		 * This method is called when any call log changes in the call logs manager.
		 */
		void refresh();
	}

}
