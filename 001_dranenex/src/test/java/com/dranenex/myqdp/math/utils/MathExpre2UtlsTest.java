package com.dranenex.myqdp.math.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * 有符号数字表达式: operator codes near Integer.MIN_VALUE, words kept apart from numbers.
 */
public class MathExpre2UtlsTest {

	/**
	 * The codes are read from the class, so these tests do not depend on their values.
	 */
	private static final int ADD = MathExpre2Utls.ADD;
	private static final int SUB = MathExpre2Utls.SUBTRACT;
	private static final int MUL = MathExpre2Utls.MULTIPLY;

	/**
	 * Operators get the codes near Integer.MIN_VALUE; evaluation keeps precedence, brackets,
	 * left-to-right order and the leading minus (after leading spaces too) in every form.
	 */
	@Test
	public void evaluatesTokensInEveryForm() {
		assertArrayEquals(new int[] { 12, ADD, 3 }, MathExpre2Utls.getIntTokens("12+3"));
		assertEquals(14, MathExpre2Utls.mathInt(MathExpre2Utls.getIntTokens("2+3*4")));
		assertEquals(3, MathExpre2Utls.mathInt(MathExpre2Utls.getIntTokens("8-3-2")));
		assertEquals(2, MathExpre2Utls.mathInt(MathExpre2Utls.getIntTokens("100/10/5")));
		// The leading minus is still recognised after leading spaces: 0-5+2 = -3.
		assertEquals(-3, MathExpre2Utls.mathInt(MathExpre2Utls.getIntTokens(" -5+2")));
		// 55 - (10*2/4) = 55 - 5 = 50.
		assertEquals(50, MathExpre2Utls.mathLong(MathExpre2Utls.getLongTokens("1+2+3+4+5+6+7+8+9+10-(11-1)*2/4")));
		assertEquals(new BigDecimal("-3.75"), MathExpre2Utls.mathBigDecimal(MathExpre2Utls.getBigDecimalTokens("-1.5*(2+0.5)")));
		assertEquals(new BigDecimal("3.75"), MathExpre2Utls.mathBigDecimal(MathExpre2Utls.getBigDecimalTokens("1.5 * ( 2 + 0.5 )")));
		// 3000000000 is past the int range; long tokens hold it, so 6000000000+1.
		assertEquals(6000000001L, MathExpre2Utls.mathLong(MathExpre2Utls.getLongTokens("3000000000*2+1")));
		// Without a precision, the result equals the double 1/3 exactly.
		assertEquals(1.0 / 3, MathExpre2Utls.mathDouble(MathExpre2Utls.getBigDecimalTokens("1/3")), 0);
	}

	/**
	 * mathDouble and mathFloat with a precision round half up.
	 */
	@Test
	public void roundsHalfUpAtPrecision() {
		// Half up: 2.345 becomes 2.35, and 1/8 = 0.125 becomes 0.13.
		assertEquals(2.35, MathExpre2Utls.mathDouble(MathExpre2Utls.getBigDecimalTokens("2.345*1"), 2), 0);
		assertEquals(0.13f, MathExpre2Utls.mathFloat(MathExpre2Utls.getBigDecimalTokens("1/8"), 2), 0);
	}

	/**
	 * Words go to fields at their own index with 0 in values; numbers and operators go to values.
	 * An expression with no word gives null.
	 */
	@Test
	public void tokenFormsKeepWordsApart() {
		MathExpre2Utls.TokenInt tokenInt = MathExpre2Utls.getTokenInt("price*2+tax");
		// A word's slot holds 0 in values and its name in fields; all other slots in fields are
		// null.
		assertArrayEquals(new int[] { 0, MUL, 2, ADD, 0 }, tokenInt.getValues());
		assertArrayEquals(new String[] { "price", null, null, null, "tax" }, tokenInt.getFields());
		assertNull(MathExpre2Utls.getTokenInt("1+2"));

		// The leading minus becomes a 0 operand and SUB, which moves the word x to index 2.
		MathExpre2Utls.TokenInt negative = MathExpre2Utls.getTokenInt("-x*12");
		assertArrayEquals(new int[] { 0, SUB, 0, MUL, 12 }, negative.getValues());
		assertEquals("x", negative.getFields()[2]);

		MathExpre2Utls.TokenLong tokenLong = MathExpre2Utls.getTokenLong("(qty+1)*3");
		assertArrayEquals(new long[] { MathExpre2Utls.L_BRACKETS, 0, ADD, 1, MathExpre2Utls.R_BRACKETS, MUL, 3 },
				tokenLong.getValues());
		assertEquals("qty", tokenLong.getFields()[1]);

		MathExpre2Utls.TokenBigDecimal tokenBig = MathExpre2Utls.getTokenBigDecimal("rate*1.5 - fee");
		assertArrayEquals(new String[] { "rate", null, null, null, "fee" }, tokenBig.getFields());
		assertEquals(new BigDecimal("1.5"), tokenBig.getValues()[2]);
		// In the BigDecimal form an operator is stored as the BigDecimal of its int code.
		assertEquals(new BigDecimal(SUB), tokenBig.getValues()[3]);

		MathExpre2Utls.TokenLong bigLong = MathExpre2Utls.getTokenLong("n+3000000000");
		assertEquals(3000000000L, bigLong.getValues()[2]);
	}

	/**
	 * Digits inside a word stay in the word and do not join the next number.
	 */
	@Test
	public void wordDigitsStayInWord() {
		MathExpre2Utls.TokenInt tokenInt = MathExpre2Utls.getTokenInt("x1+2");
		assertArrayEquals(new int[] { 0, ADD, 2 }, tokenInt.getValues());
		assertArrayEquals(new String[] { "x1", null, null }, tokenInt.getFields());

		MathExpre2Utls.TokenLong tokenLong = MathExpre2Utls.getTokenLong("x1*3");
		assertArrayEquals(new long[] { 0, MUL, 3 }, tokenLong.getValues());
		assertEquals("x1", tokenLong.getFields()[0]);

		MathExpre2Utls.TokenBigDecimal tokenBig = MathExpre2Utls.getTokenBigDecimal("x1+2");
		// In the BigDecimal form a word's slot holds null, not 0.
		assertArrayEquals(new BigDecimal[] { null, new BigDecimal(ADD), new BigDecimal(2) }, tokenBig.getValues());
		assertEquals("x1", tokenBig.getFields()[0]);
		MathExpre2Utls.TokenBigDecimal spaced = MathExpre2Utls.getTokenBigDecimal("x1 * y");
		assertArrayEquals(new BigDecimal[] { null, new BigDecimal(MUL), null }, spaced.getValues());
		assertArrayEquals(new String[] { "x1", null, "y" }, spaced.getFields());
	}

	/**
	 * getStringTokens splits on '+' and ' ' only, without empty tokens.
	 */
	@Test
	public void stringTokensSplitOnPlusAndSpace() {
		assertArrayEquals(new String[] { "a", "b", "c", "d" }, MathExpre2Utls.getStringTokens("a+b c++d"));
		assertArrayEquals(new String[] { "a-b" }, MathExpre2Utls.getStringTokens("a-b+"));
		// Empty text gives an empty array.
		assertArrayEquals(new String[0], MathExpre2Utls.getStringTokens(""));
	}

	/**
	 * Blank text runs past the end.
	 */
	@Test
	public void errorPaths() {
		// Blank text throws instead of returning null as for a wordless expression.
		assertThrows(StringIndexOutOfBoundsException.class, () -> MathExpre2Utls.getTokenInt("   "));
	}
}
