package ru.galmevia.android.widget;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Formats text according to a mask.
 * <p>
 * Mask characters:
 * <ul>
 *   <li>{@code #} - a digit</li>
 *   <li>{@code '} - escapes the next mask character, which is then used as a literal</li>
 *   <li>{@code U} - a letter, converted to upper case</li>
 *   <li>{@code L} - a letter, converted to lower case</li>
 *   <li>{@code A} - a letter or a digit</li>
 *   <li>{@code ?} - a letter</li>
 *   <li>{@code *} - any character</li>
 *   <li>{@code H} - a hex character (0-9, a-f or A-F), converted to upper case</li>
 * </ul>
 * Any other mask character is a literal.
 * <p>
 * Positions for which the input has no characters are filled from the
 * placeholder string, or with the placeholder character. The valid and
 * invalid character sets further restrict accepted characters; invalid
 * characters take precedence.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class MaskFormatter{

    private String pattern;
    private String validChars;
    private String invalidChars;
    private String placeholder;

    private boolean allowPartial;
    private boolean strict;
    // The parsed pattern, one token per output character; setPattern rebuilds it, and it is never
    // null.
    private transient MaskToken[] tokens;
    private char placeholderChar;


    /**
     * Shared empty token array.
     */
    private static final MaskToken[] EMPTY_TOKENS = new MaskToken[0];

    /**
     * Creates a MaskFormatter with no mask.
     */
    public MaskFormatter() {
        // By default formatting is strict, so literals must appear in the input, and a space fills
        // positions past the input's end.
        setAllowPartial(false);
        this.strict = true;
        this.tokens = EMPTY_TOKENS;
        this.placeholderChar = ' ';
    }

    /**
     * Creates a <code>MaskFormatter</code> object with the
     * specified mask.
     *
     * @param mask String specifying legal characters that can be input.
     */
    public MaskFormatter(String mask) {
        this();
        setPattern(mask);
    }

    // All tokens share the one-element index array as a cursor into text, and each token decides
    // whether to advance it.
    private void appendTokens(StringBuilder sb, String text, int[] index, String placeholder, MaskToken[] tokens) throws ParseException {
        for (MaskToken token : tokens) {
            token.appendTo(sb, text, index, placeholder);
        }
    }

    // A null or empty mask yields no tokens, so format then returns an empty string for any input.
    private void parseMask() {
        String mask = getPattern();
        ArrayList<MaskToken> tmp = new ArrayList<>();

        if (mask != null) {
            int last = mask.length();

            for (int counter = 0; counter < last; counter++) {
                char maskChar = mask.charAt(counter);
                MaskToken token;

                switch (maskChar) {
                    case '#':
                        token = new DigitToken();
                        break;
                    case 'A':
                        token = new LetterOrDigitToken();
                        break;
                    case 'U':
                        token = new UpperCaseLetterToken();
                        break;
                    case 'L':
                        token = new LowerCaseLetterToken();
                        break;
                    case 'H':
                        token = new HexDigitToken();
                        break;
                    case '*':
                        token = new MaskToken();
                        break;
                    case '?':
                        token = new LetterToken();
                        break;
                    // A quote makes the next mask character a literal, so "'#" emits a literal #
                    // and "''" emits a quote.
                    case '\'':
                        if (counter + 1 < last) {
                            maskChar = mask.charAt(++counter);
                            token = new LiteralToken(maskChar);
                        } else {
                            // a trailing escape character adds nothing
                            continue;
                        }
                        break;
                    default:
                        token = new LiteralToken(maskChar);
                        break;
                }
                tmp.add(token);
            }
        }

        // Empty masks reuse the shared empty array instead of allocating one.
        if (tmp.isEmpty()) {
            this.tokens = EMPTY_TOKENS;
        } else {
            this.tokens = new MaskToken[tmp.size()];
            tmp.toArray(this.tokens);
        }
    }

    /**
     * Returns <code>value</code> formatted with the mask.
     *
     * @param value Value to convert
     * @exception ParseException Thrown if <code>value</code> does not match
     *                           the mask
     */
    public String format(Object value) throws ParseException {
        String text;

        // A null value is formatted like an empty string, producing only literals and
        // placeholders.
        if (value == null) {
            text = "";
        } else {
            text = value.toString();
        }

        StringBuilder sb = new StringBuilder();
        int[] index = new int[1];
        index[0] = 0;
        String placeholder = getPlaceholder();

        // Input beyond the last token is dropped without error, so mask "##" formats "12345" as
        // "12".
        appendTokens(sb, text, index, placeholder, tokens);

        return sb.toString();
    }

    /**
     * Sets the character to use in place of characters that are
     * not defined.
     *
     * @param placeholder Character to use in place of characters
     *        that are not defined.
     */
    public void setPlaceholderChar(char placeholder) {
        this.placeholderChar = placeholder;
    }

    /**
     * Sets the mask and parses it into tokens.
     *
     * @param pattern Mask to format values with
     */
    public void setPattern(String pattern) {
        this.pattern = pattern;
        parseMask();
    }

    /**
     * Sets the allow-partial flag.
     *
     * @param allowPartial New value of the flag
     */
    public void setAllowPartial(boolean allowPartial) {
        this.allowPartial = allowPartial;
    }

    /**
     * Returns the mask. This may return null.
     *
     * @return The mask
     */
    public String getPattern() {
        return pattern;
    }


    /**
     * Sets whether literal mask characters must be present in the input.
     *
     * @param strict Whether literal characters are read from the input
     */
    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    /**
     * Returns the place holder String.
     *
     * @return The place holder string.
     */
    public String getPlaceholder() {
        return placeholder;
    }

    /**
     * Returns the place holder character.
     *
     * @return The place holder character.
     */
    public char getPlaceholderChar() {
        return placeholderChar;
    }

    /**
     * Returns the string containing legal characters.
     *
     * @return Legal characters.
     */
    public String getValidChars() {
        return validChars;
    }

    /**
     * Returns the string containing invalid characters.
     *
     * @return Invalid characters.
     */
    public String getInvalidChars() {
        return invalidChars;
    }

    /**
     * Returns whether literal mask characters must be present in the input.
     *
     * @return Whether literal characters are read from the input
     */
    public boolean isStrict() {
        return strict;
    }


    /**
     * MaskToken is used to hold a particular position in a mask.
     */
    private class MaskToken {
        /**
         * A literal token accepts only its own character; other tokens test the transformed
         * character against the valid and invalid sets.
         */
        public boolean accepts(char aChar) {
            if (isLiteral()) {
                return (transform(aChar) == aChar);
            }
            // Because the transform runs first, the sets are matched against the converted
            // character, for example the upper-case form for U.
            aChar = transform(aChar);
            String valid = getValidChars();

            if (valid != null && valid.indexOf(aChar) == -1) {
                return false;
            }
            valid = getInvalidChars();
            return !(valid != null && valid.indexOf(aChar) != -1);
        }

        public char transform(char aChar) {
            return aChar;
        }

        public boolean isLiteral() {
            return false;
        }

        /**
         * Appends this position's output and may advance the cursor. A rejected character throws
         * ParseException with the cursor as its offset.
         */
        public void appendTo(StringBuilder sb, String text, int[] index, String placeholder) throws ParseException {
            char aChar;

            boolean hasString = index[0] < text.length();
            if (hasString) {
                aChar = text.charAt(index[0]);
            } else {
                // Past the end of the input this is 0; literals ignore it and other tokens write a
                // placeholder instead.
                aChar = 0;
            }

            // Non-strict literals are written without reading input. With mask "(###)" and a space
            // placeholder, non-strict "12" and strict "(12" both give "(12 )".
            if (isLiteral()) {
                sb.append(transform(aChar));
                if (isStrict()) {
                    // Strict literals consume one input character that must equal the literal.
                    // Past the end nothing is checked, but the cursor still moves.
                    if ((hasString && aChar != transform(aChar))) {
                        throw new ParseException("Invalid character: " + aChar, index[0]);
                    }
                    index[0]++;
                }
            } else if (index[0] >= text.length()) {
                char placeHolderChar;
                // The placeholder string is indexed by the same cursor, so each of its characters
                // fills its own position; beyond it placeholderChar is used.
                if (placeholder != null && index[0] < placeholder.length()) {
                    placeHolderChar = placeholder.charAt(index[0]);
                } else {
                    placeHolderChar = MaskFormatter.this.getPlaceholderChar();
                }
                sb.append(placeHolderChar);
                // Advancing past the end keeps later placeholder lookups aligned with their
                // positions.
                index[0]++;
            } else if (accepts(aChar)) {
                sb.append(transform(aChar));
                index[0]++;
            } else {
                throw new ParseException("Invalid character: " + aChar, index[0]);
            }
        }
    }

    /**
     * A MaskToken that only matches digits.
     */
    private class DigitToken extends MaskToken {
        @Override
        public boolean accepts(char aChar) {
            return Character.isDigit(aChar) && super.accepts(aChar);
        }
    }

    /**
     * A MaskToken that only matches letters.
     */
    private class LetterToken extends MaskToken {
        @Override
        public boolean accepts(char aChar) {
            return Character.isLetter(aChar) && super.accepts(aChar);
        }
    }

    /**
     * A MaskToken that matches a literal character. If the passed in
     * character to accept does not match the literal the parsing will
     * fail.
     */
    private class LiteralToken extends MaskToken {
        private char literal;

        public LiteralToken(char aChar) {
            super();
            literal = aChar;
        }

        @Override
        public char transform(char aChar) {
            return literal;
        }

        @Override
        public boolean isLiteral() {
            return true;
        }
    }

    /**
     * A MaskToken that only matches letters or digits.
     */
    private class LetterOrDigitToken extends MaskToken {
        @Override
        public boolean accepts(char aChar) {
            return Character.isLetterOrDigit(aChar) &&
                    super.accepts(aChar);
        }
    }

    /**
     * A MaskToken that only matches hex characters.
     */
    private class HexDigitToken extends MaskToken {
        /**
         * Digits pass unchanged and letters become upper case, so mask "HH" formats "ff" as "FF".
         */
        @Override
        public char transform(char aChar) {
            if (Character.isDigit(aChar)) {
                return aChar;
            }
            return Character.toUpperCase(aChar);
        }

        @Override
        public boolean accepts(char aChar) {
            // Both cases are accepted here; the valid and invalid sets in super.accepts see the
            // upper-case form.
            return (aChar == '0' || aChar == '1' || aChar == '2' ||
                    aChar == '3' || aChar == '4' || aChar == '5' ||
                    aChar == '6' || aChar == '7' || aChar == '8' ||
                    aChar == '9' || aChar == 'a' || aChar == 'A' ||
                    aChar == 'b' || aChar == 'B' || aChar == 'c' ||
                    aChar == 'C' || aChar == 'd' || aChar == 'D' ||
                    aChar == 'e' || aChar == 'E' || aChar == 'f' ||
                    aChar == 'F') && super.accepts(aChar);
        }
    }

    /**
     * A MaskToken that matches letters and converts them to upper case.
     */
    private class UpperCaseLetterToken extends MaskToken {
        @Override
        public char transform(char aChar) {
            return Character.toUpperCase(aChar);
        }

        @Override
        public boolean accepts(char aChar) {
            return Character.isLetter(aChar) && super.accepts(aChar);
        }
    }

    /**
     * A MaskToken that matches letters and converts them to lower case.
     */
    private class LowerCaseLetterToken extends MaskToken {
        @Override
        public char transform(char aChar) {
            return Character.toLowerCase(aChar);
        }

        @Override
        public boolean accepts(char aChar) {
            return Character.isLetter(aChar) && super.accepts(aChar);
        }
    }

}
