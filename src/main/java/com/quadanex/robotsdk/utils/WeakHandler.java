/*
 * Sends Android Handler messages to a Handler.Callback that the inner handler holds only weakly.
 * The field below keeps the callback alive for as long as the WeakHandler itself is reachable.
 * Once the callback has been collected, messages are dropped without any call. Each public method
 * forwards to the inner handler by message code. TaskNode and WeakTask form a doubly linked list
 * under one shared lock, plus a runnable that unlinks its node before it runs the wrapped task.
 */
package com.quadanex.robotsdk.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WeakHandler {

	private final CallbackHandler handler;

	private Lock lock = new ReentrantLock();

	/**
	 * The strong reference here is what keeps the weakly held callback from being collected while
	 * this object is in use.
	 */
	private final Handler.Callback callback;

	// Hard references to tasks to to keep them from being collected.
	final TaskNode headNode = new TaskNode(lock, null);

	public WeakHandler(Handler.Callback callback) {
		this.callback = callback;

		// Handler's no-argument constructor binds to the calling thread's Looper, so construct
		// this on a thread that has one, or the constructor throws.
		this.handler = new CallbackHandler(new WeakReference<>(callback));
	}

	/**
	 * Delivers the message to the callback after delayMillis. It returns false if the message
	 * could not be queued, for example because the Looper is quitting.
	 */
	public final boolean postEmptyDelayed(int what, long delayMillis) {

		return this.handler.sendEmptyMessageDelayed(what, delayMillis);
	}

	/**
	 * Removes only messages still pending in the queue with this what code. Messages already being
	 * handled are not affected.
	 */
	public final void removeMessages(int what) {
		this.handler.removeMessages(what);
	}

	public final boolean postEmpty(int what) {

		return this.handler.sendEmptyMessage(what);
	}

	public final boolean postMessageDelayed(Message msg, long delayMillis) {

		return this.handler.sendMessageDelayed(msg, delayMillis);
	}

	public final boolean hasMessages(int what) {
		return this.handler.hasMessages(what);
	}

	static class TaskNode {

		Lock lock;

		final WeakTask runner;

		final Runnable task;
		TaskNode next;
		TaskNode prev;

		public TaskNode(Lock lock, Runnable task) {
			this.task = task;
			this.lock = lock;
			this.runner = new WeakTask(new WeakReference<>(task), new WeakReference<>(this));
		}

		/**
		 * Unlinks the node under the shared lock and then clears its own links, so a second detach
		 * changes nothing. It returns the runner wrapper.
		 */
		public WeakTask detach() {
			this.lock.lock();

			try {
				// A node with no neighbour on one side only re-points the neighbour it has, so
				// detaching the head or an unlinked node does not throw.
				if (this.next != null) this.next.prev = this.prev;
				if (this.prev != null) this.prev.next = this.next;
				this.next = null;
				this.prev = null;
			} finally {
				this.lock.unlock();
			}

			return this.runner;
		}
	}

	static class WeakTask implements Runnable {

		private final WeakReference<TaskNode> nodeRef;

		private final WeakReference<Runnable> taskRef;

		WeakTask(WeakReference<Runnable> taskRef,
				 WeakReference<TaskNode> nodeRef) {
			this.taskRef = taskRef;
			this.nodeRef = nodeRef;
		}

		@Override
		public void run() {
			Runnable task = this.taskRef.get();
			TaskNode node = this.nodeRef.get();
			// The node is unlinked before the task runs, so it leaves the list even if the task
			// throws. Either step is skipped if its target has already been collected.
			if (node != null) node.detach();
			if (task != null) task.run();
		}
	}

	private static class CallbackHandler extends Handler {
		private final WeakReference<Handler.Callback> callbackRef;

		CallbackHandler(WeakReference<Handler.Callback> callbackRef) {
			this.callbackRef = callbackRef;
		}

		@Override
		public void handleMessage(Message message) {
			// Drops the message when the reference is missing or its callback has already been
			// collected.
			if (this.callbackRef == null) return;

			Handler.Callback callback = this.callbackRef.get();
			if (callback == null) return;

			callback.handleMessage(message);
		}
	}

}
