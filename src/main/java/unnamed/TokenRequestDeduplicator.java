/*
 * Shares one token request per sender and category pair. The first caller starts an RPC chain and
 * stores its task, and any later caller with the same pair gets that stored task until
 * removePendingRequest drops it. Both methods lock this object, so lookup, start and removal never
 * interleave.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import androidx.collection.ArrayMap;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Map;
import java.util.concurrent.Executor;

public final class TokenRequestDeduplicator {

  public final Executor executor;
  public final Map<Pair<String, String>, TaskResult<Labeled>> pendingRequests = new ArrayMap<>();

  public TokenRequestDeduplicator(Executor executor) {
    this.executor = executor;
  }

  public final synchronized TaskResult<Labeled> getOrStartRequest(
          final String sender, final String category, final TokenRequest request) {
    final Pair<String, String> key = new Pair<>(sender, category);
    TaskResult<Labeled> result = pendingRequests.get(key);
    if (result != null) {
      if (Log.isLoggable("FirebaseInstanceId", Log.DEBUG)) {
        String keyText = String.valueOf(key);
        // Capacity is the key length plus the prefix length: 29 here, 24 below.
        Log.d("FirebaseInstanceId", new StringBuilder(keyText.length() + 29).append("Joining ongoing request for: ").append(keyText).toString());
      }
      return result;
    }
    if (Log.isLoggable("FirebaseInstanceId", Log.DEBUG)) {
      String keyText = String.valueOf(key);
      Log.d("FirebaseInstanceId", new StringBuilder(keyText.length() + 24).append("Making new request for: ").append(keyText).toString());
    }
	  FirebaseInstanceId instanceId = request.instanceId;
	  String requestId = request.id;String requestSender = request.sender;
	  String requestScope = request.scope;
	  TokenRpc rpc = instanceId.rpc;
	  Bundle bundle = new Bundle();
	  // The chain sends the RPC, extracts the token, maps it on the instance's executor and
	  // finally runs a PendingRequestCleanup for this key on this object's executor.
	  result = rpc.extractToken(rpc.send( requestId, requestSender, requestScope, bundle)).onSuccessTask(instanceId.executor, new TokenResultMapper(instanceId, requestSender, requestScope, requestId)).continueWithTask(this.executor, new PendingRequestCleanup(this, key));
    pendingRequests.put(key, result);
    return result;
  }

  /**
   * Removes the entry under the lock and returns the given task unchanged, so it can end a
   * continuation.
   */
  public final TaskResult removePendingRequest(Pair pair, TaskResult task) {
    synchronized (this) {
      pendingRequests.remove(pair);
    }
    return task;
  }
}
