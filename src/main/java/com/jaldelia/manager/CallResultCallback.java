/*
 * Continues or ends an incoming call once a permission request resolves. Only permission id 6 is
 * acted on. A grant hands the stored caller, callee, call data and audio flag to
 * receiveIncomingCall, a denial calls hangUp(null), and any other id is ignored.
 */
package com.jaldelia.manager;

import com.jaldelia.data.user.User;

import org.json.JSONObject;

final class CallResultCallback implements PermissionManager.PermissionCallback {
  final CallManager manager;
  final User caller;
  final User callee;
  final JSONObject callData;
  final boolean audioOnly;

  CallResultCallback(CallManager manager, User caller, User callee, JSONObject callData, boolean audioOnly) {
    this.manager = manager;
    this.caller = caller;
    this.callee = callee;
    this.callData = callData;
    this.audioOnly = audioOnly;
  }

  @Override
  public void onPermissionGranted(int permId) {
    if (permId == 6) {
      manager.receiveIncomingCall(caller, callee, callData, audioOnly);
    }
  }

  @Override
  public void onPermissionDenied(int permId) {
    if (permId == 6) {
      manager.hangUp(null);
    }
  }
}
