/*
 * Reports a bind to the ID service back to its OpenIdServiceClient. On connection it stores the
 * converted binder in owner.service and notifies owner.lock, so a thread waiting for the bind can
 * continue. On disconnection it clears the service reference.
 */
package org.dranetix.openid.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.dranetix.openid.OpenIdInterface;

public class OpenIdServiceConnection implements ServiceConnection {
   public final OpenIdServiceClient owner;

   public OpenIdServiceConnection(OpenIdServiceClient owner) {
      this.owner = owner;
   }

   @Override
   public void onServiceConnected(ComponentName name, IBinder binder) {
      // The service is assigned before the notify, so a woken thread finds the interface set
      // rather than null.
      this.owner.service = OpenIdInterface.Stub.asInterface(binder);
      // Wake up the thread waiting for the service to bind
      synchronized(this.owner.lock) {
         this.owner.lock.notify();
      }
   }

   @Override
   public void onServiceDisconnected(ComponentName name) {
      // Only the reference is cleared; no waiting thread is notified here.
      this.owner.service = null;
   }
}
