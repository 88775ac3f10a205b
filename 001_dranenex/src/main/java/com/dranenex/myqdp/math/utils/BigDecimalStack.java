package com.dranenex.myqdp.math.utils;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * BigDecimal 操作数栈。The array doubles when it is full, so the initial size is only a start.
 */
public class BigDecimalStack {

	private BigDecimal[] values;

	/** Index of the top element, -1 when the stack is empty. */
	private int top = -1;

	public BigDecimalStack(int size) {
		this.values = new BigDecimal[size];
	}

	public void push(BigDecimal value) {
		if (++top == values.length) {
			values = Arrays.copyOf(values, values.length << 1);
		}
		values[top] = value;
	}

	/**
	 * Reads the slot and then lowers top. On an empty stack top is -1, so this throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public BigDecimal pop() {
		return values[top--];
	}
}
