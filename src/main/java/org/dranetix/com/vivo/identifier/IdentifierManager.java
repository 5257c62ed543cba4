/*
 * Static helpers that read identifier strings and support checks through IdentifierIdClient,
 * looking up a client from the Context on every call. Each method null-checks that client and
 * falls back to false or null when none is returned, so callers must handle null IDs and a false
 * support answer. The ninth and tenth IDs come from getAltInstance; every other method uses
 * getInstance.
 */
package org.dranetix.com.vivo.identifier;

import android.content.Context;

import java.util.List;

public class IdentifierManager {
   public static boolean isSupported(Context context) {
      // The static IdentifierIdClient.isSupported is consulted only after getInstance returns a
      // non-null client; with no client the answer is false without that check.
      return IdentifierIdClient.getInstance(context) == null ? false : IdentifierIdClient.isSupported();
   }

   public static String getFirstId(Context context) {
      IdentifierIdClient client = IdentifierIdClient.getInstance(context);
      return client == null ? null : client.getFirstId();
   }

   public static String getSecondId(Context context) {
      IdentifierIdClient client = IdentifierIdClient.getInstance(context);
      return client == null ? null : client.getSecondId();
   }

   public static String getThirdId(Context context) {
      IdentifierIdClient client = IdentifierIdClient.getInstance(context);
      return client == null ? null : client.getThirdId();
   }

   public static String getFourthId(Context context) {
      IdentifierIdClient client = IdentifierIdClient.getInstance(context);
      return client == null ? null : client.getFourthId();
   }

   public static String getFifthId(Context context) {
      IdentifierIdClient client = IdentifierIdClient.getInstance(context);
      return client == null ? null : client.getFifthId();
   }

   public static String getSixthId(Context context) {
      IdentifierIdClient client = IdentifierIdClient.getInstance(context);
      return client == null ? null : client.getSixthId();
   }

   public static String getSeventhId(Context context) {
      IdentifierIdClient client = IdentifierIdClient.getInstance(context);
      return client == null ? null : client.getSeventhId();
   }

   public static String getEighthId(Context context) {
      IdentifierIdClient client = IdentifierIdClient.getInstance(context);
      return client == null ? null : client.getEighthId();
   }

   public static String getNinthId(Context context) {
      // Uses getAltInstance rather than getInstance, as getTenthId does; a null alt client yields
      // a null ID.
      IdentifierIdClient client = IdentifierIdClient.getAltInstance(context);
      return client == null ? null : client.getNinthId();
   }

   public static String getTenthId(Context context) {
      IdentifierIdClient client = IdentifierIdClient.getAltInstance(context);
      return client == null ? null : client.getTenthId();
   }

   /**
    * The list is passed to the client unchanged; with no client the result is false rather than an
    * exception.
    */
   public static boolean checkIdSupport(Context context, List<String> list) {
      IdentifierIdClient client = IdentifierIdClient.getInstance(context);
      return client == null ? false : client.checkIdSupport(list);
   }

   /**
    * Returns the client's raw List, or null rather than an empty list when no client is available.
    */
   public static List getIds(Context context, List<String> list) {
      IdentifierIdClient client = IdentifierIdClient.getInstance(context);
      return client == null ? null : client.getIds(list);
   }
}
