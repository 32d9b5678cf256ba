/*
 * Searches a character sequence for the earliest position, at or after a start index, where any
 * string from a fixed list begins, and reports that position with the matched string's length. The
 * list and the case flag are fixed at construction and read on every call to invoke, which takes
 * the text and the start index as its two arguments. A case-sensitive search for exactly one
 * string goes straight to an indexOf lookup, and every other case walks the positions one at a
 * time and tests each candidate there.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import com.google.android.gms.internal.ads.NullChecks;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

/**
 * Finds the first occurrence of any of the given strings from a start index and
 * returns the match position together with the length of the matched string.
 */
public final class AnyOfIndexFinder extends Lambda implements Function2 {
    public AnyOfIndexFinder(List searchStrings, boolean caseInsensitive) {
        // Arity 2 is passed up because invoke takes the text and the start index.
        super(2);
        this.strings = searchStrings;
        this.ignoreCase = caseInsensitive;
    }

    @Override
    public Object invoke(Object text, Object startIndex) {
        CharSequence charSequence = (CharSequence) text;
        int fromIndex = ((Number) startIndex).intValue();
        Pair result = null;
        // A null text is rejected before any search starts.
        if (charSequence == null) {
            NullChecks.throwParameterIsNull("$receiver");
            throw null;
        }
        List strings = this.strings;
        boolean caseInsensitive = this.ignoreCase;
        Pair match;
        search: {
            // Only a case-sensitive search for exactly one string takes this shortcut; any
            // case-insensitive search or other list size falls to the position scan below.
            if (!caseInsensitive && strings.size() == 1) {
                int size = strings.size();
                if (size == 0) {
                    throw new NoSuchElementException("List is empty.");
                }
                if (size != 1) {
                    throw new IllegalArgumentException("List has more than one element.");
                }
                String single = (String) strings.get(0);
                if (single == null) {
                    NullChecks.throwParameterIsNull("string");
                    throw null;
                }
                int index;
                if (!(charSequence instanceof String)) {
                    index = CharSequenceSearch.indexOf(charSequence, single, fromIndex, charSequence.length(), false, false);
                } else {
                    // String.indexOf treats a negative start as 0, so no clamping is needed on
                    // this path.
                    index = ((String) charSequence).indexOf(single, fromIndex);
                }
                if (index >= 0) {
                    match = new Pair<>(index, single);
                } else {
                    match = null;
                }
            } else {
                // A negative start is clamped to 0. The range is inclusive and ends at the text
                // length, so the last position tried is one past the final character; with start
                // 10 on a 5-character text the range is empty and the result is null.
                int start = fromIndex < 0 ? 0 : fromIndex;
                IntProgression range = new IntRange(start, charSequence.length());
                if (charSequence instanceof String) {
                    int index = range.getFirst();
                    int last = range.getLast();
                    int step = range.getStep();
                    if (step >= 0 ? index <= last : index >= last) {
                        while (true) {
                            // At each position the list is tried in order and the first string
                            // whose region matches wins, so list order, not length, decides
                            // between candidates that both fit; for "abcab" with ["bc", "b"] from
                            // 0, position 1 yields "bc".
                            Iterator iterator = strings.iterator();
                            Object found;
                            String candidate;
                            do {
                                if (!iterator.hasNext()) {
                                    found = null;
                                    break;
                                }
                                found = iterator.next();
                                candidate = (String) found;
                            } while (!StringsKt.regionMatches(candidate, 0, (String) charSequence, index, candidate.length(), caseInsensitive));
                            String matched = (String) found;
                            if (matched != null) {
                                match = new Pair<>(index, matched);
                                break search;
                            }
                            // Stops after the inclusive last position, since an IntRange built
                            // this way steps by 1.
                            if (index == last) {
                                break;
                            }
                            index += step;
                        }
                        match = null;
                    } else {
                        match = null;
                    }
                } else {
                    int index = range.getFirst();
                    int last = range.getLast();
                    int step = range.getStep();
                    if (step >= 0 ? index <= last : index >= last) {
                        while (true) {
                            Iterator iterator = strings.iterator();
                            Object found;
                            String candidate;
                            do {
                                if (!iterator.hasNext()) {
                                    found = null;
                                    break;
                                }
                                found = iterator.next();
                                candidate = (String) found;
                            } while (!StringsKt.regionMatchesImpl(candidate, 0, charSequence, index, candidate.length(), caseInsensitive));
                            String matched = (String) found;
                            if (matched != null) {
                                match = new Pair<>(index, matched);
                                break search;
                            }
                            if (index == last) {
                                break;
                            }
                            index += step;
                        }
                        match = null;
                    } else {
                        match = null;
                    }
                }
            }
        }
        // The matched string is swapped for its length, so the example above returns (1, 2); no
        // match returns null.
        if (match != null) {
            Object first = match.getFirst();
            int length = ((String) match.getSecond()).length();
            Integer valueOf = Integer.valueOf(length);
            result = new Pair(first, valueOf);
        }
        return result;
    }

    /**
     * Candidates in priority order; each element is cast to String when used.
     */
    public final List strings;
    public final boolean ignoreCase;
}
