/*
 * Declares the contract for serializable, cloneable event sources. Events have a Listener callback
 * and an immutable Event that carries a timestamp, a code and a message. Event's constructor is
 * protected, so events are made by subclasses or by code in this package.
 */
package com.baidu.bainuosdk.app;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

public interface EventSource extends Serializable, Cloneable {


	/**
	 * 事件监听器
	 */
	public interface Listener {

		void onEvent(Event event);
	}

	/**
	 * 事件
	 */
	public class Event implements Serializable {

		private static final AtomicInteger idGenerator = new AtomicInteger();

		/**
		 * Each Event takes the next value from the shared static counter when it is constructed.
		 * Ids therefore start at 0 and rise in creation order within one process.
		 */
		private final int id = idGenerator.getAndIncrement();

		private final long timestamp;

		private final int code;

		private final String message;

		/**
		 * 构造函数
		 */
		protected Event(long timestamp, int code, String message) {
			this.timestamp = timestamp;
			this.code = code;
			this.message = message;
		}

		/**
		 * 获取代码
		 * 
		 * @return 代码
		 */
        public final int getCode() {
			return this.code;
		}
	}
}
