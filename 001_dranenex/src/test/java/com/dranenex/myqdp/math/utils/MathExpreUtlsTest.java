package com.dranenex.myqdp.math.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * 四则运算表达式: precedence, brackets, left-to-right order, the leading minus and each number form.
 */
public class MathExpreUtlsTest {

	/**
	 * '*' and '/' bind tighter than '+' and '-', brackets nest, equal operators go left to right,
	 * and spaces are skipped in the int form.
	 */
	@Test
	public void precedenceBracketsAndLeftToRight() {
		assertEquals(14, MathExpreUtls.mathInt("2 + 3 * 4"));
		assertEquals(20, MathExpreUtls.mathInt("(2+3)*4"));
		// 4-1 = 3, then 3-3 = 0, then 2*0 = 0.
		assertEquals(0, MathExpreUtls.mathInt("2*(3-(4-1))"));
		// (8-3)-2 = 3, not 8-(3-2) = 7.
		assertEquals(3, MathExpreUtls.mathInt("8-3-2"));
		// (16/4)/2 = 2, not 16/(4/2) = 8.
		assertEquals(2, MathExpreUtls.mathInt("16/4/2"));
	}

	/**
	 * A leading minus is read as "0-", so it applies to the whole first term.
	 */
	@Test
	public void leadingMinusIsZeroMinus() {
		// Read as 0-3+10 = 7.
		assertEquals(7, MathExpreUtls.mathInt("-3+10"));
		assertEquals(-6, MathExpreUtls.mathInt("-3*2"));
		assertEquals(-5, MathExpreUtls.mathLong("-(2+3)"));
		assertEquals(-15, MathExpreUtls.mathLong(MathExpreUtls.getLongTokens("-5*(2+1)")));
	}

	/**
	 * Operators are coded -1 to -6 and operands kept positive; a long expression (arrays grown
	 * several times) gives the same value through every token form and every string form.
	 */
	@Test
	public void tokenFormsMatchStringForms() {
		// The codes are '+' as -1, '*' as -3, '(' as -5 and ')' as -6.
		assertArrayEquals(new int[] { 12, -1, 3, -3, -5, 4, -6 }, MathExpreUtls.getIntTokens("12+3*(4)"));
		String expression = "1+2+3+4+5+6+7+8+9+10-(11-1)*2/4";
		assertEquals(50, MathExpreUtls.mathInt(expression));
		assertEquals(50, MathExpreUtls.mathInt(MathExpreUtls.getIntTokens(expression)));
		assertEquals(50, MathExpreUtls.mathLong(MathExpreUtls.getLongTokens(expression)));
		// compareTo ignores scale, whereas BigDecimal.equals would also compare it.
		assertEquals(0, new BigDecimal(50).compareTo(MathExpreUtls.mathBigDecimal(MathExpreUtls.getBigDecimalTokens(expression))));
	}

	/**
	 * int division truncates, long holds values past int, BigDecimal keeps decimals exact.
	 */
	@Test
	public void numberForms() {
		// Int division truncates, so 7/2 = 3.
		assertEquals(3, MathExpreUtls.mathInt("7/2"));
		// 3000000000*2-1 = 5999999999, far past the int maximum.
		assertEquals(5999999999L, MathExpreUtls.mathLong("3000000000*2-1"));
		assertEquals(5999999999L, MathExpreUtls.mathLong(MathExpreUtls.getLongTokens("3000000000*2-1")));
		assertEquals(new BigDecimal("2.75"), MathExpreUtls.mathBigDecimal("1.5*2-0.25"));
		// mathDouble does not use int division: 7/2 gives 3.5.
		assertEquals(3.5, MathExpreUtls.mathDouble("7/2"), 0);
		assertEquals(1.75f, MathExpreUtls.mathFloat("7/4"), 0);
	}

	/**
	 * Spaces around operators are skipped in the BigDecimal forms as in the int form.
	 */
	@Test
	public void bigDecimalFormsSkipSpaces() {
		assertEquals(new BigDecimal("2.75"), MathExpreUtls.mathBigDecimal("1.5 * 2 - 0.25"));
		assertEquals(3.0, MathExpreUtls.mathDouble("1 + 2"), 0);
		assertEquals(9f, MathExpreUtls.mathFloat("( 1 + 2 ) * 3"), 0);
		assertEquals(new BigDecimal("9"), MathExpreUtls.mathBigDecimal(MathExpreUtls.getBigDecimalTokens(" ( 1 + 2 ) * 3 ")));
	}

	/**
	 * A quotient with no finite decimal form is rounded, in the evaluators and the divide helpers.
	 */
	@Test
	public void nonTerminatingQuotientIsRounded() {
		// An exact BigDecimal divide would throw on 1/3, so the quotient is rounded to a fixed
		// number of digits.
		assertEquals(new BigDecimal("0.3333333333333333333333333333333333"), MathExpreUtls.mathBigDecimal("1/3"));
		assertEquals(1.0 / 3, MathExpreUtls.mathDouble("1/3"), 0);
		assertEquals(1f / 3, MathExpreUtls.mathFloat("1/3"), 0);
		assertEquals(1.0 / 3, MathExpreUtls.doubleDivide("1", "3"), 0);
		assertEquals(1.0 / 3, MathExpreUtls.doubleDivide(1.0, 3.0), 0);
		assertEquals(1f / 3, MathExpreUtls.floatDivide("1", "3"), 0);
		assertEquals(1f / 3, MathExpreUtls.floatDivide(1f, 3f), 0);
	}

	/**
	 * The add/subtract/multiply/divide helpers work on the decimal text, so no binary rounding shows.
	 */
	@Test
	public void exactDecimalArithmetic() {
		// In plain double arithmetic, 0.1+0.2 gives 0.30000000000000004.
		assertEquals(0.3, MathExpreUtls.doubleAdd(0.1, 0.2), 0);
		assertEquals(0.3, MathExpreUtls.doubleAdd("0.1", "0.2"), 0);
		assertEquals(0.3f, MathExpreUtls.floatAdd(0.1f, 0.2f), 0);
		assertEquals(0.2, MathExpreUtls.doubleSubtract(0.3, 0.1), 0);
		assertEquals(3.3, MathExpreUtls.doubleMultiply(1.1, 3), 0);
		assertEquals(0.25, MathExpreUtls.doubleDivide(1.0, 4.0), 0);
	}

	/**
	 * The failures the comments promise: empty text and division by zero.
	 */
	@Test
	public void errorPaths() {
		// Empty text throws StringIndexOutOfBoundsException rather than returning 0.
		assertThrows(StringIndexOutOfBoundsException.class, () -> MathExpreUtls.mathInt(""));
		assertThrows(ArithmeticException.class, () -> MathExpreUtls.mathInt("1/0"));
		assertThrows(ArithmeticException.class, () -> MathExpreUtls.mathBigDecimal("1/0"));
		assertThrows(ArithmeticException.class, () -> MathExpreUtls.doubleDivide("1", "0"));
	}
}
