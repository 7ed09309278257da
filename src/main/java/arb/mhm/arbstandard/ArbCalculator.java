/*
 * Evaluates calculator expressions held as text by rewriting the string step by step until only a
 * number is left. execute stores the angle and number modes and calls getResult. getResult
 * normalizes the text, converts binary or hexadecimal runs to decimal, checks operator and
 * parenthesis errors, substitutes ANS and pi, inserts implicit '*' signs, then replaces the
 * innermost parenthesized group with its value until none remain. executeNumber reduces each flat
 * piece with one executor per operation; most of them locate operands through getNumberStart and
 * getNumEnd and splice the result back in. Failures set isError, report a cursor through the focus
 * listener and return error text in place of a number, while answer and the memory totals persist
 * across calls.
 */
package arb.mhm.arbstandard;

import arb.mhm.arbactivity.ArbCompatActivity;

public class ArbCalculator {
	/**
	 * Its Double.toString text replaces PI and the R.string.arb_pi text in expressions.
	 */
	private final double pi = 3.141592653589793;
	/**
	 * Angle conversions multiply by this and divide by 360 for DEG or by 400 for GRAD, so it acts
	 * as one full turn.
	 */
	private final double radians = 6.283185307179586;
	/**
	 * Cleared at the start of each getResult and set by any failing step, so callers read it
	 * afterwards to tell a numeric result from error text.
	 */
	public boolean isError;
	/**
	 * The last result without error, as decimal text, substituted for ANS. It becomes "0" while
	 * empty.
	 */
	public String answer;
	/**
	 * Written by execute and read by the trigonometric executors and the result formatting.
	 * getResult alone does not set them, so mPlus and mMinus use the modes of the last execute, or
	 * null before any execute.
	 */
	private AngleType angleType;
	private NumberType numberType;
	/**
	 * Each ErrorShowNN code goes to setError or addMes, and the matching errorShowNN text is what
	 * the failing step returns. Codes 04, 05, 06, 07 and 38 have no text partner, so those steps
	 * return the code itself.
	 */
	private final String ErrorShow01 = "Error:01";
	private final String errorShow01 = "Error: ";
	private final String ErrorShow02 = "Error:02";
	private final String errorShow02 = "Error: before null '!'";
	private final String ErrorShow04 = "Error:04";
	private final String ErrorShow05 = "Error:05";
	private final String ErrorShow06 = "Error:06";
	private final String ErrorShow07 = "Error:07";
	private final String ErrorShow10 = "Error:10";
	private final String errorShow10 = "Error: after null 'sqrt'";
	private final String ErrorShow11 = "Error:11";
	private final String errorShow11 = "Error: ";
	private final String ErrorShow12 = "Error:12";
	private final String errorShow12 = "Error: before null '/'";
	private final String ErrorShow13 = "Error:13";
	private final String errorShow13 = "Error: after null '/'";
	private final String ErrorShow14 = "Error:14";
	private final String errorShow14 = "Error: before null '*'";
	private final String ErrorShow15 = "Error:15";
	private final String errorShow15 = "Error: after null '*'";
	private final String ErrorShow16 = "Error:16";
	private final String errorShow16 = "Error: before null '-'";
	private final String ErrorShow17 = "Error:17";
	private final String errorShow17 = "Error: after null '-'";
	private final String ErrorShow18 = "Error:18";
	private final String errorShow18 = "Error: before null '+'";
	private final String ErrorShow19 = "Error:19";
	private final String errorShow19 = "Error: after null '+'";
	private final String ErrorShow20 = "Error:20";
	private final String errorShow20 = "Error: count '('";
	private final String ErrorShow21 = "Error:21";
	private final String errorShow21 = "Error: count ')'";
	private final String ErrorShow22 = "Error:22";
	private final String errorShow22 = "Error: before null '^'";
	private final String ErrorShow23 = "Error:23";
	private final String errorShow23 = "Error: after null '^'";
	private final String ErrorShow24 = "Error:24";
	private final String errorShow24 = "Error: after null 'sin'";
	private final String ErrorShow25 = "Error:25";
	private final String errorShow25 = "Error: after null 'cos'";
	private final String ErrorShow26 = "Error:26";
	private final String errorShow26 = "Error: after null 'tan'";
	private final String ErrorShow27 = "Error:27";
	private final String errorShow27 = "Error: after null 'ctan'";
	private final String ErrorShow28 = "Error:28";
	private final String errorShow28 = "Error: after null 'tanh'";
	private final String ErrorShow29 = "Error:29";
	private final String errorShow29 = "Error: after null 'ctanh'";
	private final String ErrorShow30 = "Error:30";
	private final String errorShow30 = "Error: after null 'cosh'";
	private final String ErrorShow31 = "Error:31";
	private final String errorShow31 = "Error: after null 'abs'";
	private final String ErrorShow32 = "Error:32";
	private final String errorShow32 = "Error: after null 'sinh'";
	private final String ErrorShow33 = "Error:33";
	private final String errorShow33 = "Error: after null 'sqrt'";
	private final String ErrorShow35 = "Error:35";
	private final String errorShow35 = "Error: before null '~'";
	private final String ErrorShow36 = "Error:36";
	private final String errorShow36 = "Error: after null '~'";
	private final String ErrorShow38 = "Error:38";

	/**
	 * Supplies the string resources R.string.arb_sqrt and R.string.arb_pi, whose text is matched
	 * and replaced in expressions.
	 */
	public ArbCompatActivity act;

	/**
	 * answer starts empty, and getResult turns an empty answer into "0" before substituting ANS.
	 */
	public ArbCalculator(ArbCompatActivity act) {
		answer = "";
		isError = false;
		this.act = act;
	}

	/**
	 * The modes are stored in fields because the executors read them there rather than taking them
	 * as arguments. A malformed number makes Double.parseDouble throw, and that exception leaves
	 * through this method.
	 */
	public String execute(String expr, AngleType angleType, NumberType numberType) throws Exception {
		this.angleType = angleType;
		this.numberType = numberType;
		return this.getResult(expr);
	}

	/**
	 * Walks left from p while characters are digits, '-', 'E', '.' or ',' and returns the first
	 * index of that run. Example: in "1_12*3" with p at 3, it steps over '2' and '1', meets '_' at
	 * 1 and returns 2. It stops at index 0 without testing that character, and returns -1 when p
	 * is -1, which callers take as a missing left operand.
	 */
	private int getNumberStart(String expr, int p) {
		boolean b = true;
		while (b && p > 0) {
			b = this.checkNumber2(expr.substring(p, p + 1));
			if (b) p--; else p++;
		}
		return p;
	}

	/**
	 * Walks right from p over the same characters and returns the exclusive end of the run.
	 * Example: in "3*4+1" from 2 it passes '4', steps back on '+' and then forward again,
	 * returning 3. When the character at p is not part of a number, or p is already at the end,
	 * the result equals p, which the executors treat as a missing right operand.
	 */
	private int getNumEnd(String expr, int p) {
		boolean b = true;
		while (b && p < expr.length()) {
			b = this.checkNumber2(expr.substring(p, p + 1));
			if (b) p++; else p--;
		}
		if (p < expr.length()) p++;
		return p;
	}

	/**
	 * trim clears both ends, so each remaining space has an index above 0 and is cut out one at a
	 * time until none are left.
	 */
	private String toTrim(String expr) {
		String s = expr.trim();
		while (s.indexOf(" ") > 0) {
			int k = s.indexOf(" ");
			int n = s.length();
			s = s.substring(0, k) + s.substring(k + 1, n);
		}
		return s;
	}

	/**
	 * Reads digits from the right with weights 1, 2, 4 and so on, so "101" gives 1 + 0 + 4 = 5. A
	 * character StrToInt cannot parse counts as 0, and the sum is accumulated as an int.
	 */
	private double binToDouble(String bin) {
		int p = 0;
		int t = 1;
		int sum = 0;
		while (p < bin.length()) {
			p++;
			sum += (StrToInt(bin.substring(bin.length() - p, bin.length() - p + 1)) * t);
			t = t * 2;
		}
		return sum;
	}

	/**
	 * Upper-cases the text, maps A to F onto 10 to 15 and weighs digits from the right by powers
	 * of 16, so "1F" gives 15 + 1 * 16 = 31. Any other character adds 0 through StrToInt.
	 */
	private double hexToDouble(String hex) {
		String exp = hex.toUpperCase();
		int p = 0;
		int t = 1;
		int sum = 0;
		while (p < exp.length()) {
			p++;
			String s = exp.substring(exp.length() - p, exp.length() - p + 1);			
			if (s.equals("A")) s = "10";
			if (s.equals("B")) s = "11";
			if (s.equals("C")) s = "12";
			if (s.equals("D")) s = "13";
			if (s.equals("E")) s = "14";
			if (s.equals("F")) s = "15";
			sum += (StrToInt(s) * t);
			t = t * 16;
		}
		return sum;
	}

	/**
	 * Dropping a trailing ".0" lets whole values splice back as integers, so 4.0 becomes "4".
	 * Exponent forms such as "1.0E10" do not end in ".0" and stay as they are.
	 */
	private String doubleToStr(double d) {
		String s = Double.toString(d);	
		if (s.length() >= 2)
			if (s.substring(s.length() - 2, s.length()).equals(".0"))
				s = s.substring(0, s.length() - 2);
		return s;
	}

	private String roundAnswer(double d) {
		String s = Double.toString(d);
		// The count runs from the point to the end of the text, exponent included. Rounding is to
		// nine decimals, so a sine of 30 degrees that comes out just under 0.5 is shown as 0.5.
		if (s.length() - s.indexOf(".") > 9) {
			s = Double.toString(Math.floor(d * 1000000000.0 + 0.5) / 1000000000.0);
		}
		if (s.length() >= 2)
			if (s.substring(s.length() - 2, s.length()).equals(".0"))
				s = s.substring(0, s.length() - 2);
		// expand a positive exponent into plain digits
		if (s.indexOf("E") > 0) {
			int k = s.indexOf("E");
			int p = getNumEnd(s, k + 1);
			int n = StrToInt(s.substring(k + 1, p));
			// A negative exponent such as E-5 gives n below zero, and the text is kept as it is.
			if (n > 0) {
				s = s.substring(0, k);
				// delta is the exponent minus the mantissa's decimals. Example: "1.2345E10" has
				// four decimals, so delta is 6 and six zeros give "12345000000". "1.23456789E7"
				// has eight, so delta is -1 and the point returns one place from the end, giving
				// "12345678.9".
				int delta = (n - (s.length() - s.indexOf(".") - 1));
				s = s.replace(".", "");
				for (int i = 0; i < delta; i++) s = s + "0";
				if (delta < 0) s = s.substring(0, s.length() + delta) + "." + s.substring(s.length() + delta);
			}
		}
		return s;
	}

	/**
	 * Collects runs of '0' and '1', and replaces each run with its decimal value when another
	 * character or the end closes it. Example: "101+11" becomes "5+3". Digits 2 to 9 and letters
	 * pass through unchanged.
	 */
	private String toBinary(String expr) {
		String line = "";
		String result = "";
		int p = 0;
		while (p != expr.length()) {
			String s = expr.substring(p, p + 1);
			if (s.equals("0") || s.equals("1")) line = line + s;
			else 
				if (!line.equals("")) {
					result = result + doubleToStr(binToDouble(line));
					result = result + s;
					line = "";
				}
				else
					result = result + s;
			p++;
		}
		if (!line.equals("")) result = result + doubleToStr(binToDouble(line));
		return result;
	}

	/**
	 * Works like toBinary on runs of 0 to 9 and A to F, so "FF+A" becomes "255+10".
	 */
	private String toHexadecimal(String expr) {
		String line = "";
		String result = "";
		int p = 0;
		while (p != expr.length()) {
			String s = expr.substring(p, p + 1);
			boolean isHexDigit = s.equals("0") || s.equals("1") || s.equals("2") ||
				s.equals("3") || s.equals("4") || s.equals("5") ||
				s.equals("6") || s.equals("7") || s.equals("8") || s.equals("9");
			if (s.equals("A") || s.equals("B") || s.equals("C") ||
				s.equals("D") || s.equals("E") || s.equals("F")) isHexDigit = true;
			// letters of a function name are not hex digits
			if (s.equals("A") || s.equals("B") || s.equals("C") ||
				s.equals("D") || s.equals("E") || s.equals("F")) {
				// A letter that starts ANS, COS, ARC, CCO, CCT or ABS, or one of the pairs AN, CT,
				// CS or BS, stays text. This keeps names such as TAN, CTAN, ARCCOS and ABS whole.
				// The bounds checks skip a pair or triple that would run past the end.
				if (p + 3 <= expr.length()) {
					String exp = expr.substring(p, p + 3);
					if (exp.equals("ANS") || exp.equals("COS") || exp.equals("ARC") ||
						exp.equals("CCO") || exp.equals("CCT") || exp.equals("ABS")) isHexDigit = false;
				}
				if (p + 2 <= expr.length()) {	
					String exp = expr.substring(p, p + 2);
					if (exp.equals("AN") || exp.equals("CT") || exp.equals("CS") || exp.equals("BS")) isHexDigit = false;
				}
			}
			if (isHexDigit) line = line + s;
			else 
				if (!line.equals("")) {
					result = result + doubleToStr(hexToDouble(line));
					result = result + s;
					line = "";
				}
				else
					result = result + s;
			p++;
		}
		if (!line.equals("")) result = result + doubleToStr(hexToDouble(line));
		return result;
	}

	/**
	 * Adjacent operator pairs that checkError rejects with code 11. No pair ending in '-' is
	 * listed, so "2*-3" passes, and after '%' only a second '%' is listed.
	 */
	private String[] errorPairs = {"++", "+*", "+/", "+/", "+%", "-+", "-*", "-/", "-/", "-%", "/+", "/*", "//", "/%", "/%", "*+", "**", "*/", "*/", "*%", "%%"};

	/**
	 * An expression that consists of exactly one of these characters is rejected with code 01.
	 */
	private String[] errorSingles = {"+", "-", "/", "*", "%", "(", ")"};

	/**
	 * Returns an empty string when the text passes, otherwise sets the error and returns its
	 * message. The checks run as single character, then operator pairs, then parenthesis balance,
	 * and the first hit wins.
	 */
	private String checkError(String expr) {
		for (int i = 0; i < errorSingles.length; i++) {
			if (expr.equals(errorSingles[i])) {
				this.setError(ErrorShow01,0);
				return errorShow01 + "'" + errorSingles[i] + "'";
			}
		}
		for (int i = 0; i < expr.length() - 1; i++) {
			String exp2 = expr.substring(i, i + 2);
			for (int k = 0; k < errorPairs.length; k++) {
				if (exp2.equals(errorPairs[k])) {
					// The cursor point is i + 1, the second character of the pair.
					this.setError(ErrorShow11,i+1);
					return errorShow11 + "'" + errorPairs[k] + "'";
				}
			}
		}
		// Only the net count of '(' minus ')' is compared: more ')' gives code 20, and more '('
		// gives code 21 with a point of 1000000.
		int count = 0;
		for (int i = 0; i < expr.length(); i++) {
			String s = expr.substring(i, i + 1);
			if (s.equals("(")) count++;
			if (s.equals(")")) count--;
		}
		if (count < 0) {
			this.setError(ErrorShow20,0);
			return errorShow20;
		}
		if (count > 0) {
			this.setError(ErrorShow21,1000000);
			return errorShow21;
		}
		return "";
	}

	/**
	 * Tests the character next to a name or parenthesis when deciding on an implicit '*'. It
	 * accepts a digit or one of the letters A, C, T and P.
	 */
	private boolean checkNumber(String s1) {
		return s1.equals("0") || s1.equals("1") || s1.equals("2") || s1.equals("3") || s1.equals("4") ||
			s1.equals("5") || s1.equals("6") || s1.equals("7") || s1.equals("8") || s1.equals("9") ||
			s1.equals("A") || s1.equals("C") || s1.equals("T") || s1.equals("P");
	}

	/**
	 * The characters that can belong to a number while operands are scanned. Commas are removed
	 * later by StrToDouble, so "1,000" reads as 1000.
	 */
	private boolean checkNumber2(String s1) {
		return s1.equals("0") || s1.equals("1") || s1.equals("2") || s1.equals("3") || s1.equals("4") || s1.equals("-") ||
			s1.equals("5") || s1.equals("6") || s1.equals("7") || s1.equals("8") || s1.equals("9") || s1.equals("E") || s1.equals(".") || s1.equals(",");
	}

	// inserts an implicit '*' before k1 when a number precedes it
	private String checkStringStart(String st, String k1, String k2) {
		// Example: "2SIN30" becomes "2*SIN30". k2 names a preceding character that blocks the
		// insert: with "Sin" and "C", ARCSIN keeps its C joined to SIN. After an insert, index i
		// holds '*', so the same name is not matched twice. The check starts at i of 1 because
		// index 0 has no preceding character.
		k1 = k1.toUpperCase();
		int k = k1.length();
		if (st.length() < k) return st;
		for (int i = 0; i < st.length() - (k - 1); i++) {
			if (i > 0) {
				String s1 = st.substring(i, i + k);
				String s2 = st.substring(i - 1, i);
				if (s1.equals(k1))
					if (checkNumber(s2))
						if (!s2.equals(k2))st = st.substring(0, i) + "*" + st.substring(i, st.length());
			}
		}
		return st;
	}

	private String checkStringStart(String st, String k1) {
		return checkStringStart(st, k1, "");
	}

	// inserts an implicit '*' after k1 when a number follows it
	private String checkStringEnd(String st, String k1) {
		// Example: with ")" the text "(2)3" becomes "(2)*3", and with "!" the text "3!2" becomes
		// "3!*2". The i < length - k test keeps one character after the match available for s2.
		k1 = k1.toUpperCase();
		int k = k1.length();
		if (st.length() < k) return st;
		for (int i = 0; i < st.length() - (k - 1); i++) {
			if (i < st.length() - k) {
				String s1 = st.substring(i, i + k);
				String s2 = st.substring(i + k, i + k + 1);
				if (s1.equals(k1))
					if (checkNumber(s2))
						st = st.substring(0, i + k) + "*" + st.substring(i + k, st.length());
			}
		}
		return st;
	}

	/**
	 * Upper-cases the name, adds implicit '*' on both sides, then replaces each occurrence with
	 * k2. Example: "2PI" becomes "2*PI" and then 2 times the pi text.
	 */
	private String replaceString(String st, String k1, String k2) {
		k1 = k1.toUpperCase();
		st = checkStringStart(st, k1);
		st = checkStringEnd(st, k1);
		int k = k1.length();
		if (st.length() < k) return st;
		for (int i = 0; i < st.length() - (k - 1); i++) {
			String s1 = st.substring(i, i + k);
			if (s1.equals(k1))
				st = st.substring(0, i) + k2 + st.substring(i + k, st.length());
		}
		return st;
	}

	// a binary minus is replaced by '_' so that '-' stays the sign of a number
	private String checkMinus(String expr) {
		// Index 0 is never rewritten, so a leading '-' stays a sign. This also covers a minus
		// right after '(', because the contents of parentheses are evaluated on their own. A '-'
		// after '^', '+', '_', '*', '/', the end of a name (T, O, N, S, H or G) or the E of E
		// notation is kept as a sign. Example: "5-3" becomes "5_3", and "2*-3" and "1.0E-5" are
		// unchanged.
		for (int i = 1; i < expr.length(); i++) {
			String current = expr.substring(i, i + 1);
			String previous = expr.substring(i - 1, i);
			if (!previous.equals("T") && !previous.equals("O") && !previous.equals("E") && !previous.equals("S") &&
				!previous.equals("H") && !previous.equals("G") &&
				!previous.equals("N") && !previous.equals("^") && !previous.equals("+") &&
				!previous.equals("_") && !previous.equals("*") && !previous.equals("/") && current.equals("-")) {
				expr = expr.substring(0, i) + "_" + expr.substring(i + 1, expr.length());
			}
		}
		return expr;
	}

	/**
	 * processCount is the length of the prepared input. processLength follows the current length
	 * as steps shrink or grow the text. Their difference, added to a position, is the cursor that
	 * setError reports.
	 */
	private int processCount = 0;
	private int processLength = 0;

	/**
	 * Replaces each number followed by '%' with that number divided by 100, so "200*50%" becomes
	 * "200*0.5". The loop needs the '%' past index 0; a lone "%" is already caught by checkError.
	 */
	private String executPercentage(String expr) {
		while (expr.indexOf("%") > 0) {
			int k = expr.indexOf("%") - 1;
			String s1 = expr.substring(k, k + 1);
			// The leftward walk also steps over '~'. At the start of the text s1 becomes empty,
			// which ends the walk, and k++ then points at index 0.
			while (s1.equals("0") || s1.equals("1") || s1.equals("2") || s1.equals("3") || s1.equals("4") || s1.equals("-") ||
				s1.equals("5") || s1.equals("6") || s1.equals("7") || s1.equals("8") || s1.equals("9") || s1.equals("E") || s1.equals(".") || s1.equals("~")) {
				k--;
				if (k >= 0) s1 = expr.substring(k, k + 1); else s1 = "";
			}
			k++;
			double a = StrToDouble(expr.substring(k, expr.indexOf("%"))) / 100;
			String next = expr.substring(0, k) + doubleToStr(a) + expr.substring(expr.indexOf("%") + 1, expr.length());
			processLength -= expr.length() - next.length();
			expr = next;
		}
		return expr;
	}

	/**
	 * "LOGx" is log10(x). With "~b" after the number, the result is ln(a)/ln(b), the log of a in
	 * base b, and b equal to 10 gives log10(a). Example: "LOG100" gives 2 and "LOG8~2" gives 3.
	 */
	private String executLog(String expr) {
		while (expr.indexOf("LOG") >= 0) {
			int p = expr.indexOf("LOG") + 3;
			int b = getNumEnd(expr, p);
			double num1 = StrToDouble(expr.substring(p, b));
			double num2 = 10.0;
			if (b < expr.length()) {
				String after = expr.substring(b, b + 1);
				if (after.equals("~")) {
					String s = expr.substring(b + 1, expr.length());
					int baseEnd = getNumEnd(s, 0);
					num2 = StrToDouble(s.substring(0, baseEnd));
					// Skips the '~' and the base digits. Example: in "LOG8~2", p is 3 and b is 4.
					// The base "2" ends at 1, so b becomes 6, the end of the text.
					b += baseEnd + 1;
				}
			}
			double a = num1;
			if (num2 == 10.0)
				a = Math.log10(a);
			else
				a = Math.log(a) / Math.log(num2);
			String next = expr.substring(0, p - 3) + doubleToStr(a) + expr.substring(b, expr.length());
			processLength -= expr.length() - next.length();
			expr = next;
		}
		return expr;
	}

	/**
	 * Marks the failure, logs the code and reports processCount - processLength + point to the
	 * focus listener. Example: input "5+*2" has length 4 and nothing has been rewritten yet, so
	 * the pair found at i 1 reports cursor 2.
	 */
	private void setError(String err, int point) {
		this.isError = true;
		this.addMes(err);
		this.setFocusProcess(processCount - processLength + point);
	}

	/**
	 * Evaluates "n~" followed by the R.string.arb_sqrt text as the n-th root of the next number,
	 * using Math.pow(x, 1/n). The operand starts two characters after the '~', so the root text is
	 * read as one character. k is -1 only when the '~' opens the piece, which gives code 35.
	 */
	private String executSqrt3(String expr) {
		while (expr.indexOf("~" + this.act.getString(R.string.arb_sqrt)) >= 0) {
			int p = expr.indexOf("~" + this.act.getString(R.string.arb_sqrt));
			int k = getNumberStart(expr, p - 1);
			int b = p + 2;
			int e = getNumEnd(expr, b);
			if (k ==  -1) {
				this.setError(ErrorShow35, k);
				return errorShow35;
			}
			if (e <= expr.length() && b != e) {
				double num1 = StrToDouble(expr.substring(k, p));
				double num2 = StrToDouble(expr.substring(b, e));
				double a = Math.pow(num2, 1.0 / num1);
				String next = expr.substring(0, k) + doubleToStr(a) + expr.substring(e, expr.length());
				processLength -= expr.length() - next.length();
				expr = next;
			}
			else {
				if (e < expr.length()) this.setError(ErrorShow36, b); else
					this.setError(ErrorShow36, e);
				return errorShow36;
			}
		}
		return expr;
	}

	/**
	 * The same n-th root for "n~SQRT", with the operand five characters on. Example: "3~SQRT8"
	 * gives 8 to the power 1/3, about 2. It runs before executSqrt1, so plain SQRT never takes
	 * this match.
	 */
	private String executSqrt2(String expr) {
		while (expr.indexOf("~SQRT") >= 0) {
			int p = expr.indexOf("~SQRT");
			int k = getNumberStart(expr, p - 1);
			int b = p + 5;
			int e = getNumEnd(expr, b);
			double num1 = StrToDouble(expr.substring(k, p));
			double num2 = StrToDouble(expr.substring(b, e));
			double a = Math.pow(num2, 1.0 / num1);
			String next = expr.substring(0, k) + doubleToStr(a) + expr.substring(e, expr.length());
			processLength -= expr.length() - next.length();
			expr = next;
		}
		return expr;
	}

	/**
	 * Replaces "n!" with the product 1 * 2 * ... * n. The left operand is found with
	 * getNumberStart, and -1 there means the '!' opens the piece, which gives code 02.
	 */
	private String executFactorial(String expr) {
		while (expr.indexOf("!") >= 0) {
			int k = expr.indexOf("!");
			int b =getNumberStart(expr, k - 1);
			if (b == -1) {
				this.setError(ErrorShow02, b);
				return errorShow02;
			}
			double num = StrToDouble(expr.substring(b, k));		
			// doubleToStr prints a whole value without a point, so any '.' means a fraction and
			// code 38.
			int n = doubleToStr(num).indexOf(".");
			if (n >= 0) {
				this.isError = true;
				this.addMes(expr);
				this.addMes(ErrorShow38);
				return ErrorShow38;
			}
			// 170! is the largest factorial a double can hold, so any larger operand returns code
			// 04.
			if (num > 170) {
				this.isError = true;
				this.addMes(expr);
				this.addMes(ErrorShow04);
				return ErrorShow04;
			}		
			double a = 1;
			int i = 1;
			// For 0 or a negative whole number the loop never runs and the result is 1.
			while (num >= i) {
				a = a * i;
				i++;
			}
			String next = expr.substring(0, b) + doubleToStr(a) + expr.substring(k + 1, expr.length());
			processLength -= expr.length() - next.length();
			expr = next;
		}
		return expr;
	}

	/**
	 * Square root written with the R.string.arb_sqrt text; the operand starts one character after
	 * the match. A negative operand gives code 05 and a missing one gives code 10.
	 */
	private String executSqrt0(String expr) {
		while (expr.indexOf(this.act.getString(R.string.arb_sqrt)) >= 0) {
			int p = expr.indexOf(this.act.getString(R.string.arb_sqrt));
			int b = p + 1;
			int e = getNumEnd(expr, b);
			if (e <= expr.length() && b != e) {
				double num = StrToDouble(expr.substring(b, e));
				if (num >= 0.0) {
					double a = Math.sqrt(num);
					String next = expr.substring(0, p) + doubleToStr(a) + expr.substring(e, expr.length());
					processLength -= expr.length() - next.length();
					expr = next;
				}
				else {
					this.isError = true;
					this.addMes(expr);
					this.addMes(ErrorShow05);
					return ErrorShow05;
				}
			}
			else {
				if (e > expr.length()) this.setError(ErrorShow10, e); else
					this.setError(ErrorShow10, b);
				return errorShow10;
			}
		}
		return expr;
	}

	/**
	 * Square root written as SQRT; executSqrt2 has already consumed any "~SQRT". A negative
	 * operand gives code 05.
	 */
	private String executSqrt1(String expr) {
		while (expr.indexOf("SQRT") >= 0) {
			int p = expr.indexOf("SQRT");
			int b = p + 4;
			int e = getNumEnd(expr, b);
			if (e <= expr.length() && b != e) {
				double num = StrToDouble(expr.substring(b, e));
				if (num >= 0.0) {
					double a = Math.sqrt(num);
					String next = expr.substring(0, p) + doubleToStr(a) + expr.substring(e, expr.length());
					processLength -= expr.length() - next.length();
					expr = next;
				}
				else {
					this.isError = true;
					this.addMes(expr);
					this.addMes(ErrorShow05);
					return ErrorShow05;
				}
			}
			else {
				if (e > expr.length()) this.setError(ErrorShow33, e); else
					this.setError(ErrorShow33, b);
				return errorShow33;
			}
		}
		return expr;
	}

	/**
	 * The function executors below share this shape: find the first occurrence of the name, read
	 * the number after it with getNumEnd, and splice in the value. b equal to e means no number
	 * follows, and the function's own code is set at b. Because the first match is taken, longer
	 * names must run before the names they contain.
	 */
	private String executSinh(String expr) {
		while (expr.indexOf("SINH") >= 0) {
			int p = expr.indexOf("SINH");
			int b = p + 4;
			int e = getNumEnd(expr, b);
			if (e <= expr.length() && b != e) {
				double num = StrToDouble(expr.substring(b, e));
				double a = Math.sinh(num);
				String next = expr.substring(0, p) + doubleToStr(a) + expr.substring(e, expr.length());
				processLength -= expr.length() - next.length();
				expr = next;
			}
			else {
				if (e > expr.length()) this.setError(ErrorShow32, e); else
					this.setError(ErrorShow32, b);
				return errorShow32;
			}
		}
		return expr;
	}

	/**
	 * Example: "ABS-4" becomes "4", because checkMinus keeps a '-' after S and getNumEnd reads it
	 * as part of the number.
	 */
	private String executABS(String expr) {
		while (expr.indexOf("ABS") >= 0) {
			int p = expr.indexOf("ABS");
			int b = p + 3;
			int e = getNumEnd(expr, b);
			if (e <= expr.length() && b != e) {
				double num = StrToDouble(expr.substring(b, e));
				double a = Math.abs(num);
				String next = expr.substring(0, p) + doubleToStr(a) + expr.substring(e, expr.length());
				processLength -= expr.length() - next.length();
				expr = next;
			}
			else {
				if (e > expr.length()) this.setError(ErrorShow31, e); else
					this.setError(ErrorShow31, b);
				return errorShow31;
			}
		}
		return expr;
	}

	/**
	 * COSH runs before COS so that executCos does not match inside it.
	 */
	private String executCosh(String expr) {
		while (expr.indexOf("COSH") >= 0) {
			int p = expr.indexOf("COSH");
			int b = p + 4;
			int e = getNumEnd(expr, b);
			if (e <= expr.length() && b != e) {
				double num = StrToDouble(expr.substring(b, e));
				double a = Math.cosh(num);
				String next = expr.substring(0, p) + doubleToStr(a) + expr.substring(e, expr.length());
				processLength -= expr.length() - next.length();
				expr = next;
			}
			else {
				if (e > expr.length()) this.setError(ErrorShow30, e); else
					this.setError(ErrorShow30, b);
				return errorShow30;
			}
		}
		return expr;
	}

	/**
	 * Computes 1 / tanh(x). It runs before TANH, CTAN and TAN, each of which it contains.
	 */
	private String executCtanh(String expr) {
		while (expr.indexOf("CTANH") >= 0) {
			int p = expr.indexOf("CTANH");
			int b = p + 5;
			int e = getNumEnd(expr, b);
			if (e <= expr.length() && b != e) {
				double num = StrToDouble(expr.substring(b, e));
				double a = 1.0 / Math.tanh(num);
				String next = expr.substring(0, p) + doubleToStr(a) + expr.substring(e, expr.length());
				processLength -= expr.length() - next.length();
				expr = next;
			}
			else {
				if (e > expr.length()) this.setError(ErrorShow29, e); else
					this.setError(ErrorShow29, b);
				return errorShow29;
			}
		}
		return expr;
	}

	/**
	 * Runs before executTan, whose TAN would otherwise match inside TANH.
	 */
	private String executTanh(String expr) {
		while (expr.indexOf("TANH") >= 0) {
			int p = expr.indexOf("TANH");
			int b = p + 4;
			int e = getNumEnd(expr, b);
			if (e <= expr.length() && b != e) {
				double num = StrToDouble(expr.substring(b, e));
				double a = Math.tanh(num);
				String next = expr.substring(0, p) + doubleToStr(a) + expr.substring(e, expr.length());
				processLength -= expr.length() - next.length();
				expr = next;
			}
			else {
				if (e > expr.length()) this.setError(ErrorShow28, e); else
					this.setError(ErrorShow28, b);
				return errorShow28;
			}
		}
		return expr;
	}

	/**
	 * In DEG mode the argument is multiplied by radians / 360 and in GRAD by radians / 400, while
	 * RAD leaves it as is. Example: "SIN30" in DEG uses about 0.5236 and gives a value just under
	 * 0.5, which roundAnswer shows as 0.5.
	 */
	private String executSin(String expr) {
		while (expr.indexOf("SIN") >= 0) {
			int p = expr.indexOf("SIN");
			int b = p + 3;
			int e = getNumEnd(expr, b);
			if (e <= expr.length() && b != e) {
				double num = StrToDouble(expr.substring(b, e));
				if (angleType == AngleType.DEG) num = num * radians / 360.0;
				if (angleType == AngleType.GRAD) num = num * radians / 400.0;
				double a = Math.sin(num);
				String next = expr.substring(0, p) + doubleToStr(a) + expr.substring(e, expr.length());
				processLength -= expr.length() - next.length();
				expr = next;
			}
			else {
				if (e > expr.length()) this.setError(ErrorShow24, e); else
					this.setError(ErrorShow24, b);
				return errorShow24;
			}
		}
		return expr;
	}

	/**
	 * Same angle handling as executSin. On a missing operand it also logs the current text.
	 */
	private String executCos(String expr) {
		while (expr.indexOf("COS") >= 0) {
			int p = expr.indexOf("COS");
			int b = p + 3;
			int e = getNumEnd(expr, b);
			if (e <= expr.length() && b != e) {
				double num = StrToDouble(expr.substring(b, e));
				if (angleType == AngleType.DEG) num = num * radians / 360.0;
				if (angleType == AngleType.GRAD) num = num * radians / 400.0;
				double a = Math.cos(num);
				String next = expr.substring(0, p) + doubleToStr(a) + expr.substring(e, expr.length());
				processLength -= expr.length() - next.length();
				expr = next;
			}
			else {
				if (e > expr.length()) this.setError(ErrorShow25, e); else
					this.setError(ErrorShow25, b);
				this.addMes(expr);
				return errorShow25;
			}
		}
		return expr;
	}

	/**
	 * Cotangent computed as 1 / tan of the converted angle. It runs before executTan, which would
	 * match inside CTAN.
	 */
	private String executCTan(String expr) {
		while (expr.indexOf("CTAN") >= 0) {
			int p = expr.indexOf("CTAN");
			int b = p + 4;
			int e = getNumEnd(expr, b);
			if (e <= expr.length() && b != e) {
				double num = StrToDouble(expr.substring(b, e));
				if (angleType == AngleType.DEG) num = num * radians / 360.0;
				if (angleType == AngleType.GRAD) num = num * radians / 400.0;
				double a = 1.0 / Math.tan(num);
				String next = expr.substring(0, p) + doubleToStr(a) + expr.substring(e, expr.length());
				processLength -= expr.length() - next.length();
				expr = next;
			}
			else {
				if (e > expr.length()) this.setError(ErrorShow27, e); else
					this.setError(ErrorShow27, b);
				return errorShow27;
			}
		}
		return expr;
	}

	private String executTan(String expr) {
		while (expr.indexOf("TAN") >= 0) {
			int p = expr.indexOf("TAN");
			int b = p + 3;
			int e = getNumEnd(expr, b);
			if (e <= expr.length() && b != e) {
				double num = StrToDouble(expr.substring(b, e));
				if (angleType == AngleType.DEG) num = num * radians / 360.0;
				if (angleType == AngleType.GRAD) num = num * radians / 400.0;
				double a = Math.tan(num);
				String next = expr.substring(0, p) + doubleToStr(a) + expr.substring(e, expr.length());
				processLength -= expr.length() - next.length();
				expr = next;
			}
			else {
				if (e > expr.length()) this.setError(ErrorShow26, e); else
					this.setError(ErrorShow26, b);
				return errorShow26;
			}
		}
		return expr;
	}

	/**
	 * Natural log of the following number. A negative operand gives code 06, logged without a
	 * cursor report.
	 */
	private String executLn(String expr) {
		while (expr.indexOf("LN") >= 0) {
			int p = expr.indexOf("LN");
			int b = p + 2;
			int e = getNumEnd(expr, b);
			double num = StrToDouble(expr.substring(b, e));
			if (num >= 0.0) {
				double a = Math.log(num);
				String next = expr.substring(0, p) + doubleToStr(a) + expr.substring(e, expr.length());
				processLength -= expr.length() - next.length();
				expr = next;
			}	
			else {
				this.isError = true;
				this.addMes(expr);
				this.addMes(ErrorShow06);
				return ErrorShow06;
			}
		}
		return expr;
	}

	/**
	 * Raises the left number to the right one. '^' is found left to right, so "2^3^2" becomes
	 * "8^2" and then 64.
	 */
	private String executPower(String expr) {
		while (expr.indexOf("^") >= 0) {
			int p = expr.indexOf("^");
			int k = getNumberStart(expr, p - 1);
			int b = p + 1;
			int e = getNumEnd(expr, b);
			if (k ==  -1) {
				this.setError(ErrorShow22, k);
				return errorShow22;
			}
			if (e <= expr.length() && b != e) {
				double num1 = StrToDouble(expr.substring(k, p));
				double num2 = StrToDouble(expr.substring(b, e));
				double a = Math.pow(num1, num2);
				String next = expr.substring(0, k)  + doubleToStr(a) + expr.substring(e, expr.length());
				processLength -= expr.length() - next.length();
				expr = next;
			}
			else {
				if (e > expr.length()) this.setError(ErrorShow23, e); else
					this.setError(ErrorShow23, b);
				return errorShow23;
			}
		}
		return expr;
	}

	/**
	 * Divides the number before '/' by the one after. A divisor of exactly 0.0 gives code 07,
	 * logged without a cursor report. All divisions run before any multiplication, so "8*2/4" is
	 * evaluated as 8 * 0.5.
	 */
	private String executDivision(String expr) {
		while (expr.indexOf("/") >= 0) {
			int p = expr.indexOf("/");
			int k = getNumberStart(expr, p - 1);
			int b = p + 1;
			int e = getNumEnd(expr, b);
			if (k ==  -1) {
				this.setError(ErrorShow12, k);
				return errorShow12;
			}
			if (e <= expr.length() && b != e) {
				double num1 = StrToDouble(expr.substring(k, p));
				double num2 = StrToDouble(expr.substring(b, e));
				double a = num1 / num2;
				if (num2 != 0.0) {
					String next = expr.substring(0, k) + doubleToStr(a) + expr.substring(e, expr.length());
					processLength -= expr.length() - next.length();
					expr = next;
				}	
				else {
					this.isError = true;
					this.addMes(ErrorShow07);
					return ErrorShow07;
				}
			}
			else {
				if (e > expr.length()) this.setError(ErrorShow13, e); else
					this.setError(ErrorShow13, b);
				return errorShow13;
			}
		}
		return expr;
	}

	/**
	 * Example: "2*-3" gives -6, because getNumEnd reads the '-' kept by checkMinus as part of the
	 * right operand.
	 */
	private String executMultiplication(String expr) {
		while (expr.indexOf("*") >= 0) {
			int p = expr.indexOf("*");
			int k = getNumberStart(expr, p - 1);
			int b = p + 1;
			int e = getNumEnd(expr, b);
			if (k ==  -1) {
				this.setError(ErrorShow14, k);
				return errorShow14;
			}
			if (e <= expr.length() && b != e) {
				double num1 = StrToDouble(expr.substring(k, p));
				double num2 = StrToDouble(expr.substring(b, e));
				double a = num1 * num2;
				String next = expr.substring(0, k) + doubleToStr(a) + expr.substring(e, expr.length());
				processLength -= expr.length() - next.length();
				expr = next;
			}
			else {
				if (e > expr.length()) this.setError(ErrorShow15, e); else
					this.setError(ErrorShow15, b);
				return errorShow15;
			}
		}
		return expr;
	}

	/**
	 * Subtracts across '_', the marker checkMinus puts in for a binary minus. Doing this before
	 * addition works because a negative difference keeps its sign: "2+3_4" becomes "2+-1", and
	 * addition then reads "-1" as its right operand.
	 */
	private String executSubtraction(String expr) {
		while (expr.indexOf("_") >= 0) {
			int p = expr.indexOf("_");
			int k = getNumberStart(expr, p - 1);
			int b = p + 1;
			int e = getNumEnd(expr, b);
			if (k ==  -1) {
				this.setError(ErrorShow16, k);
				return errorShow16;
			}
			if (e <= expr.length() && b != e) {
				double num1 = StrToDouble(expr.substring(k, p));
				double num2 = StrToDouble(expr.substring(b, e));
				double a = num1 - num2;
				String next = expr.substring(0, k) + doubleToStr(a) + expr.substring(e, expr.length());
				processLength -= expr.length() - next.length();
				expr = next;
			}
			else {
				if (e > expr.length()) this.setError(ErrorShow17, e); else
					this.setError(ErrorShow17, b);
				return errorShow17;
			}
		}
		return expr;
	}

	/**
	 * getNumberStart stops at index 0, so in "1+-1" the left operand is "1" and the right one is
	 * "-1", which sum to 0.
	 */
	private String executAddition(String expr) {
		while (expr.indexOf("+") >= 0) {
			int p = expr.indexOf("+");
			int k = getNumberStart(expr, p - 1);
			int b = p + 1;
			int e = getNumEnd(expr, b);
			if (k==  -1) {
				this.setError(ErrorShow18, k);
				return errorShow18;
			}
			if (e <= expr.length() && b != e) {
				double num1 = StrToDouble(expr.substring(k, p));
				double num2 = StrToDouble(expr.substring(b, e));
				double a = num1 + num2;
				String next = expr.substring(0, k) + doubleToStr(a) + expr.substring(e, expr.length());
				processLength -= expr.length() - next.length();
				expr = next;
			}
			else {
				if (e > expr.length()) this.setError(ErrorShow19, e); else
					this.setError(ErrorShow19, b);
				return errorShow19;
			}
		}
		return expr;
	}

	/**
	 * Runs the executors in a fixed order: signs, percent, LOG, the two n-th root forms,
	 * factorial, square roots, functions, then '^', '/', '*', subtraction and addition. Each step
	 * runs only while isError is clear, and the output of the first failing step is returned. The
	 * order sets precedence and also keeps CTANH, SINH and COSH ahead of the shorter names inside
	 * them.
	 */
	private String executeNumber(String expr) {
		if (this.isError) return expr;
		if (!isError) expr = checkMinus(expr);
		if (this.isError) return expr;
		if (!isError) expr = executPercentage(expr);
		if (this.isError) return expr;
		if (!isError) expr = executLog(expr);
		if (this.isError) return expr;
		if (!isError) expr = executSqrt2(expr);
		if (this.isError) return expr;
		if (!isError) expr = executSqrt3(expr);
		// A failed n-th root step also logs a marker and the current text.
		if (this.isError) {
			this.addMes("isError");
			this.addMes(expr);
			return expr;
		}
		if (!isError) expr = executFactorial(expr);
		if (this.isError) return expr;
		if (!isError) expr = executSqrt0(expr);
		if (this.isError) return expr;
		if (!isError) expr = executSqrt1(expr);
		if (this.isError) return expr;
		if (!isError) expr = executSinh(expr);
		if (this.isError) return expr;
		if (!isError) expr = executABS(expr);
		if (this.isError) return expr;
		if (!isError) expr = executCosh(expr);
		if (this.isError) return expr;
		if (!isError) expr = executCtanh(expr);
		if (this.isError) return expr;
		if (!isError) expr = executTanh(expr);
		if (this.isError) return expr;
		if (!isError) expr = executSin(expr);
		if (this.isError) return expr;
		if (!isError) expr = executCos(expr);
		if (this.isError) return expr;
		if (!isError) expr = executCTan(expr);
		if (this.isError) return expr;
		if (!isError) expr = executTan(expr);
		if (this.isError) return expr;
		if (!isError) expr = executLn(expr);
		if (this.isError) return expr;
		if (!isError) expr = executPower(expr);
		if (this.isError) return expr;
		if (!isError) expr = executDivision(expr);
		if (this.isError) return expr;
		if (!isError) expr = executMultiplication(expr);
		if (this.isError) return expr;
		if (!isError) expr = executSubtraction(expr);
		if (this.isError) return expr;
		if (!isError) expr = executAddition(expr);
		return expr;
	}

	// inserts implicit '*' around parentheses
	private String checkParentheses(String expr) {
		// Example: "(1+2)(3)" becomes "(1+2)*(3)". No '*' goes before '(' when the three
		// characters before it are QRT or COS. After ')', any character other than '*', '/', '-',
		// '+', ')', '^' or '!' gets a '*' in front.
		for (int k = 0; k < expr.length(); k++) {
			String s1 = expr.substring(k, k + 1);
			if (s1.equals("(") && k > 0)
				if (checkNumber(expr.substring(k - 1, k)))
					if (k - 3 >= 0) {
						String str = expr.substring(k - 3, k);
						if (!str.equals("QRT") && !str.equals("COS"))
							expr = expr.substring(0, k) + "*" + expr.substring(k, expr.length());
					}
					else
						expr = expr.substring(0, k) + "*" + expr.substring(k, expr.length());
			if (s1.equals(")") && k < expr.length() - 1) {
				String s2 = expr.substring(k + 1, k + 2);
				if (s2.equals("*") || s2.equals("/") || s2.equals("-") || s2.equals("+") ||
					s2.equals(")") || s2.equals("^") || s2.equals("!")) {	}
				else
					expr = expr.substring(0, k + 1) + "*" + expr.substring(k + 1, expr.length());
			}
		}
		return expr;
	}

	private String getResult(String expr0) throws Exception {
		isError = false;
		// Replacing an empty answer here means ANS reads as 0 until a first result is stored.
		if (answer.equals("")) answer = "0";
		expr0 = expr0.toUpperCase();
		expr0 = toTrim(expr0);
		// Blank input returns "0" without touching answer or the cursor fields.
		if (expr0.equals("")) return "0";
		// Both counters start at the prepared length, so cursor points from checkError are plain
		// positions in this text.
		processCount = expr0.length();
		processLength = expr0.length();
		// Base conversion happens before the error checks and the substitutions, so the later
		// steps see only decimal numbers.
		if (numberType == NumberType.BIN) expr0 = toBinary(expr0);
		if (numberType == NumberType.HEX) expr0 = toHexadecimal(expr0);
		String s = checkError(expr0);
		String summ = "";
		if (!s.equals("")) return s;
		// Matching is case-insensitive because the input has been upper-cased and replaceString
		// upper-cases each name.
		String expr = replaceString(replaceString(expr0, "Ans", answer), "PI", Double.toString(pi));
		expr = replaceString(expr, this.act.getString(R.string.arb_pi), Double.toString(pi));
		expr = checkStringEnd(expr, "!");
		expr = checkStringStart(expr, "ArcCTan");
		expr = checkStringStart(expr, "ArcSin");
		expr = checkStringStart(expr, "ArcCos");
		expr = checkStringStart(expr, "ArcTan");
		expr = checkStringStart(expr, "ArcAbs");
		// The "C" argument keeps ARCSIN, ARCCOS, ARCTAN, CTAN and ARCCTAN whole. In these names
		// the letter before SIN, COS or TAN is a C, which checkNumber counts as number-like.
		expr = checkStringStart(expr, "Sin", "C");
		expr = checkStringStart(expr, "Cos", "C");
		expr = checkStringStart(expr, "Abs");
		expr = checkStringStart(expr, "Tan", "C");
		expr = checkStringStart(expr, "CTan", "C");
		expr = checkStringStart(expr, "Sqrt");
		expr = checkStringStart(expr, "Ln");
		// The "T" argument stops a '*' from being placed between a name ending in T, such as SQRT
		// or CTAN, and the '(' after it.
		expr = checkStringStart(expr, "(", "T");
		expr = checkStringEnd(expr, ")");
		expr = checkStringEnd(expr, ")");
		expr = checkParentheses(expr);
		// Adds the growth from substitutions and inserted '*' signs to processLength.
		processLength += expr.length() - expr0.length();
		// evaluate the innermost parentheses first
		while (expr.indexOf("(") != -1 && !isError) {
			int t = 0;
			int p = 0;
			int e = 0;
			int k = 0;
			// This scan leaves p and e at the last '(' in the text. No '(' follows it, so it opens
			// an innermost group.
			while (k < expr.length()) {
				String s1 = expr.substring(k, k + 1);
				if (s1.equals("(")) {
					p = k;
					e = k;
				}
				k++;
			}
			// From there t takes the first ')', which ends that group; the t == 0 test keeps any
			// later ')' from replacing it.
			while (p < expr.length()) {
				String s1 = expr.substring(p, p + 1);
				if (s1.equals(")") && t == 0) {
					t = p;
				}
				p++;
			}
			// The two parentheses disappear with the splice.
			processLength -= 2;
			// The group's value replaces the group, so "SIN(30)" becomes "SIN30" for a later pass.
			// If the group fails, the loop ends with the error text in its place.
			summ = executeNumber(expr.substring(e + 1, t));
			expr = expr.substring(0, e) +
				summ +
				expr.substring(t + 1, expr.length());
		}
		// If a group has already failed, this returns the text at once, because isError is set.
		String str = executeNumber(expr);
		// In BIN and HEX the result passes through StrToInt, which yields 0 for text it cannot
		// parse as an int. answer keeps decimal text, as ANS is substituted after base conversion.
		if (!isError) {
			if (numberType == NumberType.BIN || numberType == NumberType.HEX) answer = Integer.toString(StrToInt(str));
			if (numberType == NumberType.BIN) str = Integer.toBinaryString(StrToInt(str));
			if (numberType == NumberType.HEX) str = Integer.toHexString(StrToInt(str));
			if (numberType == NumberType.DEC) str = roundAnswer(StrToDouble(str));
		}
		// OCT, and a null mode before any execute, take none of the formatting branches, so the
		// raw text becomes both the return value and answer.
		if (!isError && numberType != NumberType.BIN && numberType != NumberType.HEX) answer = str;
		return str;
	}

	/**
	 * Trims, removes commas and reads an empty string as 0. Any other text goes to
	 * Double.parseDouble, whose NumberFormatException passes up through execute.
	 */
	public double StrToDouble(String s) {
		s = s.trim();
		s = s.replace(",", "");
		if (s.equals("")) return 0;
		return Double.parseDouble(s);
	}

	/**
	 * Rewrites the field as decimal. In HEX mode the whole text goes through hexToDouble. In BIN
	 * mode it passes through toBinary, which converts each run of 0 and 1. Other modes leave the
	 * field as is.
	 */
	public void toDec(ArbCompatEditText arbCompatEditText, NumberType NT) {
		String expr = arbCompatEditText.getText().toString();
		expr = toTrim(expr);
		if (!expr.equals("")) {
			if (NT == NumberType.HEX) {
				this.addMes(expr);
				expr = doubleToStr(hexToDouble(expr));
				arbCompatEditText.setText(expr);
				this.addMes(expr);
			}
			if (NT == NumberType.BIN) {
				expr = toBinary(expr);
				arbCompatEditText.setText(expr);
			}
		}
	}

	/**
	 * DEC text must parse as an int, otherwise StrToInt yields 0 and the field shows "0".
	 * Integer.toHexString writes a negative value as its two's-complement digits, and the output
	 * is upper-cased.
	 */
	public void toHex(ArbCompatEditText arbCompatEditText, NumberType NT) {
		String expr = arbCompatEditText.getText().toString();
		expr = toTrim(expr);
		if (!expr.equals("")) {
			if (NT == NumberType.DEC) {
				expr = Integer.toHexString(StrToInt(expr));
				arbCompatEditText.setText(expr.toUpperCase());
			}
			if (NT == NumberType.BIN) {
				expr = toBinary(expr);
				expr = Integer.toHexString(StrToInt(expr));
				arbCompatEditText.setText(expr.toUpperCase());
			}
		}
	}

	/**
	 * Follows the pattern of toHex: the text becomes an int and then binary digits, and HEX input
	 * first goes through toHexadecimal.
	 */
	public void toBin(ArbCompatEditText arbCompatEditText, NumberType NT) {
		String expr = arbCompatEditText.getText().toString();
		expr = toTrim(expr);
		if (!expr.equals("")) {
			if (NT == NumberType.DEC) {
				expr = Integer.toBinaryString(StrToInt(expr));
				arbCompatEditText.setText(expr);
			}
			if (NT == NumberType.HEX) {
				expr = toHexadecimal(expr);
				expr = Integer.toBinaryString(StrToInt(expr));
				arbCompatEditText.setText(expr);
			}
		}
	}

	/**
	 * Memory is kept as two running totals, one for added entries and one for subtracted entries,
	 * and the value shown is their difference.
	 */
	private double holdPlusM = 0;

	private double holdMinusM = 0;

	/**
	 * Evaluates the entry and adds it to the plus total. On an evaluation error the entry is kept
	 * and the totals are unchanged. Like any getResult call without error, this also updates
	 * answer.
	 */
	public void mPlus(ArbCompatEditText arbCompatEditText, ArbCompatEditText mArbCompatEditText) throws Exception {
		double value = this.StrToDouble(this.getResult(arbCompatEditText.getText().toString()));
		if (this.isError == true) return;
		this.holdPlusM = holdPlusM + value;
		arbCompatEditText.setText("");
		this.mReset(mArbCompatEditText);
	}

	/**
	 * Mirrors mPlus but adds the evaluated entry to the minus total; an error leaves the entry and
	 * both totals in place.
	 */
	public void mMinus(ArbCompatEditText arbCompatEditText, ArbCompatEditText mArbCompatEditText) throws Exception {
		double value = this.StrToDouble(this.getResult(arbCompatEditText.getText().toString()));
		if (this.isError == true) return;
		this.holdMinusM = holdMinusM + value;
		arbCompatEditText.setText("");
		this.mReset(mArbCompatEditText);
	}

	/**
	 * Shows holdPlusM minus holdMinusM through roundAnswer, so memory gets the same formatting as
	 * results.
	 */
	public void mReset(ArbCompatEditText mArbCompatEditText) {
		mArbCompatEditText.setText(this.roundAnswer(this.holdPlusM - this.holdMinusM));
	}

	/**
	 * Zeroes both totals and shows the resulting 0.
	 */
	public void mClear(ArbCompatEditText mArbCompatEditText) {
		this.holdMinusM = 0;
		this.holdPlusM = 0;
		this.mReset(mArbCompatEditText);
	}

	/**
	 * Parses an int from trimmed text: blank gives 0, "True" gives 1 and "False" gives 0. Anything
	 * Integer.parseInt rejects, such as "5.5", also gives 0 because the exception is caught.
	 */
	public int StrToInt(String s) {
		try {
			s = s.trim();
			if (s.equals("")) return 0;
			if (s.equals("True")) return 1;
			if (s.equals("False")) return 0;
			return Integer.parseInt(s);
		} catch (Exception e) {
		}
		return 0;
	}

	public enum AngleType {
		DEG, RAD, GRAD
	}

	/**
	 * OCT gets no base conversion and no output formatting in getResult.
	 */
	public enum NumberType {
		DEC, HEX, BIN, OCT
	}

	public void addMes(String s) {
		ArbGlobal.addMes(s);
	}

	public OnSetFocusProcess mOnSetFocusProcess;

	public void setOnSetFocusProcess(OnSetFocusProcess mOnSetFocusProcess) {
		this.mOnSetFocusProcess = mOnSetFocusProcess;
	}

	/**
	 * setError passes points such as -1 for an operator that opens a piece and 1000000 for an
	 * unclosed '(', so the cursor received here is not bounded by the text length.
	 */
	public interface OnSetFocusProcess {
		public void onSetFocusProcess(int cursor);
	}

	/**
	 * Does nothing when no listener has been set.
	 */
	public void setFocusProcess(final int cursor) {
		if (this.mOnSetFocusProcess != null)
			this.mOnSetFocusProcess.onSetFocusProcess(cursor);
	}

	/**
	 * Result text of the last getOperation call, or empty after an exception.
	 */
	public String ReturnOperation = "";

	/**
	 * Evaluates in degrees and decimal. true means only that no exception was thrown, so an error
	 * message returned as text also gives true and is stored in ReturnOperation.
	 */
	public boolean getOperation(String text) {
		try {
			this.ReturnOperation = this.execute(text, AngleType.DEG, NumberType.DEC);
			return true;
		} catch (Exception e) {
			this.ReturnOperation = "";
			return false;
		}
	}
}
