/*
 * Cursor-based scanner over a fixed string: every method works from the shared index pos into
 * text. Read methods return a substring and move pos past it; skip and advance methods move pos
 * and return this for chaining; index methods only search from pos. Searches that find nothing
 * leave pos at text.length(), the end.
 */
package text.parse;

public class StringParser {

	/**
	 * Only null is rejected; a start index outside the text is accepted and fails later, in the
	 * first method that reads a char.
	 */
	public StringParser(String text) {
		if (text == null) {
			throw new RuntimeException("Tried to costruct a new Parser with a null String");
		}
		this.text = text;
		pos = 0;
	}

	public StringParser(String text, int start) {
		if (text == null) {
			throw new RuntimeException("Tried to costruct a new Parser with a null String");
		}
		this.text = text;
		pos = start;
	}


	public static boolean isSpaceChar (char c) {
		return c==' ';
	}

	public static boolean isWhitespace(char c) {
		return containsChar(spaceLineChars,c);
	}
	
	public static boolean containsChar(char[] allowedChars, char c) {
		boolean found = false;
		for (int k = 0; k < allowedChars.length; k++) {
			if (allowedChars[k] == c) {
				found = true;
				break;
			}
		}
		return found;
	}

	protected String text;
	protected int pos;

	public static char[] spaceTabChars = new char[] { ' ', '\t' };
	public static boolean isSpaceOrTab(char c) {
		return containsChar(spaceTabChars,c);
	}

	public static char[] lineBreakChars = new char[] {'\r','\n'};
	public static boolean isLineBreak(char c) {
		return containsChar(lineBreakChars, c);
	}

	public static char[] spaceLineChars = new char[] { ' ', '\t', '\r', '\n' };

	/**
	 * Only printable ASCII from '!' to '~' counts, so spaces, control characters and non-ASCII
	 * characters all separate words for readWord and readToken.
	 */
	public static boolean isVisible(char c) {
		return (c > ' ' && c <= '~');
	}

	//pos at the beginning of a string. 
	//skip until past next line break for \r\n and \n
	public StringParser skipLine() {
		// A lone '\r' also counts as a line break; at the end of the text, pos stays at the end.
		while(pos < text.length() && !isLineBreak(text.charAt(pos))) {
			pos+=1;
		}
		if (pos<text.length()) {
			if (text.startsWith("\r\n", pos)) {
				pos+=2;	
			} else {
				pos+=1;
			}
		}
		return this;
	}

	public boolean hasRemaining() {
		return remaining()>0;
	}


	public int remaining() {
		return text.length()-pos;
	}

	public char peek() {
		return peekAt(0);
	}
	
	public StringParser next() {
		if (pos <text.length()) {
			pos += 1;
		}
		return this;
	}

	public StringParser skipWord() {
		readWord();
		return this;
	}
	
	public StringParser skipSpaces() {
		while (pos < text.length() && isSpaceChar(text.charAt(pos))) {
			pos++;
		}
		return this;
	}

	public StringParser skipWhitespace() {
		while (pos < text.length() && isWhitespace(text.charAt(pos))) {
			pos++;
		}
		return this;
	}

	/**
	 * No bounds check is done: reading past the end throws StringIndexOutOfBoundsException, so
	 * peek at the end throws; check hasRemaining first.
	 */
	public char peekAt(int lookAhead) {
		return text.charAt(pos+lookAhead);
	}

	/**
	 * Throws NumberFormatException when the next word is not an integer, including the empty word
	 * at the end of the text.
	 */
	public int readInt()  {
		return Integer.parseInt(readWord());
	}

	/**
	 * pos lands on the start of the match, not after it, so the matched text is read next.
	 */
	public StringParser advanceToChar(char c) {
		pos = text.indexOf(c, pos);
		if (pos < 0) {
			//not found.
			pos = text.length();
		}
		return this;
	}

	public StringParser advanceToString(String searchFor) {
		pos = text.indexOf(searchFor, pos);
		if (pos < 0) {
			//not found.
			pos = text.length();
		}
		return this;
	}
	public StringParser advanceToAny(String[] searchFor) {
		pos = indexOfAny(searchFor);
		if (pos < 0) {
			//not found.
			pos = text.length();
		}
		return this;
	}
	
	/**
	 * Skips any leading delimiters, then reads up to the next delimiter, leaving it at pos; for
	 * ",,ab,c" with ',' it returns "ab" and pos becomes 4.
	 */
	public String readUntilChars(char[] in) {
		int start = pos;
		while (start < text.length() && containsChar(in, text.charAt(start))) {
			start++;
		}
		int end = start;
		while (end < text.length() && !containsChar(in, text.charAt(end))) {
			end++;
		}
		this.pos = end;
		return text.substring(start,end);
	}
	
	public int indexOfString(String toFind) {
		return text.indexOf(toFind, pos);
	}

	/**
	 * Returns the first position from pos where any entry matches; i is incremented after the
	 * match, hence i-1. An empty string in the array matches at pos at once.
	 */
	public int indexOfAny(String[] searchFor) {
		int i = pos;
		boolean found = false;
		while (i < text.length() && !found) {
			int k = 0;
			while (k < searchFor.length) {
				if (text.startsWith(searchFor[k], i)) {
					found = true;
					break;
				}
				k++;
			}
			i++;
		}
		return found ? i-1 : -1;
	}

	/**
	 * If the scan throws, the text length and index are printed before the exception is rethrown.
	 */
	public StringParser skipQuotedUntil(char delimiter) {
		try {
			boolean inquotes = false;
			// A delimiter between double quotes is ignored; each '"' toggles the state. pos stops on delimiter
			// without consuming it, or at the end if delimiter never appears unquoted.
			while (pos < text.length() && (peek() != delimiter || inquotes)) {
				if (peek() == '"') {
					inquotes = !inquotes;
				}
				pos++;
			}
			return this;
		}
		catch (RuntimeException e) {
			System.out.println("len= " + text.length());
			System.out.println("index= " + pos);
			throw e;
		}
	}

	/**
	 * Returns the line without its break, then consumes "\r\n" as one break, or a single '\r' or
	 * '\n'.
	 */
	public String readLine() {
		int end = pos;
		while (end < text.length() && !isLineBreak(text.charAt(end))) {
			end++;
		}
		String found = text.substring(pos, end);
		pos = end;
		if (end<text.length()) {
			if (text.startsWith("\r\n", pos)) {
				pos+=2;	
			} else {
				pos+=1;
			}
		}
		
		return found;
	}

	/**
	 * No bounds check: substring throws if fewer than howmany chars remain.
	 */
	public String readChars(int howmany) {
		int start = pos;
		int end = start + howmany;
		pos = end;
		return text.substring(start, end);
	}

	/**
	 * Works like readUntilChars, but delimiters between double quotes are ignored and the quotes
	 * stay in the result; for a,"b,c",d split on ',', successive calls give "a", then "\"b,c\"",
	 * then "d".
	 */
	public String readQuotedUntil(char[] until) {
		int start = pos;
		while (start < text.length() && containsChar(until, text.charAt(start))) {
			start++;
		}
		int end = start;
		boolean inquotes = false;
		while (end < text.length() && ((!containsChar(until, text.charAt(end))) || inquotes)) {
			if (text.charAt(end) == '"') {
				inquotes = !inquotes;
			}
			end++;
		}
		this.pos = end;
		return text.substring(start,end);
	}

	public int getPosition() {
		return pos;
	}

	public int indexOfChar(char toFind) {
		return text.indexOf(toFind, pos);
	}

	public StringParser setPosition(int i) {
		pos = i;
		return this;
	}

	public StringParser advanceToAnyChar(char[] chars) {
		pos = indexOfAnyChar(chars);
		if (pos < 0) {
			//not found.
			pos = text.length();
		}
		return this;
	}

	public int indexOfAnyChar(char[] chars) {
		int i = pos;
		boolean found = false;
		while (i < text.length() && !found) {
			int k = 0;
			while (k < chars.length) {
				if (text.charAt(i) == chars[k]) {
					found = true;
					break;
				}
				k++;
			}
			i++;
		}
		return found ? i-1 : -1;
	}

	/**
	 * Clamps only at the end of the text, so pos never goes past text.length() here.
	 */
	public StringParser advance(int n) {
		pos+=n;
		if (pos>text.length()) {
			pos = text.length();
		}
		return this;
	}

	public String rest() {
		return text.substring(pos);
	}

	@Override
	public String toString() {
		return rest();
	}

	/**
	 * Skips invisible characters, then returns the run of visible ones; at the end of the text it
	 * returns "".
	 */
	public String readWord() {
		int start = pos;
		while (start < text.length() && !isVisible(text.charAt(start))) {
			start++;
		}
		int end = start;
		while (end < text.length() && isVisible(text.charAt(end))) {
			end++;
		}
		this.pos = end;
		return text.substring(start,end);
	}

	/**
	 * A token that starts with '"' is returned without its quotes and may contain spaces; without
	 * a closing quote it falls back to readWord, which keeps the quote. At the end of the text it
	 * returns "".
	 */
	public String readToken() {
		while (pos<text.length() && !isVisible(text.charAt(pos))) {
			pos++;
		}
		if (pos==text.length()) {
			return text.substring(pos,pos);
		}
		if (text.charAt(pos)=='"') {
			int end = text.indexOf("\"", pos+1);
			if (end>0) {
				String found = text.substring(pos+1,end);
				pos = end+1;
				return found;
			}
		}
		return readWord();
	}

	/**
	 * @return the raw text that this parser is working on.
	 */
	public String getText() {
		return text;
	}
	
	
	
}
