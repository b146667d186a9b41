/*
 * Pairs a list-row kind from Type with an untyped payload, so any reader of data must cast it
 * according to type.
 */
package com.xh.acldstu.bean;

public class ItemEntity {

	public Type type;
	public Object data;

	public ItemEntity(Type type, Object data) {
		this.type = type;
		this.data = data;
	}

	public enum Type {
		TYPE_DIVIDER,
		TYPE_TOPIC_TITLE,
		TYPE_TOPIC_QUESTION,
		TYPE_LIST,
		TYPE_MORE_TEXT,
		TYPE_SPACE,	TYPE_WORK_ITEM,
		TYPE_ITEM_EMPTY,
		TYPE_DIVIDER_BIG
	}
}
