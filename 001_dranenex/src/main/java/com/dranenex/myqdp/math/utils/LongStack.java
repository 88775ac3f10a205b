package com.dranenex.myqdp.math.utils;

import java.util.Arrays;

/**
 * long 操作数栈。The array doubles when it is full, so the initial size is only a start.
 */
public class LongStack {

	private long[] values;

	/** Index of the top element, -1 when the stack is empty. */
	private int top = -1;

	public LongStack(int size) {
		this.values = new long[size];
	}

	public void push(long value) {
		if (++top == values.length) {
			values = Arrays.copyOf(values, values.length << 1);
		}
		values[top] = value;
	}

	public long pop() {
		// On an empty stack top is -1, so this throws ArrayIndexOutOfBoundsException.
		return values[top--];
	}

	/**
	 * 累加生成整个数: adds the digit c to the number gathered so far. The number is kept negated,
	 * so callers store -result: "12" gives -1, then -12.
	 */
	public long parseLong(char c, long result) {
		// Digits past the long range wrap silently.
		return result * 10 - (c - '0');
	}
}
