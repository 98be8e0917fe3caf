package com.syvadex.utility.library;

/**
 * StringScore scores how well a text matches a query string, in the manner of
 * the quick switcher dialogs of text editors. It can be used to match items
 * from a list of strings based on a query string.
 */
public class StringScore {

    /**
     * Score {@code text} against {@code query}. This is simply a shorthand for
     * {@code score(text, query, 0.0)}.
     */
    public static double score(String text, String query) {
        return score(text, query, 0.0);
    }

    /**
     * Score {@code text} against {@code query}. A missing letter is allowed if
     * {@code minScorePerChar} is greater than 0; otherwise a missing letter
     * gives a score of 0.
     * 
     * The algorithm:
     * 
     * - finds the query characters in the text in the order of the query
     * 
     * - rewards exact capitalization matches ("physicalconstant" vs
     * "physicalConstant")
     * 
     * - rewards characters at the beginning of words ("car" will match
     * "very awesome results" better than "letter arc")
     * 
     * - lowers the score for longer texts and for missing characters
     * 
     * - rewards a match of the first query character at the start of the text
     */

    public static double score(String text, String query,
            double minScorePerChar) {
        // Checked only when assertions are enabled. Otherwise a null text or query throws
        // NullPointerException at equals.
        assert text != null && query != null;
        // if the text is equal to the query, return perfect value
        if (text.equals(query)) {
            return 1.0;
        }
        // An empty query scores 0 unless the text is empty too, since the equality check runs
        // first.
        if (query.equals("")) {
            return 0.0;
        }

        final double textLength = text.length();
        final double queryLength = query.length();

        double lastScore = 1.0;

        double totalCharacterScore = 0;
        boolean startOfStringBonus = false;

        for (int queryIndex = 0; queryIndex < query.length(); queryIndex++) {
            // part 1: find next occurrence of query & check for optimal
            // solution
            final String c = Character.toString(query.charAt(queryIndex));
            final int indexOfLowercase = text.indexOf(c.toLowerCase());
            final int indexOfUppercase = text.indexOf(c.toUpperCase());
            int index;

            // check for optimal
            if (indexOfLowercase > -1 && indexOfUppercase > -1) {
                // Both cases are searched and the earlier occurrence wins, whatever the query's
                // case.
                index = Math.min(indexOfLowercase, indexOfUppercase);
            } else {
                index = Math.max(indexOfLowercase, indexOfUppercase);
            }

            // check for missing character
            if (index == -1) {
                if (minScorePerChar > 0) {
                    // The loss goes into the divisor. Example: minScorePerChar 0.5 with one
                    // missing character gives lastScore 1.5, so the final score is divided by 1.5.
                    lastScore += 1 - minScorePerChar;
                } else {
                    return 0;
                }
            } else {
                // part 2: score character & bonuses
                double characterScore = 0.1;

                // exact capitalization bonus
                final String matchedCharacter = Character.toString(text
                        .charAt(index));
                if (matchedCharacter.equals(c)) {
                    characterScore += 0.1;
                }

                // start of word bonus
                if (index == 0) { // first character
                    // Because the text is trimmed after each match, index 0 also means the
                    // character right after the previous match, so consecutive matches earn this
                    // bonus.
                    characterScore += 0.6;

                    if (queryIndex == 0) { // start of query == start of string
                        startOfStringBonus = true;
                    }
                } else if (Character.toString(text.charAt(index - 1)).equals(
                        " ")) { // character after a space

                    characterScore += 0.8;
                }

                // part 3: trimming
                // part 3 has to go here because we need to take the score of
                // the last character into account.
                int trimLength = index + 1;
                // Later query characters must appear after this match. textLength keeps the
                // original length.
                text = text.substring(trimLength);

                totalCharacterScore += characterScore;
            }
        }

        // part 4: averaging
        double avgCharacterScore = totalCharacterScore / queryLength;

        // part 5: penalize by token length, lower score for longer texts
        double finalScore = (avgCharacterScore + ((queryLength / textLength) * avgCharacterScore)) / 2;

        // penalize missing characters
        finalScore = finalScore / lastScore;

        // if start of string == start of query, it's a very important thing
        if (startOfStringBonus && finalScore <= 0.85) {
            // Example: query "a" against "ab" scores 0.1 + 0.1 + 0.6 = 0.8, then (0.8 + 0.5 × 0.8)
            // / 2 = 0.6, and this bonus raises it to 0.75.
            finalScore += 0.15;
        }

        return finalScore;
    }
}
