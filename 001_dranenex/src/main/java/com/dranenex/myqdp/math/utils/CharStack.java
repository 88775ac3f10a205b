package com.dranenex.myqdp.math.utils;

import java.util.Arrays;

/**
 * 运算符栈。The array doubles when it is full, so the initial size is only a start.
 */
public class CharStack {

	private char[] values;

	/** Index of the top element, -1 when the stack is empty. */
	private int top = -1;

	public CharStack(int size) {
		this.values = new char[size];
	}

	public void push(char value) {
		if (++top == values.length) {
			values = Arrays.copyOf(values, values.length << 1);
		}
		values[top] = value;
	}

	public char pop() {
		return values[top--];
	}

	/**
	 * Returns the top without removing it. Like pop, it throws ArrayIndexOutOfBoundsException when
	 * the stack is empty.
	 */
	public char peek() {
		return values[top];
	}

	public boolean isEmpty() {
		return top == -1;
	}
}
