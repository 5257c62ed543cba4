/*
 * Binder interface for requesting an ID string from a service, with a Stub that turns an IBinder
 * into an OpenIdInterface. asInterface hands back the local object when the binder is in the same
 * process and implements this interface, and otherwise wraps the binder in a Proxy.
 * Proxy.getOpenId writes three strings under the interface token, sends transaction code 1 and
 * reads a single string back.
 */
package org.dranetix.openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenIdInterface extends IInterface {

   abstract class Stub extends Binder implements OpenIdInterface {
      public static OpenIdInterface asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            // This descriptor must match the token the proxy writes; a local object found under it
            // is used directly, with no parceling.
            IInterface localInterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
            OpenIdInterface result;
            if (localInterface != null && localInterface instanceof OpenIdInterface) {
               result = (OpenIdInterface)localInterface;
            } else {
               // Remote binder: calls go through a parcel-based proxy
               result = new Stub.Proxy(binder);
            }

            return result;
         }
      }

      public static class Proxy implements OpenIdInterface {
         public IBinder remote;

         public Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         public String getOpenId(String first, String second, String third) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String result;
            try {
               // The token followed by the three strings in this order is the layout the service
               // reads, so reordering them breaks the call.
               data.writeInterfaceToken("com.heytap.openid.IOpenID");
               data.writeString(first);
               data.writeString(second);
               data.writeString(third);
               // Flag 0 makes this a blocking call that returns once the reply parcel is filled.
               this.remote.transact(1, data, reply, 0);
               // Rethrows any exception the service wrote into the reply before the result string
               // is read.
               reply.readException();
               result = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }
      }
   }
}
