/*
 * Evaluates arithmetic expressions with +, -, *, / and parentheses in int, long or BigDecimal
 * precision, and offers exact decimal helpers for the four operations. Each evaluator walks the
 * text or a token array once, pushing operands onto one stack and operator characters onto a
 * CharStack. An incoming operator first applies every stacked operator of equal or higher
 * precedence, ')' applies operators back to its '(', and whatever remains is applied at the end.
 * The token builders split text into arrays in which codes -1 to -6 stand for + - * / ( ), so the
 * array overloads evaluate without rescanning text. A '-' at index 0 is read as 0 minus the rest.
 */
package com.dranenex.myqdp.math.utils;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Has no fields; every method is static and builds its own stacks and arrays per call, so calls
 * share no state. Overloads taking a String parse and evaluate in one pass, while those taking an
 * array expect the layout produced by the matching token builder.
 */
public class MathExpreUtls {

    /**
     * Doubles the array when fewer than three slots follow tokensIndex, since one operator
     * character can write two slots (a pending operand and the operator code). Example: length 3
     * with tokensIndex 0 gives 0+3 >= 3, so a length-6 copy is returned; with tokensIndex -1 the
     * array is kept.
     */
    private static int[] expandTokens(final int[] tokens, final int tokensIndex) {
        if (tokensIndex + 3 >= tokens.length) {
            final int[] newTokens = new int[tokens.length * 2];
            System.arraycopy(tokens, 0, newTokens, 0, tokens.length);
            return newTokens;
        }
        return tokens;
    }

    /**
     * Returns an array sized exactly to its tokens: operators as codes -1 '+', -2 '-', -3 '*', -4
     * '/', -5 '(', -6 ')', and each operand as the negation of the value IntStack.parseInt
     * accumulated. An empty expression throws StringIndexOutOfBoundsException from charAt(0).
     */
    public static int[] getIntTokens(final String expression) {
        IntStack operandStack = new IntStack(4);
        int[] tokens = new int[3];
        int result = 0;
        int start = 0;
        // Index of the last written slot, so -1 means empty and each write pre-increments it.
        int tokensIndex = -1;
        boolean noPendingNumber = true;
        // Only a minus at index 0 is rewritten, as operand 0 followed by the '-' code, so the
        // input reads as 0 minus the rest; a minus anywhere else is taken as a binary operator.
        // The initial three slots hold these two without a growth check.
        if (expression.charAt(0) == '-') {
            tokens[++tokensIndex] = 0;
            tokens[++tokensIndex] = -2;
            start = 1;
        }
        for (int i = start; i < expression.length(); i++) {
            char c = expression.charAt(i);
            if (c == '+') {
                tokens = expandTokens(tokens, tokensIndex);
                // noPendingNumber is false while digits are being gathered, so the operand is
                // written before the operator that ends it.
                if (!noPendingNumber) {
                    // The slot holds the negation of what parseInt accumulated; mathInt pushes a
                    // non-negative slot as an operand and reads a negative one as an operator
                    // code.
                    tokens[++tokensIndex] = -result;
                    result = 0; noPendingNumber = true;
                }
                tokens[++tokensIndex] = -1;
            } else if (c == '-') {
                tokens = expandTokens(tokens, tokensIndex);
                if (!noPendingNumber) {
                    tokens[++tokensIndex] = -result;
                    result = 0; noPendingNumber = true;
                }
                tokens[++tokensIndex] = -2;
            } else if (c == '*') {
                tokens = expandTokens(tokens, tokensIndex);
                if (!noPendingNumber) {
                    tokens[++tokensIndex] = -result;
                    result = 0; noPendingNumber = true;
                }
                tokens[++tokensIndex] = -3;
            } else if (c == '/') {
                tokens = expandTokens(tokens, tokensIndex);
                if (!noPendingNumber) {
                    tokens[++tokensIndex] = -result;
                    result = 0; noPendingNumber = true;
                }
                tokens[++tokensIndex] = -4;
            } else if (c == '(') {
                tokens = expandTokens(tokens, tokensIndex);
                if (!noPendingNumber) {
                    tokens[++tokensIndex] = -result;
                    result = 0; noPendingNumber = true;
                }
                tokens[++tokensIndex] = -5;
            } else if (c == ')') {
                tokens = expandTokens(tokens, tokensIndex);
                if (!noPendingNumber) {
                    tokens[++tokensIndex] = -result;
                    result = 0; noPendingNumber = true;
                }
                tokens[++tokensIndex] = -6;
            } else if (c != ' ') {
                noPendingNumber = false;
                result = operandStack.parseInt(c, result);
            }
        }
        // Sizes the array to the final token count. With an operand pending, the copy is one slot
        // larger than the tokens so far and the operand fills that last slot. Example "1+2": after
        // '+' tokensIndex is 1 and the length is still 3, so 1+2 == 3 and the operand goes to slot
        // 2 with no copy.
        if (!noPendingNumber) {
            if (tokensIndex + 2 != tokens.length) {
                final int[] newTokens = new int[tokensIndex + 2];
                System.arraycopy(tokens, 0, newTokens, 0, tokensIndex + 1);
                tokens = newTokens;
            }
            tokens[++tokensIndex] = -result;
        } else {
            // With nothing pending, ++tokensIndex turns the last index into the count; "(1)"
            // leaves index 2 in a length-6 array, so a length-3 copy is returned.
            if (++tokensIndex != tokens.length) {
                final int[] newTokens = new int[tokensIndex];
                System.arraycopy(tokens, 0, newTokens, 0, tokensIndex);
                tokens = newTokens;
            }
        }
        return tokens;
    }

    /**
     * Evaluates an array from getIntTokens. Non-negative slots are pushed as operands; negative
     * slots are operator codes sent to the int overload of mathCharInt. After the loop the
     * remaining operators are applied from the top of the stack down, and the single operand left
     * is the result.
     */
    public static int mathInt(int[] tokens) {
        IntStack operandStack = new IntStack(4);
        CharStack operatorStack = new CharStack(1);
        for (int token : tokens) {
            if (token < 0) mathCharInt(operandStack, operatorStack, token);
            else operandStack.push(token);
        }
        while (!operatorStack.isEmpty()) processAnOperatorInt(operandStack, operatorStack);
        return operandStack.pop();
    }

    /**
     * Applies the precedence rules for one operator code. '+' or '-' first applies every stacked
     * arithmetic operator until the stack is empty or its top is '('; '*' or '/' applies only
     * stacked '*' and '/'. Applying equal precedence first makes chains left-associative: for
     * 8-3-2 the first '-' is applied when the second arrives, giving (8-3)-2 = 3 rather than
     * 8-(3-2) = 7.
     */
    private static void mathCharInt(final IntStack operandStack, final CharStack operatorStack, final int c) {
        if (c == -1 || c == -2) {
            while (!operatorStack.isEmpty() && (
                    operatorStack.peek() == '-' || operatorStack.peek() == '+'
                            || operatorStack.peek() == '/' || operatorStack.peek() == '*')) {
                processAnOperatorInt(operandStack, operatorStack);
            }
            operatorStack.push(c == -1 ? '+' : '-');
        } else if (c == -3 || c == -4) {
            while (!operatorStack.isEmpty() && (operatorStack.peek() == '/' || operatorStack.peek() == '*')) processAnOperatorInt(operandStack, operatorStack);
            operatorStack.push(c == -3 ? '*' : '/');
        } else if (c == -5) operatorStack.push('(');
        else if (c == -6) {
            while (operatorStack.peek() != '(') processAnOperatorInt(operandStack, operatorStack);
            // Discards the matching '(' once the operators inside the parentheses have been
            // applied; it is never applied as an operator.
            operatorStack.pop();
        }
    }

    /**
     * Same growth rule as the int version: doubles when fewer than three slots follow tokensIndex.
     */
    private static long[] expandTokens(final long[] tokens, final int tokensIndex) {
        if (tokensIndex + 3 >= tokens.length) {
            final long[] newTokens = new long[tokens.length * 2];
            System.arraycopy(tokens, 0, newTokens, 0, tokens.length);
            return newTokens;
        }
        return tokens;
    }

    /**
     * Same scheme as getIntTokens, but it returns long slots. Operands are accumulated as long
     * through LongStack.parseLong.
     */
    public static long[] getLongTokens(final String expression) {
        LongStack operandStack = new LongStack(4);
        long[] tokens = new long[3];
        long result = 0;
        int start = 0;
        int tokensIndex = -1;
        boolean noPendingNumber = true;
        // Same leading-minus rewrite as getIntTokens: slot 0 holds 0 and slot 1 the '-' code.
        if (expression.charAt(0) == '-') {
            tokens[++tokensIndex] = 0;
            tokens[++tokensIndex] = -2;
            start = 1;
        }
        for (int i = start; i < expression.length(); i++) {
            char c = expression.charAt(i);
            if (c == '+') {
                tokens = expandTokens(tokens, tokensIndex);
                if (!noPendingNumber) {
                    // Negated as in getIntTokens so mathLong can tell operands (non-negative) from
                    // operator codes (negative).
                    tokens[++tokensIndex] = -result;
                    result = 0; noPendingNumber = true;
                }
                tokens[++tokensIndex] = -1;
            } else if (c == '-') {
                tokens = expandTokens(tokens, tokensIndex);
                if (!noPendingNumber) {
                    tokens[++tokensIndex] = -result;
                    result = 0; noPendingNumber = true;
                }
                tokens[++tokensIndex] = -2;
            } else if (c == '*') {
                tokens = expandTokens(tokens, tokensIndex);
                if (!noPendingNumber) {
                    tokens[++tokensIndex] = -result;
                    result = 0; noPendingNumber = true;
                }
                tokens[++tokensIndex] = -3;
            } else if (c == '/') {
                tokens = expandTokens(tokens, tokensIndex);
                if (!noPendingNumber) {
                    tokens[++tokensIndex] = -result;
                    result = 0; noPendingNumber = true;
                }
                tokens[++tokensIndex] = -4;
            } else if (c == '(') {
                tokens = expandTokens(tokens, tokensIndex);
                if (!noPendingNumber) {
                    tokens[++tokensIndex] = -result;
                    result = 0; noPendingNumber = true;
                }
                tokens[++tokensIndex] = -5;
            } else if (c == ')') {
                tokens = expandTokens(tokens, tokensIndex);
                if (!noPendingNumber) {
                    tokens[++tokensIndex] = -result;
                    result = 0; noPendingNumber = true;
                }
                tokens[++tokensIndex] = -6;
            } else if (c != ' ') {
                noPendingNumber = false;
                result = operandStack.parseLong(c, result);
            }
        }
        // Same exact-size trimming as getIntTokens.
        if (!noPendingNumber) {
            if (tokensIndex + 2 != tokens.length) {
                final long[] newTokens = new long[tokensIndex + 2];
                System.arraycopy(tokens, 0, newTokens, 0, tokensIndex + 1);
                tokens = newTokens;
            }
            tokens[++tokensIndex] = -result;
        } else {
            if (++tokensIndex != tokens.length) {
                final long[] newTokens = new long[tokensIndex];
                System.arraycopy(tokens, 0, newTokens, 0, tokensIndex);
                tokens = newTokens;
            }
        }
        return tokens;
    }

    /**
     * Evaluates an array from getLongTokens with the same two-stack scheme as mathInt(int[]).
     */
    public static long mathLong(long[] tokens) {
        LongStack operandStack = new LongStack(4);
        CharStack operatorStack = new CharStack(1);
        for (long token : tokens) {
            // The cast keeps the codes -1 to -6 unchanged and selects the int overload of
            // mathCharLong rather than the char one.
            if (token < 0) mathCharLong(operandStack, operatorStack, (int)token);
            else operandStack.push(token);
        }
        while (!operatorStack.isEmpty()) processAnOperatorLong(operandStack, operatorStack);
        return operandStack.pop();
    }

    /**
     * Same precedence rules as the int-code mathCharInt, applied with long arithmetic.
     */
    private static void mathCharLong(final LongStack operandStack, final CharStack operatorStack, final int c) {
        if (c == -1 || c == -2) {
            while (!operatorStack.isEmpty() && (
                    operatorStack.peek() == '-' || operatorStack.peek() == '+'
                            || operatorStack.peek() == '/' || operatorStack.peek() == '*')) {
                processAnOperatorLong(operandStack, operatorStack);
            }
            operatorStack.push(c == -1 ? '+' : '-');
        } else if (c == -3 || c == -4) {
            while (!operatorStack.isEmpty() && (operatorStack.peek() == '/' || operatorStack.peek() == '*')) processAnOperatorLong(operandStack, operatorStack);
            operatorStack.push(c == -3 ? '*' : '/');
        } else if (c == -5) operatorStack.push('(');
        else if (c == -6) {
            while (operatorStack.peek() != '(') processAnOperatorLong(operandStack, operatorStack);
            operatorStack.pop();
        }
    }

    /**
     * Same growth rule; the new upper slots stay null until written.
     */
    private static BigDecimal[] expandTokens(final BigDecimal[] tokens, final int tokensIndex) {
        if (tokensIndex + 3 >= tokens.length) {
            final BigDecimal[] newTokens = new BigDecimal[tokens.length * 2];
            System.arraycopy(tokens, 0, newTokens, 0, tokens.length);
            return newTokens;
        }
        return tokens;
    }

    /**
     * Like getIntTokens, but operands are kept as text and parsed by the BigDecimal constructor,
     * so decimals such as "1.5" are accepted. index is the start of the current operand text, or
     * -1 when none is open. Spaces do not open an operand and are trimmed from its end.
     */
    public static BigDecimal[] getBigDecimalTokens(final String expression) {
        BigDecimal[] tokens = new BigDecimal[3];
        int index = -1;
        int start = 0;
        int tokensIndex = -1;
        // Leading minus becomes BigDecimal 0 and the '-' code, as in getIntTokens.
        if (expression.charAt(0) == '-') {
            tokens[++tokensIndex] = new BigDecimal(0);
            tokens[++tokensIndex] = new BigDecimal(-2);
            start = 1;
        }
        for (int i = start; i < expression.length(); i++) {
            char c = expression.charAt(i);
            if (c == '+') {
                tokens = expandTokens(tokens, tokensIndex);
                if (index != -1) {
                    // Cuts the operand text from its first non-space character up to this operator
                    // and trims trailing spaces; a space inside it, as in "1 2", makes the
                    // BigDecimal constructor throw NumberFormatException.
                    tokens[++tokensIndex] = new BigDecimal(expression.substring(index, i).trim());
                    index = -1;
                }
                // Operator codes are BigDecimals -1 to -6. Operands are never negative here
                // because every '-' ends an operand, so the sign alone tells them apart.
                tokens[++tokensIndex] = new BigDecimal(-1);
            } else if (c == '-') {
                tokens = expandTokens(tokens, tokensIndex);
                if (index != -1) {
                    tokens[++tokensIndex] = new BigDecimal(expression.substring(index, i).trim());
                    index = -1;
                }
                tokens[++tokensIndex] = new BigDecimal(-2);
            } else if (c == '*') {
                tokens = expandTokens(tokens, tokensIndex);
                if (index != -1) {
                    tokens[++tokensIndex] = new BigDecimal(expression.substring(index, i).trim());
                    index = -1;
                }
                tokens[++tokensIndex] = new BigDecimal(-3);
            } else if (c == '/') {
                tokens = expandTokens(tokens, tokensIndex);
                if (index != -1) {
                    tokens[++tokensIndex] = new BigDecimal(expression.substring(index, i).trim());
                    index = -1;
                }
                tokens[++tokensIndex] = new BigDecimal(-4);
            } else if (c == '(') {
                tokens = expandTokens(tokens, tokensIndex);
                if (index != -1) {
                    tokens[++tokensIndex] = new BigDecimal(expression.substring(index, i).trim());
                    index = -1;
                }
                tokens[++tokensIndex] = new BigDecimal(-5);
            } else if (c == ')') {
                tokens = expandTokens(tokens, tokensIndex);
                if (index != -1) {
                    tokens[++tokensIndex] = new BigDecimal(expression.substring(index, i).trim());
                    index = -1;
                }
                tokens[++tokensIndex] = new BigDecimal(-6);
            } else if (index == -1 && c != ' ') index = i;
        }
        // Same exact-size trimming as getIntTokens, with the last operand taken from index to the
        // end of the text.
        if (index != -1) {
            if (tokensIndex + 2 != tokens.length) {
                final BigDecimal[] newTokens = new BigDecimal[tokensIndex + 2];
                System.arraycopy(tokens, 0, newTokens, 0, tokensIndex + 1);
                tokens = newTokens;
            }
            tokens[++tokensIndex] = new BigDecimal(expression.substring(index, expression.length()).trim());
        } else {
            if (++tokensIndex != tokens.length) {
                final BigDecimal[] newTokens = new BigDecimal[tokensIndex];
                System.arraycopy(tokens, 0, newTokens, 0, tokensIndex);
                tokens = newTokens;
            }
        }
        return tokens;
    }

    /**
     * Evaluates exactly in BigDecimal and converts once, so rounding happens only in division and
     * in this final conversion.
     */
    public static double mathDouble(BigDecimal[] tokens) {
        return mathBigDecimal(tokens).doubleValue();
    }

    public static float mathFloat(BigDecimal[] tokens) {
        return mathBigDecimal(tokens).floatValue();
    }

    /**
     * Evaluates an array from getBigDecimalTokens. Each token's sign, read through doubleValue,
     * separates operator codes from operands.
     */
    public static BigDecimal mathBigDecimal(BigDecimal[] tokens) {
        BigDecimalStack operandStack = new BigDecimalStack(4);
        CharStack operatorStack = new CharStack(1);
        for (BigDecimal token : tokens) {
            double value = token.doubleValue();
            // Passing a double selects the double overload of mathCharBigDecimal, whose
            // comparisons with -1 to -6 are exact because those codes convert to double without
            // loss.
            if (value < 0) mathCharBigDecimal(operandStack, operatorStack, value);
            else operandStack.push(token);
        }
        while (!operatorStack.isEmpty()) processAnOperatorBigDecimal(operandStack, operatorStack);
        return operandStack.pop();
    }

    /**
     * Same precedence rules as mathCharInt, keyed by the double form of the code.
     */
    private static void mathCharBigDecimal(final BigDecimalStack operandStack, final CharStack operatorStack, final double c) {
        if (c == -1 || c == -2) {
            while (!operatorStack.isEmpty() && (
                    operatorStack.peek() == '-' || operatorStack.peek() == '+'
                            || operatorStack.peek() == '/' || operatorStack.peek() == '*')) {
                processAnOperatorBigDecimal(operandStack, operatorStack);
            }
            operatorStack.push(c == -1 ? '+' : '-');
        } else if (c == -3 || c == -4) {
            while (!operatorStack.isEmpty() && (operatorStack.peek() == '/' || operatorStack.peek() == '*')) processAnOperatorBigDecimal(operandStack, operatorStack);
            operatorStack.push(c == -3 ? '*' : '/');
        } else if (c == -5) operatorStack.push('(');
        else if (c == -6) {
            while (operatorStack.peek() != '(') processAnOperatorBigDecimal(operandStack, operatorStack);
            operatorStack.pop();
        }
    }

    /**
     * Parses and evaluates in one pass without building a token array, pushing each operand as the
     * negation of what parseInt accumulated, as the token builder stores it.
     */
    public static int mathInt(final String expression) {
        IntStack operandStack = new IntStack(4);
        CharStack operatorStack = new CharStack(1);
        int result = 0;
        int start = 0;
        boolean noPendingNumber = true;
        // A leading minus pushes '-' and operand 0 straight onto the stacks, the same effect as
        // text starting with 0-.
        if (expression.charAt(0) == '-') {
            operatorStack.push('-');
            operandStack.push(0);
            start = 1;
        }
        for (int i = start; i < expression.length(); i++) {
            char c = expression.charAt(i);
            if (c == '(' || c == ')' || c == '+' || c == '-' || c == '*' || c == '/') {
                // The operand this operator ends must be on the stack before mathCharInt runs,
                // because the operators it applies pop their right-hand operand from there.
                if (!noPendingNumber) {
                    operandStack.push(-result);
                    result = 0; noPendingNumber = true;
                }
                // c is a char, so the char overload is chosen; the int overload expects the
                // negative codes instead.
                mathCharInt(operandStack, operatorStack, c);
            } else if (c != ' ') {
                noPendingNumber = false;
                result = operandStack.parseInt(c, result);
            }
        }
        // Flushes the last operand before the remaining operators are applied.
        if (!noPendingNumber) operandStack.push(-result);
        while (!operatorStack.isEmpty()) processAnOperatorInt(operandStack, operatorStack);
        return operandStack.pop();
    }

    /**
     * Same precedence rules as the int-code overload, keyed by the operator characters themselves;
     * the pushed char is what processAnOperatorInt later matches on.
     */
    private static void mathCharInt(final IntStack operandStack, final CharStack operatorStack, final char c) {
        if (c == '+' || c == '-') {
            while (!operatorStack.isEmpty() && (
                    operatorStack.peek() == '-' || operatorStack.peek() == '+'
                            || operatorStack.peek() == '/' || operatorStack.peek() == '*')) {
                processAnOperatorInt(operandStack, operatorStack);
            }
            operatorStack.push(c);
        } else if (c == '*' || c == '/') {
            while (!operatorStack.isEmpty() && (operatorStack.peek() == '/' || operatorStack.peek() == '*')) processAnOperatorInt(operandStack, operatorStack);
            operatorStack.push(c);
        } else if (c == '(') operatorStack.push(c);
        else if (c == ')') {
            while (operatorStack.peek() != '(') processAnOperatorInt(operandStack, operatorStack);
            operatorStack.pop();
        }
    }

    /**
     * Long counterpart of mathInt(String), with the same one-pass flow and leading-minus handling;
     * operands go through LongStack.parseLong.
     */
    public static long mathLong(final String expression) {
        LongStack operandStack = new LongStack(4);
        CharStack operatorStack = new CharStack(2);
        boolean noPendingNumber = true;
        long result = 0;
        int start = 0;
        if (expression.charAt(0) == '-') {
            operatorStack.push('-');
            operandStack.push(0L);
            start = 1;
        }
        for (int i = start; i < expression.length(); i++) {
            char c = expression.charAt(i);
            if (c == '(' || c == ')' || c == '+' || c == '-' || c == '*' || c == '/') {
                if (!noPendingNumber) {
                    operandStack.push(-result);
                    noPendingNumber = true; result = 0;
                }
                mathCharLong(operandStack, operatorStack, c);
            } else if (c != ' ') {
                noPendingNumber = false;
                result = operandStack.parseLong(c, result);
            }
        }
        if (!noPendingNumber) operandStack.push(-result);
        while (!operatorStack.isEmpty()) processAnOperatorLong(operandStack, operatorStack);
        return operandStack.pop();
    }

    /**
     * Same rules as the char overload of mathCharInt, with long arithmetic.
     */
    private static void mathCharLong(final LongStack operandStack, final CharStack operatorStack, final char c) {
        if (c == '+' || c == '-') {
            while (!operatorStack.isEmpty() && (
                    operatorStack.peek() == '-' || operatorStack.peek() == '+'
                            || operatorStack.peek() == '/' || operatorStack.peek() == '*')) {
                processAnOperatorLong(operandStack, operatorStack);
            }
            operatorStack.push(c);
        } else if (c == '*' || c == '/') {
            while (!operatorStack.isEmpty() && (operatorStack.peek() == '/' || operatorStack.peek() == '*')) processAnOperatorLong(operandStack, operatorStack);
            operatorStack.push(c);
        } else if (c == '(') operatorStack.push(c);
        else if (c == ')') {
            while (operatorStack.peek() != '(') processAnOperatorLong(operandStack, operatorStack);
            operatorStack.pop();
        }
    }

    /**
     * Evaluates the text in BigDecimal and converts once to double.
     */
    public static double mathDouble(final String expression) {
        return mathBigDecimal(expression).doubleValue();
    }

    /**
     * Same as mathDouble, converted to float instead.
     */
    public static float  mathFloat(final String expression) {
        return mathBigDecimal(expression).floatValue();
    }
    /**
     * BigDecimal counterpart. Each operand is the text between operators, without the spaces
     * around it, parsed by the BigDecimal constructor.
     */
    public static BigDecimal mathBigDecimal(final String expression) {
        // Example "-3+4*2": the leading minus pushes '-' and 0; '+' flushes 3, applies 0-3 = -3
        // and pushes '+'; '*' flushes 4 and, seeing '+' on top, just pushes; at the end 2 is
        // flushed, then 4*2 = 8 and -3+8 = 5.
        BigDecimalStack operandStack = new BigDecimalStack(4);
        CharStack operatorStack = new CharStack(2);
        int start = 0;
        int index = -1;
        if (expression.charAt(0) == '-') {
            operatorStack.push('-');
            operandStack.push(new BigDecimal(0));
            start = 1;
        }
        for (int i = start; i < expression.length(); i++) {
            char c = expression.charAt(i);
            if (c == '(' || c == ')' || c == '+' || c == '-' || c == '*' || c == '/') {
                if (index != -1) {
                    // Trims trailing spaces; index already points past any leading ones.
                    operandStack.push(new BigDecimal(expression.substring(index, i).trim()));
                    index = -1;
                }
                // c is a char, so the char overload is chosen rather than the double-code one.
                mathCharBigDecimal(operandStack, operatorStack, c);
            } else if (index == -1 && c != ' ') {
                index = i;
            }
        }
        // Flushes the operand that runs to the end of the text.
        if (index != -1) operandStack.push(new BigDecimal(expression.substring(index, expression.length()).trim()));
        while (!operatorStack.isEmpty()) processAnOperatorBigDecimal(operandStack, operatorStack);
        return operandStack.pop();
    }

    /**
     * Same precedence rules as the char overload of mathCharInt, applied through
     * processAnOperatorBigDecimal.
     */
    private static void mathCharBigDecimal(final BigDecimalStack operandStack, final CharStack operatorStack, final char c) {
        if (c == '+' || c == '-') {
            while (!operatorStack.isEmpty() && (
                    operatorStack.peek() == '-' || operatorStack.peek() == '+'
                            || operatorStack.peek() == '/' || operatorStack.peek() == '*')) {
                processAnOperatorBigDecimal(operandStack, operatorStack);
            }
            operatorStack.push(c);
        } else if (c == '*' || c == '/') {
            while (!operatorStack.isEmpty() && (operatorStack.peek() == '/' || operatorStack.peek() == '*')) processAnOperatorBigDecimal(operandStack, operatorStack);
            operatorStack.push(c);
        } else if (c == '(') operatorStack.push(c);
        else if (c == ')') {
            while (operatorStack.peek() != '(') processAnOperatorBigDecimal(operandStack, operatorStack);
            operatorStack.pop();
        }
    }

    /**
     * Applies the operator on top of operatorStack to the top two operands and pushes the result.
     * The first pop is the right-hand operand, so for 7-2 the stack holds 7 then 2 and the result
     * is op2 - op1 = 5. int overflow wraps, '/' truncates toward zero, and a zero divisor throws
     * ArithmeticException.
     */
    public static void processAnOperatorInt(final IntStack operandStack, final CharStack operatorStack) {
        final char op = operatorStack.pop();
        final int op1 = operandStack.pop();
        final int op2 = operandStack.pop();
        if (op == '+') operandStack.push(op1 + op2);
        else if (op == '-') operandStack.push(op2 - op1);
        else if (op == '*') operandStack.push(op1 * op2);
        else if (op == '/') operandStack.push(op2 / op1);
    }

    /**
     * divide rounds to MathContext.DECIMAL128 (34 digits) when the quotient has no finite decimal
     * form. For example 1/3 gives 0.3333...3, while 1/4 gives 0.25 exactly.
     */
    public static void processAnOperatorBigDecimal(final BigDecimalStack operandStack, final CharStack operatorStack) {
        // As in the int version, op1 is the right-hand operand; add, subtract and multiply are
        // exact.
        final char op = operatorStack.pop();
        final BigDecimal op1 = operandStack.pop();
        final BigDecimal op2 = operandStack.pop();
        if (op == '+') operandStack.push(op2.add(op1));
        else if (op == '-') operandStack.push(op2.subtract(op1));
        else if (op == '*') operandStack.push(op2.multiply(op1));
        else if (op == '/') operandStack.push(op2.divide(op1, MathContext.DECIMAL128));
    }

    // 四则运算
    public static double doubleAdd(final String d1, final String d2) {
        // Parses both texts exactly, so "0.1" plus "0.2" gives 0.3; text the BigDecimal
        // constructor rejects throws NumberFormatException.
        return new BigDecimal(d1).add(new BigDecimal(d2)).doubleValue();
    }
    public static float floatAdd(final String d1, final String d2) {
        return new BigDecimal(d1).add(new BigDecimal(d2)).floatValue();
    }
    /**
     * Goes through Double.toString so each argument counts as its shortest decimal form rather
     * than its exact binary value: 0.1 and 0.2 add to 0.3, where plain double addition gives
     * 0.30000000000000004. NaN and infinities have no BigDecimal form, so they throw
     * NumberFormatException.
     */
    public static double doubleAdd(final double d1, final double d2) {
        return new BigDecimal(Double.toString(d1)).add(new BigDecimal(Double.toString(d2))).doubleValue();
    }
    public static float floatAdd(final float d1, final float d2) {
        // Float.toString gives the same shortest-decimal treatment for float arguments.
        return new BigDecimal(Float.toString(d1)).add(new BigDecimal(Float.toString(d2))).floatValue();
    }
    /**
     * Exact difference of the two parsed texts, converted once.
     */
    public static double doubleSubtract(final String d1, final String d2) {
        return new BigDecimal(d1).subtract(new BigDecimal(d2)).doubleValue();
    }
    public static float floatSubtract(final String d1, final String d2) {
        return new BigDecimal(d1).subtract(new BigDecimal(d2)).floatValue();
    }
    public static double doubleSubtract(final double d1, final double d2) {
        // Same toString route as doubleAdd, so 0.3 - 0.1 gives 0.2 rather than
        // 0.19999999999999998.
        return new BigDecimal(Double.toString(d1)).subtract(new BigDecimal(Double.toString(d2))).doubleValue();
    }
    public static float floatSubtract(final float d1, final float d2) {
        return new BigDecimal(Float.toString(d1)).subtract(new BigDecimal(Float.toString(d2))).floatValue();
    }
    /**
     * Exact product of the two parsed texts, converted once.
     */
    public static double doubleMultiply(final String d1, final String d2) {
        return new BigDecimal(d1).multiply(new BigDecimal(d2)).doubleValue();
    }
    public static float floatMultiply(final String d1, final String d2) {
        return new BigDecimal(d1).multiply(new BigDecimal(d2)).floatValue();
    }
    public static double doubleMultiply(final double d1, final double d2) {
        // Product of the two decimal forms, exact before the single conversion; 0.1 * 3.0 gives
        // 0.3, not 0.30000000000000004.
        return new BigDecimal(Double.toString(d1)).multiply(new BigDecimal(Double.toString(d2))).doubleValue();
    }
    public static float floatMultiply(final float d1, final float d2) {
        return new BigDecimal(Float.toString(d1)).multiply(new BigDecimal(Float.toString(d2))).floatValue();
    }
    public static double doubleDivide(final String d1, final String d2) {
        // Non-terminating quotients such as "1"/"3" are rounded to 34 digits; a zero divisor throws
        // ArithmeticException.
        return new BigDecimal(d1).divide(new BigDecimal(d2), MathContext.DECIMAL128).doubleValue();
    }
    /**
     * Same rounding to DECIMAL128 as doubleDivide, then converted to float.
     */
    public static float floatDivide(final String d1, final String d2) {
        return new BigDecimal(d1).divide(new BigDecimal(d2), MathContext.DECIMAL128).floatValue();
    }
    public static double doubleDivide(final double d1, final double d2) {
        // Same division rule as the String form. For example 1.0/3.0 is rounded to 34 digits
        // before conversion.
        return new BigDecimal(Double.toString(d1)).divide(new BigDecimal(Double.toString(d2)), MathContext.DECIMAL128).doubleValue();
    }
    /**
     * Float arguments go through Float.toString before the same DECIMAL128 division; a zero
     * divisor throws ArithmeticException.
     */
    public static float floatDivide(final float d1, final float d2) {
        return new BigDecimal(Float.toString(d1)).divide(new BigDecimal(Float.toString(d2)), MathContext.DECIMAL128).floatValue();
    }

    /**
     * Long counterpart of processAnOperatorInt: the first pop is the right-hand operand, long
     * overflow wraps and a zero divisor throws ArithmeticException.
     */
    public static void processAnOperatorLong(final LongStack operandStack, final CharStack operatorStack) {
        final char op = operatorStack.pop();
        final long op1 = operandStack.pop();
        final long op2 = operandStack.pop();
        if (op == '+') operandStack.push(op1 + op2);
        else if (op == '-') operandStack.push(op2 - op1);
        else if (op == '*') operandStack.push(op1 * op2);
        else if (op == '/') operandStack.push(op2 / op1);
    }
}
