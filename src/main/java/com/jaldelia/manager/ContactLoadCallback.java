/*
 * Replays signals queued for a contact when a fragment resumes. The callback removes itself on the
 * first onResumed, so it runs once. It then feeds each JSONObject stored under the contact's id to
 * feedSignal in list order; if no list is stored for that id, it does nothing.
 */
package com.jaldelia.manager;

import java.util.List;

import com.jaldelia.data.user.User;
import com.jaldelia.fragment.BaseFragment;

import org.json.JSONObject;

final class ContactLoadCallback implements BaseFragment.LifecycleListener {
  final CallManager manager;
  final User contact;

  ContactLoadCallback(CallManager manager, User contact) {
    this.manager = manager;
    this.contact = contact;
  }

  @Override
  public void onResumed(BaseFragment fragment) {
    fragment.removeLifecycleListener(this);
    final List<JSONObject> signals = manager.pendingMessages.get(contact.getId());
    if (signals != null) {
      for (final JSONObject signal : signals) {
        manager.feedSignal(signal, contact);
      }
    }
  }
}
