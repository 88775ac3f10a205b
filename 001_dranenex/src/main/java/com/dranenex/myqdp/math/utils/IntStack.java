package com.dranenex.myqdp.math.utils;

import java.util.Arrays;

/**
 * int 操作数栈。The array doubles when it is full, so the initial size is only a start.
 */
public class IntStack {

	private int[] values;

	/** Index of the top element, -1 when the stack is empty. */
	private int top = -1;

	public IntStack(int size) {
		this.values = new int[size];
	}

	public void push(int value) {
		// top is raised before the test, so the array doubles exactly when the new element would
		// land one past its end.
		if (++top == values.length) {
			values = Arrays.copyOf(values, values.length << 1);
		}
		values[top] = value;
	}

	public int pop() {
		return values[top--];
	}

	/**
	 * 累加生成整个数: adds the digit c to the number gathered so far. The number is kept negated,
	 * so callers store -result: "12" gives -1, then -12.
	 */
	public int parseInt(char c, int result) {
		return result * 10 - (c - '0');
	}
}
