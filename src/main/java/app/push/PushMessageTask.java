/*
 * Captures a push receiver, a context and an intent so that one static receiver call can run later
 * on whatever thread executes this Runnable.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;

public final class PushMessageTask implements Runnable {
	public final MzPushMessageReceiver receiver;
	public final Context context;
	public final Intent intent;
	public PushMessageTask(MzPushMessageReceiver receiver, Context context, Intent intent) {
		this.receiver = receiver;
		this.context = context;
		this.intent = intent;
	}
	@Override
	public final void run() {
		// The three fields are final and set once in the constructor, so every run repeats the
		// same call with the same objects.
		MzPushMessageReceiver.a(receiver, context, intent);
	}
}
