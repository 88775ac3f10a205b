/*
 * Turns arithmetic expression text into flat token arrays and evaluates those arrays with two
 * stacks. The tokenizers read the text one character at a time. Each operator is written as one of
 * six reserved int markers, and each number goes into the same array, which doubles as needed and
 * is trimmed to the exact count at the end. The Token* variants add a parallel String array so
 * that non-numeric words keep their position. A leading minus becomes the pair 0, SUBTRACT, so
 * "-5+2" is read as 0-5+2. mathInt, mathLong and mathBigDecimal push operands and use the
 * mathChar* helpers to order * and / before + and - and to resolve brackets, while MathExpreUtls
 * does the arithmetic.
 */
package com.dranenex.myqdp.math.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

//有符号数字表达式处理工具类
public class MathExpre2Utls {
	/**
	 * Six consecutive values used as operator markers inside token arrays. isCharInt relies on
	 * them being one unbroken run from ADD to R_BRACKETS, so any added marker must keep the run
	 * contiguous or widen that range test.
	 */
	static final int ADD=-2147483638;
	static final int SUBTRACT=-2147483637;
	static final int MULTIPLY=-2147483636;
	static final int DIVIDE=-2147483635;
	static final int L_BRACKETS=-2147483634;
	static final int R_BRACKETS=-2147483633;
	
	/**
	 * Splits only on '+' and ' '. Every other character, '-' included, stays inside a piece, and
	 * runs of separators produce no empty pieces. Trace for "a+b c": "a" is stored at the '+'. The
	 * array doubles from 2 to 4 before "b" is stored at the space. The trailing "c" trims it to
	 * length 3, giving [a, b, c]. An empty string, or one holding only separators, returns a
	 * zero-length array.
	 */
	public static String[] getStringTokens(String expression) {
		String[]tokens=new String[2];
		// index is the start of the piece being read, or -1 between pieces; tokensIndex is the
		// last filled slot, -1 before the first.
		int index=-1;
		int tokensIndex=-1;
		for(int i=0;i<expression.length();i++) {
			char c=expression.charAt(i);
			if(c=='+') {
				// A piece is stored only when one is open, so a leading '+' or repeated separators
				// add nothing.
				if(index!=-1) {
					tokens=MathExpre2Utls.expandTokens(tokens, tokensIndex);
					tokensIndex++;
					tokens[tokensIndex]=expression.substring(index, i);
					index=-1;
				}
				continue;
			}else if(c==' ') {
				if(index!=-1) {
					tokens=MathExpre2Utls.expandTokens(tokens, tokensIndex);
					tokensIndex++;
					tokens[tokensIndex]=expression.substring(index, i);
					index=-1;
					continue;
				}
				continue;
			}else {
				if(c!=' '&&index==-1) {
					index=i;
				}
			}
		}
		// A piece still open at the end needs exactly tokensIndex+2 slots, so the array is resized
		// to that length before the last write and no null tail is returned.
		if(index!=-1) {
			if(tokensIndex+2!=tokens.length) {
				String[]newTokens=new String[tokensIndex+2];
				System.arraycopy(tokens, 0, newTokens, 0,tokensIndex+1);
				tokens=newTokens;
			}
			tokensIndex++;
			tokens[tokensIndex]=expression.substring(index, expression.length());
		}else {
			tokensIndex++;
			if(tokensIndex!=tokens.length) {
				String[]newTokens=new String[tokensIndex];
				System.arraycopy(tokens, 0, newTokens, 0,tokensIndex);
				tokens=newTokens;
			}
		}
		return tokens;
	}
	/**
	 * Grows both parallel arrays of the token together, doubling the length when fewer than four
	 * slots remain after tokensIndex. That leaves room for the two writes a scan step can make: a
	 * flushed operand or word, then the operator. It returns true only when it replaced the
	 * arrays, so the caller knows to re-read them from the token; its local references would
	 * otherwise still point at the old arrays. Example: length 3 with tokensIndex 1 gives 1+3>=3,
	 * so both arrays become length 6.
	 */
	private static boolean expandToken(TokenInt token,int tokensIndex) {
		int[]intTokens=token.getValues();
		String []strTokens=token.getFields();
		int length=intTokens.length;
		if(tokensIndex+3>=length) {
			int[]newInts=new int[length<<1];
			System.arraycopy(intTokens,0,newInts,0,length);
			token.setValues(newInts);
			// values and fields must keep the same length because one tokensIndex addresses both.
			String []newStrings=new String[length<<1];
			System.arraycopy(strTokens,0,newStrings,0,length);
			token.setFields(newStrings);
			return true;
		}else {
			return false;
		}
	}
	/**
	 * long twin of the TokenInt overload, with the same growth rule and the same meaning for the
	 * return value.
	 */
	private static boolean expandToken(TokenLong token,int tokensIndex) {
		long[]longTokens=token.getValues();
		String []strTokens=token.getFields();
		int length=longTokens.length;
		if(tokensIndex+3>=length) {
			long[]newLongs=new long[length<<1];
			System.arraycopy(longTokens,0,newLongs,0,length);
			token.setValues(newLongs);
			String []newStrings=new String[length<<1];
			System.arraycopy(strTokens,0,newStrings,0,length);
			token.setFields(newStrings);
			return true;
		}else {
			return false;
		}
	}
	/**
	 * Same growth rule for TokenBigDecimal; getTokenBigDecimal calls it under this name.
	 */
	private static boolean expandTokenBigDecimal(TokenBigDecimal token,int tokensIndex) {
		BigDecimal[]bigTokens=token.getValues();
		String []strTokens=token.getFields();
		int length=bigTokens.length;
		if(tokensIndex+3>=length) {
			BigDecimal[]newBigs=new BigDecimal[length<<1];
			System.arraycopy(bigTokens,0,newBigs,0,length);
			token.setValues(newBigs);
			String []newStrings=new String[length<<1];
			System.arraycopy(strTokens,0,newStrings,0,length);
			token.setFields(newStrings);
			return true;
		}else {
			return false;
		}
	}
	/**
	 * Grows a plain int token array by doubling when tokensIndex+3 reaches its length, and
	 * otherwise returns the same array, so callers must always assign the return value.
	 */
	private static int[] expandTokens(int []tokens,int tokensIndex) {
		if(tokensIndex+3>=tokens.length) {
			int[]newTokens=new int[tokens.length<<1];
			System.arraycopy(tokens,0,newTokens,0,tokens.length);
			return newTokens;
		}
		return tokens;
	}
	/**
	 * Uses tokensIndex+2 because getStringTokens writes only one piece per separator. From length
	 * 2 with tokensIndex 0, it returns a length 4 copy.
	 */
	private static String[] expandTokens(String []tokens,int tokensIndex) {
		if(tokensIndex+2>=tokens.length) {
			String[]newTokens=new String[tokens.length<<1];
			System.arraycopy(tokens,0,newTokens,0,tokens.length);
			return newTokens;
		}
		return tokens;
	}
	
	
	
	
	/**
	 * Holds the String slots of a parsed expression. A non-null entry marks a word at that
	 * position, and each subclass adds a value array that shares the same indexes. Constructors
	 * and setters store the given array reference as is, and getFields returns it directly, so the
	 * scanner's writes land in the token itself.
	 */
	public static class Tokenkey{
		private String[]fields;
		public Tokenkey() {
			// Three slots, matching the three values each subclass default constructor allocates,
			// so both arrays start at the same length.
			this.fields=new String[3];
		}
		public Tokenkey(String[] fields) {
			this.fields = fields;
		}

		public String[] getFields() {
			return fields;
		}

		public void setFields(String[] fields) {
			this.fields = fields;
		}
		
		
	}
	/**
	 * Pairs each slot with an int: a negated gathered number, an operator marker, or 0 where the
	 * fields entry holds a word.
	 */
	public static class TokenInt extends Tokenkey{
		private int[] values;
		
		public TokenInt() {
			// The implicit Tokenkey() call has already given fields three slots.
			this.values=new int[3];
		}
		public TokenInt(int[] values,String[]fields) {
			super(fields);
			this.values = values;
		}

		public int[] getValues() {
			return values;
		}

		public void setValues(int[] values) {
			this.values = values;
		}
		
		
	}
	/**
	 * long counterpart of TokenInt, filled by getTokenLong.
	 */
	public static class TokenLong extends Tokenkey{
		private long[] values;

		public TokenLong() {
			this.values=new long[3];
		}
		public TokenLong(long[] values,String[]fields) {
			super(fields);
			this.values = values;
		}

		public long[] getValues() {
			return values;
		}

		public void setValues(long[] values) {
			this.values = values;
		}
		
	}
	/**
	 * BigDecimal counterpart. Numbers are stored as parsed from text, not negated, and an entry
	 * stays null where the fields array holds a word.
	 */
	public static class TokenBigDecimal extends Tokenkey{
		private BigDecimal[] values;
		
		public TokenBigDecimal() {
			this.values=new BigDecimal[3];
		}
		public TokenBigDecimal(BigDecimal[] values,String[]fields) {
			super(fields);
			this.values = values;
		}

		public BigDecimal[] getValues() {
			return values;
		}

		public void setValues(BigDecimal[] values) {
			this.values = values;
		}
		
	}
	/**
	 * Tokenizes text that may hold words as well as numbers into a TokenInt whose values and
	 * fields share indexes. A word starts at any character that is not a digit, space or operator
	 * and runs to the next space or operator; digits inside a word stay part of it. A space ends a
	 * word but not a number. Trace for "a+12*b": slot 0 holds the word a, 1 ADD, 2 the number, 3
	 * MULTIPLY, 4 the word b. The arrays grow from 3 to 6 at '*' and are trimmed to 5. Returns
	 * null when no slot holds a word.
	 */
	public static TokenInt getTokenInt(String expression) {
		TokenInt token=new TokenInt();
		int[]intTokens=token.getValues();
		String[] strTokens=token.getFields();
		// Used only for its parseInt helper, which folds each digit into result; nothing is pushed
		// onto it here.
		IntStack operandStack = new IntStack(4);//栈实现╮(╯Д╰)╭			
		int result = 0;//存放操作数的临时变量
		int i=0,index=-1;
		int tokensIndex=-1;
		boolean noPendingNumber=true;
		// Skips leading spaces; a '-' right after a space becomes the pair 0, SUBTRACT so the
		// minus has a left operand. The text must hold a non-space character, because charAt is
		// called past each space; an empty string throws StringIndexOutOfBoundsException at the
		// first check.
		while(expression.charAt(i)==' ') {
			i++;
			if(expression.charAt(i)=='-') {
				tokensIndex++;
				intTokens[tokensIndex]=0;
				tokensIndex++;
				intTokens[tokensIndex]=MathExpre2Utls.SUBTRACT;
				i++;
			}
		}
		// Same rewrite for a '-' in the first position, with i=1 skipping it. When the text starts
		// with spaces, position 0 is a space, so only the loop above can apply.
		if(expression.charAt(0)=='-') {
				tokensIndex++;
				intTokens[tokensIndex]=0;
				tokensIndex++;
				intTokens[tokensIndex]=MathExpre2Utls.SUBTRACT;
				i=1;
		}
		while (i < expression.length()) {//一次处理一个字符
			char c = expression.charAt(i);			
			
			// Before the operator is stored, any pending word or number is flushed so the token
			// order follows the text. noPendingNumber=false means digits have been gathered into
			// result since the last flush.
			if (c == '+') {//如果是'+',判断内容是字符串还是数字
				// The growth check comes before the flush because the flush and the marker
				// together can take two new slots; the locals are refreshed only when the token's
				// arrays were replaced.
				if(expandToken(token, tokensIndex)) {
					intTokens=token.getValues();
					strTokens=token.getFields();
				}
				// An open word is flushed in preference to a pending number. The word goes into
				// fields, while values keeps 0 at that index.
				if(index!=-1) {
					tokensIndex++;
					strTokens[tokensIndex]=expression.substring(index, i);
					index=-1;
				}else if(!noPendingNumber){
					tokensIndex++;
					// Numbers are written as the negation of what parseInt accumulated, the same
					// convention getTokenLong and getIntTokens use.
					intTokens[tokensIndex]=-result;
					result = 0;
					noPendingNumber=true;
				}
				tokensIndex++;
				intTokens[tokensIndex]=MathExpre2Utls.ADD;
				
			} else if (c == '-') {
				if(expandToken(token, tokensIndex)) {
					intTokens=token.getValues();
					strTokens=token.getFields();
				}
				if(index!=-1) {
					tokensIndex++;
					strTokens[tokensIndex]=expression.substring(index, i);
					index=-1;
				}else if(!noPendingNumber){
						tokensIndex++;
						intTokens[tokensIndex]=-result;
						result = 0;
						noPendingNumber=true;
				}
				tokensIndex++;
				intTokens[tokensIndex]=MathExpre2Utls.SUBTRACT;
			} else if (c == '*') {
				if(expandToken(token, tokensIndex)) {
					intTokens=token.getValues();
					strTokens=token.getFields();
				}
				if(index!=-1) {
					tokensIndex++;
					strTokens[tokensIndex]=expression.substring(index, i);
					index=-1;
				}else if(!noPendingNumber){
					tokensIndex++;
					intTokens[tokensIndex]=-result;
					result = 0;
					noPendingNumber=true;
				}
				
				tokensIndex++;
				intTokens[tokensIndex]=MathExpre2Utls.MULTIPLY;
			} else if (c == '/') {
				if(expandToken(token, tokensIndex)) {
					intTokens=token.getValues();
					strTokens=token.getFields();
				}
				if(index!=-1) {
					tokensIndex++;
					strTokens[tokensIndex]=expression.substring(index, i);
					index=-1;
				}else if(!noPendingNumber){
					tokensIndex++;
					intTokens[tokensIndex]=-result;
					result = 0;
					noPendingNumber=true;
				}
				
				tokensIndex++;
				intTokens[tokensIndex]=MathExpre2Utls.DIVIDE;
			} else if (c == '(') {
				if(expandToken(token, tokensIndex)) {
					intTokens=token.getValues();
					strTokens=token.getFields();
				}
				if(index!=-1) {
					tokensIndex++;
					strTokens[tokensIndex]=expression.substring(index, i);
					index=-1;
				}else if(!noPendingNumber){
					tokensIndex++;
					intTokens[tokensIndex]=-result;
					result = 0;
					noPendingNumber=true;
				}
				
				tokensIndex++;
				intTokens[tokensIndex]=MathExpre2Utls.L_BRACKETS;
			} else if (c == ')') {
				if(expandToken(token, tokensIndex)) {
					intTokens=token.getValues();
					strTokens=token.getFields();
				}
				if(index!=-1) {
					tokensIndex++;
					strTokens[tokensIndex]=expression.substring(index, i);
					index=-1;
				}else if(!noPendingNumber){
					tokensIndex++;
					intTokens[tokensIndex]=-result;
					result = 0;
					noPendingNumber=true;
				}
				
				tokensIndex++;
				intTokens[tokensIndex]=MathExpre2Utls.R_BRACKETS;
			} 
				
			else if(c==' '){
				// A space closes an open word. With no word open it is ignored, so it neither ends
				// a pending number nor starts anything.
				if(index!=-1) {
					if(expandToken(token, tokensIndex)) {
						intTokens=token.getValues();
						strTokens=token.getFields();
					}
					tokensIndex++;
					strTokens[tokensIndex]=expression.substring(index, i);
					index=-1;
				}
			}else if (c >= '0' && c <= '9'&&index==-1){//如果是数字,就累加的生成整个数
				noPendingNumber=false;
				result=operandStack.parseInt(c,result);
				 
			}else if(c!=' '&&index==-1) {
				index=i;
			} 
			i++;
		}
		// End of text: an open word or a pending number is written last, after both arrays are
		// resized to exactly tokensIndex+2 so that the final write fills the last slot.
		if(index!=-1) {
			if(tokensIndex+2!=intTokens.length) {
				int[]newInts=new int[tokensIndex+2];
				System.arraycopy(intTokens,0,newInts,0,tokensIndex+1);
				intTokens=newInts;
				token.setValues(intTokens);
				String[]newStrings=new String[tokensIndex+2];
				System.arraycopy(strTokens, 0, newStrings, 0, tokensIndex+1);
				strTokens=newStrings;
			}
			tokensIndex++;
			strTokens[tokensIndex]=expression.substring(index, expression.length());
		}else if(!noPendingNumber){
			if(tokensIndex+2!=intTokens.length) {
				int[]newInts=new int[tokensIndex+2];
				System.arraycopy(intTokens,0,newInts,0,tokensIndex+1);
				intTokens=newInts;
				String[]newStrings=new String[tokensIndex+2];
				System.arraycopy(strTokens, 0, newStrings, 0, tokensIndex+1);
				strTokens=newStrings;
			}
			tokensIndex++;
			intTokens[tokensIndex]=-result;
		}else {
			tokensIndex++;
			if(tokensIndex!=intTokens.length) {
				int[]newInts=new int[tokensIndex];
				System.arraycopy(intTokens,0,newInts,0,tokensIndex);
				intTokens=newInts;
				String[]newStrings=new String[tokensIndex];
				System.arraycopy(strTokens, 0, newStrings, 0, tokensIndex);
				strTokens=newStrings;
			}
		}
		// The result is null unless at least one slot holds a word; for example "1+2" gives null
		// while "x+2" gives a token.
		boolean isEmpty=true;
		for(String str:strTokens) {
			if(str!=null) {
				isEmpty=false;
				break;
			}
		}
		if(isEmpty) {
			return null;
		}
		// The trimmed arrays live in locals and must be stored back, or the token would keep the
		// untrimmed ones.
		token.setFields(strTokens);
		token.setValues(intTokens);
		return token;
	}
	/**
	 * Word-aware tokenizer like getTokenInt, but numbers are kept as text spans and parsed with
	 * new BigDecimal, so they are stored as written and may carry a fraction. Here a space ends
	 * both a word and a number, and a '.' never opens a word. Operators are stored as BigDecimal
	 * copies of the int markers. Returns null when no slot holds a word.
	 */
	public static TokenBigDecimal getTokenBigDecimal(String expression) {
		TokenBigDecimal token=new TokenBigDecimal();
		BigDecimal[]bigTokens=token.getValues();
		String[] strTokens=token.getFields();
		// strIndex and numIndex are the start positions of the open word and the open number, or
		// -1 when none is open.
		int i=0,strIndex=-1,numIndex=-1;
		int tokensIndex=-1;
		while(expression.charAt(i)==' ') {
			i++;
			if(expression.charAt(i)=='-') {
				tokensIndex++;
				bigTokens[tokensIndex]=new BigDecimal(0);
				tokensIndex++;
				bigTokens[tokensIndex]=new BigDecimal(MathExpre2Utls.SUBTRACT);
				i++;
			}
		}
		if(expression.charAt(0)=='-') {
				tokensIndex++;
				bigTokens[tokensIndex]=new BigDecimal(0);
				tokensIndex++;
				bigTokens[tokensIndex]=new BigDecimal(MathExpre2Utls.SUBTRACT);
				i=1;
		}
		while (i < expression.length()) {//一次处理一个字符
			char c = expression.charAt(i);			
			
			if (c == '+') {//如果是'+',判断内容是字符串还是数字
				if(expandTokenBigDecimal(token, tokensIndex)) {
					bigTokens=token.getValues();
					strTokens=token.getFields();
				}
				// A word span is flushed in preference to a number span; the number text runs from
				// numIndex up to the operator.
				if(strIndex!=-1) {
					tokensIndex++;
					strTokens[tokensIndex]=expression.substring(strIndex, i);
					strIndex=-1;
				}else if(numIndex!=-1){
					tokensIndex++;
					// new BigDecimal throws NumberFormatException when the span is not a valid
					// decimal, and the scan ends there.
					bigTokens[tokensIndex]=new BigDecimal(expression.substring(numIndex, i));
					numIndex = -1;
				}
				tokensIndex++;
				bigTokens[tokensIndex]=new BigDecimal(MathExpre2Utls.ADD);
				
			} else if (c == '-') {
				if(expandTokenBigDecimal(token, tokensIndex)) {
					bigTokens=token.getValues();
					strTokens=token.getFields();
				}
				if(strIndex!=-1) {
					tokensIndex++;
					strTokens[tokensIndex]=expression.substring(strIndex, i);
					strIndex=-1;
				}else if(numIndex!=-1){
					tokensIndex++;
					bigTokens[tokensIndex]=new BigDecimal(expression.substring(numIndex, i));
					numIndex=-1;
				}
				tokensIndex++;
				bigTokens[tokensIndex]=new BigDecimal(MathExpre2Utls.SUBTRACT);
			} else if (c == '*') {
				if(expandTokenBigDecimal(token, tokensIndex)) {
					bigTokens=token.getValues();
					strTokens=token.getFields();
				}
				if(strIndex!=-1) {
					tokensIndex++;
					strTokens[tokensIndex]=expression.substring(strIndex, i);
					strIndex=-1;
				}else if(numIndex!=-1){
					tokensIndex++;
					bigTokens[tokensIndex]=new BigDecimal(expression.substring(numIndex, i));
					numIndex=-1;
				}
				
				tokensIndex++;
				bigTokens[tokensIndex]=new BigDecimal(MathExpre2Utls.MULTIPLY);
			} else if (c == '/') {
				if(expandTokenBigDecimal(token, tokensIndex)) {
					bigTokens=token.getValues();
					strTokens=token.getFields();
				}
				if(strIndex!=-1) {
					tokensIndex++;
					strTokens[tokensIndex]=expression.substring(strIndex, i);
					strIndex=-1;
				}else if(numIndex!=-1){
					tokensIndex++;
					bigTokens[tokensIndex]=new BigDecimal(expression.substring(numIndex, i));
					numIndex=-1;
				}
				
				tokensIndex++;
				bigTokens[tokensIndex]=new BigDecimal(MathExpre2Utls.DIVIDE);
			} else if (c == '(') {
				if(expandTokenBigDecimal(token, tokensIndex)) {
					bigTokens=token.getValues();
					strTokens=token.getFields();
				}
				if(strIndex!=-1) {
					tokensIndex++;
					strTokens[tokensIndex]=expression.substring(strIndex, i);
					strIndex=-1;
				}else if(numIndex!=-1){
					tokensIndex++;
					bigTokens[tokensIndex]=new BigDecimal(expression.substring(numIndex, i));
					numIndex=-1;
				}
				
				tokensIndex++;
				bigTokens[tokensIndex]=new BigDecimal(MathExpre2Utls.L_BRACKETS);
			} else if (c == ')') {
				if(expandTokenBigDecimal(token, tokensIndex)) {
					bigTokens=token.getValues();
					strTokens=token.getFields();
				}
				if(strIndex!=-1) {
					tokensIndex++;
					strTokens[tokensIndex]=expression.substring(strIndex, i);
					strIndex=-1;
				}else if(numIndex!=-1){
					tokensIndex++;
					bigTokens[tokensIndex]=new BigDecimal(expression.substring(numIndex, i));
					numIndex=-1;
				}
				
				tokensIndex++;
				bigTokens[tokensIndex]=new BigDecimal(MathExpre2Utls.R_BRACKETS);
			} 
				
			else if(c==' '){
				// Both checks run independently, so one space can flush a word and a number in the
				// same step; each write gets its own growth check.
				if(strIndex!=-1) {
					if(expandTokenBigDecimal(token, tokensIndex)) {
						bigTokens=token.getValues();
						strTokens=token.getFields();
					}
					tokensIndex++;
					strTokens[tokensIndex]=expression.substring(strIndex, i);
					strIndex=-1;
				}
				if(numIndex!=-1){
					if(expandTokenBigDecimal(token, tokensIndex)) {
						bigTokens=token.getValues();
						strTokens=token.getFields();
					}
					tokensIndex++;
					bigTokens[tokensIndex]=new BigDecimal(expression.substring(numIndex, i));
					numIndex=-1;
				}
			}else if (c >= '0' && c <= '9'&&strIndex==-1){//如果是数字,记录数字的起始位置
				if(numIndex==-1) {
					numIndex=i;
				}
			}else if(c!='.'&&c!=' '&&strIndex==-1) {
				strIndex=i;
			} 
			i++;
		}
		// Same end-of-text trimming as getTokenInt, with the number parsed from numIndex to the
		// end of the text.
		if(strIndex!=-1) {
			if(tokensIndex+2!=bigTokens.length) {
				BigDecimal[]newBigs=new BigDecimal[tokensIndex+2];
				System.arraycopy(bigTokens,0,newBigs,0,tokensIndex+1);
				bigTokens=newBigs;
				token.setValues(bigTokens);
				String[]newStrings=new String[tokensIndex+2];
				System.arraycopy(strTokens, 0, newStrings, 0, tokensIndex+1);
				strTokens=newStrings;
			}
			tokensIndex++;
			strTokens[tokensIndex]=expression.substring(strIndex, expression.length());
		}else if(numIndex!=-1){
			if(tokensIndex+2!=bigTokens.length) {
				BigDecimal[]newBigs=new BigDecimal[tokensIndex+2];
				System.arraycopy(bigTokens,0,newBigs,0,tokensIndex+1);
				bigTokens=newBigs;
				String[]newStrings=new String[tokensIndex+2];
				System.arraycopy(strTokens, 0, newStrings, 0, tokensIndex+1);
				strTokens=newStrings;
			}
			tokensIndex++;
			bigTokens[tokensIndex]=new BigDecimal(expression.substring(numIndex, expression.length()));
		}else {
			tokensIndex++;
			if(tokensIndex!=bigTokens.length) {
				BigDecimal[]newBigs=new BigDecimal[tokensIndex];
				System.arraycopy(bigTokens,0,newBigs,0,tokensIndex);
				bigTokens=newBigs;
				String[]newStrings=new String[tokensIndex];
				System.arraycopy(strTokens, 0, newStrings, 0, tokensIndex);
				strTokens=newStrings;
			}
		}
		// As in getTokenInt, the result is null unless a word was found.
		boolean isEmpty=true;
		for(String str:strTokens) {
			if(str!=null) {
				isEmpty=false;
				break;
			}
		}
		if(isEmpty) {
			return null;
		}
		// Stores the trimmed arrays back on the token.
		token.setFields(strTokens);
		token.setValues(bigTokens);
		return token;
	}
	
	/**
	 * Same scan as getTokenInt, but values are held in a long array and numbers are gathered in a
	 * long.
	 */
	public static TokenLong getTokenLong(String expression) {
		TokenLong token=new TokenLong();
		long[]longTokens=token.getValues();
		String[] strTokens=token.getFields();
		// Only its parseLong helper is used, to fold digits into result.
		LongStack operandStack = new LongStack(4);//栈实现╮(╯Д╰)╭			
		long result = 0;//存放操作数的临时变量
		int i=0,index=-1;
		int tokensIndex=-1;
		boolean noPendingNumber=true;
		// Leading spaces and a leading '-' are handled as in getTokenInt, including the exception
		// on empty or all-space text.
		while(expression.charAt(i)==' ') {
			i++;
			if(expression.charAt(i)=='-') {
				tokensIndex++;
				longTokens[tokensIndex]=0;
				tokensIndex++;
				longTokens[tokensIndex]=MathExpre2Utls.SUBTRACT;
				i++;
			}
		}
		if(expression.charAt(0)=='-') {
				tokensIndex++;
				longTokens[tokensIndex]=0;
				tokensIndex++;
				longTokens[tokensIndex]=MathExpre2Utls.SUBTRACT;
				i=1;
		}
		while (i < expression.length()) {//一次处理一个字符
			char c = expression.charAt(i);			
			
			if (c == '+') {//如果是'+',判断内容是字符串还是数字
				if(expandToken(token, tokensIndex)) {
					longTokens=token.getValues();
					strTokens=token.getFields();
				}
				if(index!=-1) {
					tokensIndex++;
					strTokens[tokensIndex]=expression.substring(index, i);
					index=-1;
				}else if(!noPendingNumber){
					tokensIndex++;
					// Negated, matching the int version.
					longTokens[tokensIndex]=-result;
					result = 0;
					noPendingNumber=true;
				}
				tokensIndex++;
				longTokens[tokensIndex]=MathExpre2Utls.ADD;
				
			} else if (c == '-') {
				if(expandToken(token, tokensIndex)) {
					longTokens=token.getValues();
					strTokens=token.getFields();
				}
				if(index!=-1) {
					tokensIndex++;
					strTokens[tokensIndex]=expression.substring(index, i);
					index=-1;
				}else if(!noPendingNumber){
						tokensIndex++;
						longTokens[tokensIndex]=-result;
						result = 0;
						noPendingNumber=true;
				}
				tokensIndex++;
				longTokens[tokensIndex]=MathExpre2Utls.SUBTRACT;
			} else if (c == '*') {
				if(expandToken(token, tokensIndex)) {
					longTokens=token.getValues();
					strTokens=token.getFields();
				}
				if(index!=-1) {
					tokensIndex++;
					strTokens[tokensIndex]=expression.substring(index, i);
					index=-1;
				}else if(!noPendingNumber){
					tokensIndex++;
					longTokens[tokensIndex]=-result;
					result = 0;
					noPendingNumber=true;
				}
				
				tokensIndex++;
				longTokens[tokensIndex]=MathExpre2Utls.MULTIPLY;
			} else if (c == '/') {
				if(expandToken(token, tokensIndex)) {
					longTokens=token.getValues();
					strTokens=token.getFields();
				}
				if(index!=-1) {
					tokensIndex++;
					strTokens[tokensIndex]=expression.substring(index, i);
					index=-1;
				}else if(!noPendingNumber){
					tokensIndex++;
					longTokens[tokensIndex]=-result;
					result = 0;
					noPendingNumber=true;
				}
				
				tokensIndex++;
				longTokens[tokensIndex]=MathExpre2Utls.DIVIDE;
			} else if (c == '(') {
				if(expandToken(token, tokensIndex)) {
					longTokens=token.getValues();
					strTokens=token.getFields();
				}
				if(index!=-1) {
					tokensIndex++;
					strTokens[tokensIndex]=expression.substring(index, i);
					index=-1;
				}else if(!noPendingNumber){
					tokensIndex++;
					longTokens[tokensIndex]=-result;
					result = 0;
					noPendingNumber=true;
				}
				
				tokensIndex++;
				longTokens[tokensIndex]=MathExpre2Utls.L_BRACKETS;
			} else if (c == ')') {
				if(expandToken(token, tokensIndex)) {
					longTokens=token.getValues();
					strTokens=token.getFields();
				}
				if(index!=-1) {
					tokensIndex++;
					strTokens[tokensIndex]=expression.substring(index, i);
					index=-1;
				}else if(!noPendingNumber){
					tokensIndex++;
					longTokens[tokensIndex]=-result;
					result = 0;
					noPendingNumber=true;
				}
				
				tokensIndex++;
				longTokens[tokensIndex]=MathExpre2Utls.R_BRACKETS;
			} 
				
			else if(c==' '){
				// A space closes an open word but leaves a pending number running.
				if(index!=-1) {
					if(expandToken(token, tokensIndex)) {
						longTokens=token.getValues();
						strTokens=token.getFields();
					}
					tokensIndex++;
					strTokens[tokensIndex]=expression.substring(index, i);
					index=-1;
				}
			}else if (c >= '0' && c <= '9'&&index==-1){//如果是数字,就累加的生成整个数
				noPendingNumber=false;
				result=operandStack.parseLong(c,result);
				 
			}else if(c!=' '&&index==-1) {
				index=i;
			} 
			i++;
		}
		if(index!=-1) {
			if(tokensIndex+2!=longTokens.length) {
				long[]newLongs=new long[tokensIndex+2];
				System.arraycopy(longTokens,0,newLongs,0,tokensIndex+1);
				longTokens=newLongs;
				token.setValues(longTokens);
				String[]newStrings=new String[tokensIndex+2];
				System.arraycopy(strTokens, 0, newStrings, 0, tokensIndex+1);
				strTokens=newStrings;
			}
			tokensIndex++;
			strTokens[tokensIndex]=expression.substring(index, expression.length());
		}else if(!noPendingNumber){
			if(tokensIndex+2!=longTokens.length) {
				long[]newLongs=new long[tokensIndex+2];
				System.arraycopy(longTokens,0,newLongs,0,tokensIndex+1);
				longTokens=newLongs;
				String[]newStrings=new String[tokensIndex+2];
				System.arraycopy(strTokens, 0, newStrings, 0, tokensIndex+1);
				strTokens=newStrings;
			}
			tokensIndex++;
			longTokens[tokensIndex]=-result;
		}else {
			tokensIndex++;
			if(tokensIndex!=longTokens.length) {
				long[]newLongs=new long[tokensIndex];
				System.arraycopy(longTokens,0,newLongs,0,tokensIndex);
				longTokens=newLongs;
				String[]newStrings=new String[tokensIndex];
				System.arraycopy(strTokens, 0, newStrings, 0, tokensIndex);
				strTokens=newStrings;
			}
		}
		boolean isEmpty=true;
		for(String str:strTokens) {
			if(str!=null) {
				isEmpty=false;
				break;
			}
		}
		if(isEmpty) {
			return null;
		}
		token.setFields(strTokens);
		token.setValues(longTokens);
		return token;
	}
	
	
	/**
	 * Number-only tokenizer that returns one int array of markers and negated numbers, with no
	 * word handling. Every non-space character that is not one of the six operators is handed to
	 * parseInt and joins the current number, and spaces are ignored. Example: "3*(4+5)" gives
	 * seven slots: 3, MULTIPLY, L_BRACKETS, 4, ADD, 5, R_BRACKETS, with each number slot holding
	 * the negated accumulated value.
	 */
	public static int[] getIntTokens(String expression) {
		// Used only to accumulate digits through parseInt.
		IntStack operandStack = new IntStack(4);//栈实现╮(╯Д╰)╭
		int[]tokens=new int[3];
		int result = 0;//存放操作数的临时变量
		int i=0;
		int tokensIndex=-1;
		boolean noPendingNumber=true;
		// A leading minus is rewritten to 0, SUBTRACT as in getTokenInt; empty or all-space text
		// throws here.
		while(expression.charAt(i)==' ') {
			i++;
			if(expression.charAt(i)=='-') {
				tokensIndex++;
				tokens[tokensIndex]=0;
				tokensIndex++;
				tokens[tokensIndex]=MathExpre2Utls.SUBTRACT;
				i++;
			}
		}
		if(expression.charAt(0)=='-') {
				tokensIndex++;
				tokens[tokensIndex]=0;
				tokensIndex++;
				tokens[tokensIndex]=MathExpre2Utls.SUBTRACT;
				i=1;
		}
		while (i < expression.length()) {//一次处理一个字符
			char c = expression.charAt(i);			
			
			if (c == '+') {
				// The growth check runs before every operator, and its result must be assigned
				// because a new array may come back.
				tokens=MathExpre2Utls.expandTokens(tokens, tokensIndex);
				if(!noPendingNumber){
					tokensIndex++;
					tokens[tokensIndex]=-result;
					result = 0;
					noPendingNumber=true;
				}
				tokensIndex++;
				tokens[tokensIndex]=MathExpre2Utls.ADD;
				
			} else if (c == '-') {
				tokens=MathExpre2Utls.expandTokens(tokens, tokensIndex);
				if(!noPendingNumber){
						tokensIndex++;
						tokens[tokensIndex]=-result;
						result = 0;
						noPendingNumber=true;
				}
				tokensIndex++;
				tokens[tokensIndex]=MathExpre2Utls.SUBTRACT;
			} else if (c == '*') {
				tokens=MathExpre2Utls.expandTokens(tokens, tokensIndex);
				if(!noPendingNumber){
					tokensIndex++;
					tokens[tokensIndex]=-result;
					result = 0;
					noPendingNumber=true;
				}
				
				tokensIndex++;
				tokens[tokensIndex]=MathExpre2Utls.MULTIPLY;
			} else if (c == '/') {
				tokens=MathExpre2Utls.expandTokens(tokens, tokensIndex);
				if(!noPendingNumber){
					tokensIndex++;
					tokens[tokensIndex]=-result;
					result = 0;
					noPendingNumber=true;
				}
				
				tokensIndex++;
				tokens[tokensIndex]=MathExpre2Utls.DIVIDE;
			} else if (c == '(') {
				tokens=MathExpre2Utls.expandTokens(tokens, tokensIndex);
				if(!noPendingNumber){
					tokensIndex++;
					tokens[tokensIndex]=-result;
					result = 0;
					noPendingNumber=true;
				}
				
				tokensIndex++;
				tokens[tokensIndex]=MathExpre2Utls.L_BRACKETS;
			} else if (c == ')') {
				tokens=MathExpre2Utls.expandTokens(tokens, tokensIndex);
				if(!noPendingNumber){
					tokensIndex++;
					tokens[tokensIndex]=-result;
					result = 0;
					noPendingNumber=true;
				}
				
				tokensIndex++;
				tokens[tokensIndex]=MathExpre2Utls.R_BRACKETS;
			} else if (c != ' ') {//如果是数字,就累加的生成整个数
				noPendingNumber=false;
				result=operandStack.parseInt(c,result);
				 
			}
			i++;
		}
		// A final number goes into an array resized to tokensIndex+2. Otherwise the array is cut
		// to the filled slots, so "+" alone gives [ADD].
		if(!noPendingNumber){
			if(tokensIndex+2!=tokens.length) {
				int[]newInts=new int[tokensIndex+2];
				System.arraycopy(tokens,0,newInts,0,tokensIndex+1);
				tokens=newInts;
			}
			tokensIndex++;
			tokens[tokensIndex]=-result;
		}else {
			tokensIndex++;
			if(tokensIndex!=tokens.length) {
				int[]newInts=new int[tokensIndex];
				System.arraycopy(tokens,0,newInts,0,tokensIndex);
				tokens=newInts;
			}
		}
		return tokens;
	}
	/**
	 * True for exactly the six markers, since they are consecutive ints; every other value is
	 * treated as an operand by the evaluators.
	 */
	private static boolean isCharInt(int type) {
		if(type>=MathExpre2Utls.ADD&&type<=MathExpre2Utls.R_BRACKETS) {
			return true;
		}else {
			return false;
		}
	}
	/**
	 * Evaluates a marker-and-number array from getIntTokens with an operand stack and an operator
	 * stack. Values outside the marker range are pushed as stored, and markers go through
	 * mathCharInt. Example for 2-3*4: '-' and '*' are both on the stack when the tokens run out,
	 * so '*' is applied first and '-' after. Brackets must be balanced for the stacks to unwind to
	 * one value.
	 */
	public static int mathInt(int[]tokens) {
		IntStack operandStack = new IntStack(4);//栈实现╮(╯Д╰)╭
		CharStack operatorStack = new CharStack(1);		//栈实现╮(╯Д╰)╭
		for (int token : tokens) {//一次处理一个
			if (isCharInt(token)) mathCharInt(operandStack, operatorStack, token);
			else operandStack.push(token);//如果是数字就进栈
		}
		// Operators left after the last token are applied from the top down, so a later,
		// higher-precedence one goes first.
		while (!operatorStack.isEmpty())
			MathExpreUtls.processAnOperatorInt(operandStack, operatorStack);//运算

		return operandStack.pop();//最后操作数栈仅剩下一个数
	}

	/**
	 * Keeps the operator stack ordered by precedence. '+' or '-' first applies every stacked + - *
	 * / down to the nearest '(' or the bottom, so 8-3+1 becomes (8-3)+1. '*' or '/' applies only
	 * stacked * and /, so in 2+3*4 the '+' keeps waiting. '(' is pushed as a barrier. The int
	 * marker is turned back into its character before pushing because the operator stack holds
	 * chars.
	 */
	private static void mathCharInt(IntStack operandStack, CharStack operatorStack, int token) {
		if(token==ADD||token==SUBTRACT) {//如果是'+'或'-'
			while (!operatorStack.isEmpty() && (operatorStack.peek() == '-' || operatorStack.peek() == '+' || operatorStack.peek() == '/' || operatorStack.peek() == '*'))//如果运算符栈不空并且是上述操作符
				MathExpreUtls.processAnOperatorInt(operandStack, operatorStack);//运算
			
			//如果还是操作符就入栈
			char c=(token==ADD)? '+':'-';
			operatorStack.push(c);
			
		}else if(token==MULTIPLY||token==DIVIDE) {
			while (!operatorStack.isEmpty() && (operatorStack.peek() == '/' || operatorStack.peek() == '*'))//同上
				MathExpreUtls.processAnOperatorInt(operandStack, operatorStack);

			char c=(token==MULTIPLY)? '*':'/';
			operatorStack.push(c);
			
		}else if(token==L_BRACKETS) {
			operatorStack.push('(');
		}else if(token==R_BRACKETS) {
			// Requires a matching '(' below, since the loop stops only at one.
			while (operatorStack.peek() != '(')//计算括号内的运算,直到遇到'('
				MathExpreUtls.processAnOperatorInt(operandStack, operatorStack);
			operatorStack.pop();//最后吧'('输出
		}
		
	}
	/**
	 * long version of the array growth helper, with the same tokensIndex+3 rule.
	 */
	private static long[] expandTokens(long []tokens,int tokensIndex) {
		if(tokensIndex+3>=tokens.length) {
			long[]newTokens=new long[tokens.length<<1];
			System.arraycopy(tokens,0,newTokens,0,tokens.length);
			return newTokens;
		}
		return tokens;
	}
	
	/**
	 * long counterpart of getIntTokens. The number is gathered in a long.
	 */
	public static long[] getLongTokens(String expression) {
		// Only parseLong is used, to accumulate digits.
		LongStack operandStack = new LongStack(4);//栈实现╮(╯Д╰)╭
		long[]tokens=new long[3];
		long result = 0;//存放操作数的临时变量
		int i=0;
		int tokensIndex=-1;
		boolean noPendingNumber=true;
		// Leading spaces and a leading '-' are handled as in getIntTokens.
		while(expression.charAt(i)==' ') {
			i++;
			if(expression.charAt(i)=='-') {
				tokensIndex++;
				tokens[tokensIndex]=0;
				tokensIndex++;
				tokens[tokensIndex]=MathExpre2Utls.SUBTRACT;
				i++;
			}
		}
		if(expression.charAt(0)=='-') {
				tokensIndex++;
				tokens[tokensIndex]=0;
				tokensIndex++;
				tokens[tokensIndex]=MathExpre2Utls.SUBTRACT;
				i=1;
		}
		while (i < expression.length()) {//一次处理一个字符
			char c = expression.charAt(i);			
			
			if (c == '+') {
				tokens=MathExpre2Utls.expandTokens(tokens, tokensIndex);
				if(!noPendingNumber){
					tokensIndex++;
					tokens[tokensIndex]=-result;
					result = 0;
					noPendingNumber=true;
				}
				tokensIndex++;
				tokens[tokensIndex]=MathExpre2Utls.ADD;
				
			} else if (c == '-') {
				tokens=MathExpre2Utls.expandTokens(tokens, tokensIndex);
				if(!noPendingNumber){
						tokensIndex++;
						tokens[tokensIndex]=-result;
						result = 0;
						noPendingNumber=true;
				}
				tokensIndex++;
				tokens[tokensIndex]=MathExpre2Utls.SUBTRACT;
			} else if (c == '*') {
				tokens=MathExpre2Utls.expandTokens(tokens, tokensIndex);
				if(!noPendingNumber){
					tokensIndex++;
					tokens[tokensIndex]=-result;
					result = 0;
					noPendingNumber=true;
				}
				
				tokensIndex++;
				tokens[tokensIndex]=MathExpre2Utls.MULTIPLY;
			} else if (c == '/') {
				tokens=MathExpre2Utls.expandTokens(tokens, tokensIndex);
				if(!noPendingNumber){
					tokensIndex++;
					tokens[tokensIndex]=-result;
					result = 0;
					noPendingNumber=true;
				}
				
				tokensIndex++;
				tokens[tokensIndex]=MathExpre2Utls.DIVIDE;
			} else if (c == '(') {
				tokens=MathExpre2Utls.expandTokens(tokens, tokensIndex);
				if(!noPendingNumber){
					tokensIndex++;
					tokens[tokensIndex]=-result;
					result = 0;
					noPendingNumber=true;
				}
				
				tokensIndex++;
				tokens[tokensIndex]=MathExpre2Utls.L_BRACKETS;
			} else if (c == ')') {
				tokens=MathExpre2Utls.expandTokens(tokens, tokensIndex);
				if(!noPendingNumber){
					tokensIndex++;
					tokens[tokensIndex]=-result;
					result = 0;
					noPendingNumber=true;
				}
				
				tokensIndex++;
				tokens[tokensIndex]=MathExpre2Utls.R_BRACKETS;
			} else if (c != ' ') {//如果是数字,就累加的生成整个数
				noPendingNumber=false;
				result=operandStack.parseLong(c,result);
				 
			}
			i++;
		}
		// End of text: a final number goes into an array of exactly tokensIndex+2 slots; otherwise
		// the array is cut to the filled count.
		if(!noPendingNumber){
			if(tokensIndex+2!=tokens.length) {
				long[]newLongs=new long[tokensIndex+2];
				System.arraycopy(tokens,0,newLongs,0,tokensIndex+1);
				tokens=newLongs;
			}
			tokensIndex++;
			tokens[tokensIndex]=-result;
		}else {
			tokensIndex++;
			if(tokensIndex!=tokens.length) {
				long[]newLongs=new long[tokensIndex];
				System.arraycopy(tokens,0,newLongs,0,tokensIndex);
				tokens=newLongs;
			}
		}
		return tokens;
	}
	/**
	 * Same two-stack evaluation as mathInt, over longs. Each token is cast to int only for the
	 * marker test: the markers fit in an int and survive the cast, while operands are pushed as
	 * the full long.
	 */
	public static long mathLong(long[]tokens) {
		LongStack operandStack = new LongStack(4);//栈实现╮(╯Д╰)╭
		CharStack operatorStack = new CharStack(1);		//栈实现╮(╯Д╰)╭
		for (long token : tokens) {//一次处理一个
			if (isCharInt((int)token)) mathCharLong(operandStack, operatorStack, (int)token);
			else operandStack.push(token);//如果是数字就进栈
		}
		while (!operatorStack.isEmpty())
			MathExpreUtls.processAnOperatorLong(operandStack, operatorStack);//运算

		return operandStack.pop();//最后操作数栈仅剩下一个数
	}

	/**
	 * long twin of mathCharInt with the same precedence and bracket rules; only the operand stack
	 * type and the MathExpreUtls method differ.
	 */
	private static void mathCharLong(LongStack operandStack, CharStack operatorStack, int token) {
		if(token==ADD||token==SUBTRACT) {//如果是'+'或'-'
			while (!operatorStack.isEmpty() && (operatorStack.peek() == '-' || operatorStack.peek() == '+' || operatorStack.peek() == '/' || operatorStack.peek() == '*'))//如果运算符栈不空并且是上述操作符
				MathExpreUtls.processAnOperatorLong(operandStack, operatorStack);//运算
			
			//如果还是操作符就入栈
			char c=(token==ADD)? '+':'-';
			operatorStack.push(c);
			
		}else if(token==MULTIPLY||token==DIVIDE) {
			while (!operatorStack.isEmpty() && (operatorStack.peek() == '/' || operatorStack.peek() == '*'))//同上
				MathExpreUtls.processAnOperatorLong(operandStack, operatorStack);

			char c=(token==MULTIPLY)? '*':'/';
			operatorStack.push(c);
			
		}else if(token==L_BRACKETS) {
			operatorStack.push('(');
		}else if(token==R_BRACKETS) {
			while (operatorStack.peek() != '(')//计算括号内的运算,直到遇到'('
				MathExpreUtls.processAnOperatorLong(operandStack, operatorStack);
			operatorStack.pop();//最后吧'('输出
		}
		
	}
	/**
	 * BigDecimal growth helper for getBigDecimalTokens, doubling when tokensIndex+3 reaches the
	 * length.
	 */
	private static BigDecimal[] expandTokens(BigDecimal []tokens,int tokensIndex) {
		if(tokensIndex+3>=tokens.length) {
			BigDecimal[]newTokens=new BigDecimal[tokens.length<<1];
			System.arraycopy(tokens,0,newTokens,0,tokens.length);
			return newTokens;
		}
		return tokens;
	}
	
	/**
	 * Any character that is not one of the six operators joins the current number text. Spaces
	 * do not open a number and are trimmed from its end, so "1 + 2" gives 1, ADD, 2. new BigDecimal
	 * throws NumberFormatException on text it cannot parse.
	 */
	public static BigDecimal[] getBigDecimalTokens(String expression) {
		// Starts with three slots. index marks the start of the pending number text, or -1 when
		// none is open.
		BigDecimal[]tokens=new BigDecimal[3];
		int i=0,index=-1;
		int tokensIndex=-1;
		// Leading spaces and a leading '-' are handled as in the other tokenizers; empty or
		// all-space text throws StringIndexOutOfBoundsException here.
		while(expression.charAt(i)==' ') {
			i++;
			if(expression.charAt(i)=='-') {
				tokensIndex++;
				tokens[tokensIndex]=new BigDecimal(0);
				tokensIndex++;
				tokens[tokensIndex]=new BigDecimal(MathExpre2Utls.SUBTRACT);
				i++;
			}
		}
		if(expression.charAt(0)=='-') {
				tokensIndex++;
				tokens[tokensIndex]=new BigDecimal(0);
				tokensIndex++;
				tokens[tokensIndex]=new BigDecimal(MathExpre2Utls.SUBTRACT);
				i=1;
		}
		while (i < expression.length()) {//一次处理一个字符
			char c = expression.charAt(i);			
			
			if (c == '+') {
				tokens=MathExpre2Utls.expandTokens(tokens, tokensIndex);
				// The pending number text is parsed and written before the operator marker so that
				// the slot order follows the text.
				if(index!=-1) {
					tokensIndex++;
					tokens[tokensIndex]=new BigDecimal(expression.substring(index, i).trim());
					index=-1;
				}
				tokensIndex++;
				tokens[tokensIndex]=new BigDecimal(MathExpre2Utls.ADD);
				
			} else if (c == '-') {
				tokens=MathExpre2Utls.expandTokens(tokens, tokensIndex);
				if(index!=-1) {
					tokensIndex++;
					tokens[tokensIndex]=new BigDecimal(expression.substring(index, i).trim());
					index=-1;
				}
				tokensIndex++;
				tokens[tokensIndex]=new BigDecimal(MathExpre2Utls.SUBTRACT);
			} else if (c == '*') {
				tokens=MathExpre2Utls.expandTokens(tokens, tokensIndex);
				if(index!=-1) {
					tokensIndex++;
					tokens[tokensIndex]=new BigDecimal(expression.substring(index, i).trim());
					index=-1;
				}
				
				tokensIndex++;
				tokens[tokensIndex]=new BigDecimal(MathExpre2Utls.MULTIPLY);
			} else if (c == '/') {
				tokens=MathExpre2Utls.expandTokens(tokens, tokensIndex);
				if(index!=-1) {
					tokensIndex++;
					tokens[tokensIndex]=new BigDecimal(expression.substring(index, i).trim());
					index=-1;
				}
				
				tokensIndex++;
				tokens[tokensIndex]=new BigDecimal(MathExpre2Utls.DIVIDE);
			} else if (c == '(') {
				tokens=MathExpre2Utls.expandTokens(tokens, tokensIndex);
				if(index!=-1) {
					tokensIndex++;
					tokens[tokensIndex]=new BigDecimal(expression.substring(index, i).trim());
					index=-1;
				}
				
				tokensIndex++;
				tokens[tokensIndex]=new BigDecimal(MathExpre2Utls.L_BRACKETS);
			} else if (c == ')') {
				tokens=MathExpre2Utls.expandTokens(tokens, tokensIndex);
				if(index!=-1) {
					tokensIndex++;
					tokens[tokensIndex]=new BigDecimal(expression.substring(index, i).trim());
					index=-1;
				}
				
				tokensIndex++;
				tokens[tokensIndex]=new BigDecimal(MathExpre2Utls.R_BRACKETS);
			} 
				
			else if(index==-1&&c!=' '){
					index=i;
			}
			i++;
		}
		// End of text: the trailing span is parsed into an array of exactly tokensIndex+2 slots,
		// or the array is cut to the filled count.
		if(index!=-1) {
			if(tokensIndex+2!=tokens.length) {
				BigDecimal[]newBigs=new BigDecimal[tokensIndex+2];
				System.arraycopy(tokens,0,newBigs,0,tokensIndex+1);
				tokens=newBigs;
			}
			tokensIndex++;
			tokens[tokensIndex]=new BigDecimal(expression.substring(index, expression.length()).trim());
		}else {
			tokensIndex++;
			if(tokensIndex!=tokens.length) {
				BigDecimal[]newBigs=new BigDecimal[tokensIndex];
				System.arraycopy(tokens,0,newBigs,0,tokensIndex);
				tokens=newBigs;
			}
		}
	
		return tokens;
	}
	
	
	/**
	 * Evaluates with mathBigDecimal and converts with doubleValue, which can drop digits that a
	 * BigDecimal holds.
	 */
	public static double mathDouble(BigDecimal[]tokens) {
		
		return mathBigDecimal(tokens).doubleValue();
	}
	/**
	 * Rounds the exact result to precision decimal places with HALF_UP before converting. With
	 * precision 2, 1.235 becomes 1.24 and 1.2349 becomes 1.23. A negative precision rounds left of
	 * the point, so 125 with -1 becomes 130.
	 */
	public static double mathDouble(BigDecimal[]tokens,int precision) {
		
		return mathBigDecimal(tokens).setScale(precision,RoundingMode.HALF_UP).doubleValue();
	}
	/**
	 * float counterpart of mathDouble.
	 */
	public static float mathFloat(BigDecimal[]tokens) {
		
		return mathBigDecimal(tokens).floatValue();
	}
	/**
	 * Same HALF_UP rounding as the double overload, then floatValue.
	 */
	public static float mathFloat(BigDecimal[]tokens,int precision) {
		
		return mathBigDecimal(tokens).setScale(precision,RoundingMode.HALF_UP).floatValue();
	}
	/**
	 * Two-stack evaluation over a BigDecimal token array such as getBigDecimalTokens returns.
	 * Operator markers are recognised through intValue, which returns each marker exactly because
	 * the markers were built from ints; other entries are pushed as is. A null entry, such as a
	 * word slot in a TokenBigDecimal's values, makes intValue throw NullPointerException.
	 */
	public static BigDecimal mathBigDecimal(BigDecimal[]tokens) {
		BigDecimalStack operandStack = new BigDecimalStack(4);//栈实现╮(╯Д╰)╭
		CharStack operatorStack = new CharStack(1);		//栈实现╮(╯Д╰)╭
		for (BigDecimal token : tokens) {//一次处理一个
			int value=token.intValue();
			if (isCharInt(value)) mathCharBigDecimal(operandStack, operatorStack, value);
			else operandStack.push(token);//如果是数字就进栈
		}
		while (!operatorStack.isEmpty())
			MathExpreUtls.processAnOperatorBigDecimal(operandStack, operatorStack);//运算

		// The single remaining operand is the value of the whole expression.
		return operandStack.pop();//最后操作数栈仅剩下一个数
	}

	/**
	 * BigDecimal twin of mathCharInt, with the same precedence and bracket handling.
	 */
	private static void mathCharBigDecimal(BigDecimalStack operandStack, CharStack operatorStack, int token) {
		if(token==ADD||token==SUBTRACT) {//如果是'+'或'-'
			while (!operatorStack.isEmpty() && (operatorStack.peek() == '-' || operatorStack.peek() == '+' || operatorStack.peek() == '/' || operatorStack.peek() == '*'))//如果运算符栈不空并且是上述操作符
				MathExpreUtls.processAnOperatorBigDecimal(operandStack, operatorStack);//运算
			
			//如果还是操作符就入栈
			char c=(token==ADD)? '+':'-';
			operatorStack.push(c);
			
		}else if(token==MULTIPLY||token==DIVIDE) {
			while (!operatorStack.isEmpty() && (operatorStack.peek() == '/' || operatorStack.peek() == '*'))//同上
				MathExpreUtls.processAnOperatorBigDecimal(operandStack, operatorStack);

			char c=(token==MULTIPLY)? '*':'/';
			operatorStack.push(c);
			
		}else if(token==L_BRACKETS) {
			operatorStack.push('(');
		}else if(token==R_BRACKETS) {
			// Stops only at '(', so the brackets must be balanced.
			while (operatorStack.peek() != '(')//计算括号内的运算,直到遇到'('
				MathExpreUtls.processAnOperatorBigDecimal(operandStack, operatorStack);
			operatorStack.pop();//最后吧'('输出
		}
		
	}
	
	

	
}
