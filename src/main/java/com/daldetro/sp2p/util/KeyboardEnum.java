/*
 * Describes each key of the payment keyboard as a pair of an action type and a string value. The
 * ten digit keys use add with their own digit as value, and the two delete keys share the delete
 * type while keeping distinct values.
 */
package com.daldetro.sp2p.util;

/**
 * 交易安全键盘的按键：每个按键带一个值和一个动作类型（见 PayKeyboardView.parseActionType）
 */
public enum KeyboardEnum {
	zero(ActionEnum.add, "0"),
	one(ActionEnum.add, "1"),
	two(ActionEnum.add, "2"),
	three(ActionEnum.add, "3"),
	four(ActionEnum.add, "4"),
	five(ActionEnum.add, "5"),
	sex(ActionEnum.add, "6"),
	seven(ActionEnum.add, "7"),
	eight(ActionEnum.add, "8"),
	nine(ActionEnum.add, "9"),
	// 删除键：单击和长按都删除最后一位
	del(ActionEnum.delete, "del"),
	longdel(ActionEnum.delete, "longdel");

	/**
	 * 按键动作：添加一位、删除一位、取消
	 */
	public enum ActionEnum {
		add, delete, cancel
	}

	/**
	 * Both fields are set once in the constructor and only read afterwards through the getters.
	 */
	private ActionEnum type;
	private String value;

	private KeyboardEnum(ActionEnum type, String value) {
		this.type = type;
		this.value = value;
	}

	public ActionEnum getType() {
		return type;
	}

	public String getValue() {
		return value;
	}
}
