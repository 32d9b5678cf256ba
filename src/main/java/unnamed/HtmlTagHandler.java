/*
 * Turns custom tags met during Html parsing into spans. Strike, quote and mono drop a zero-length
 * marker when opened, and on close replace it with style spans over the text written since. List
 * items inside ordered or unordered containers get an indent plus a bullet or number. A closing
 * img swaps the ImageSpan on the last character for a SourcedImageSpan. handleTag runs once per
 * opening and closing tag in document order, and the two stacks carry list nesting between those
 * calls.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BulletSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import java.util.List;
import java.util.Stack;

import org.xml.sax.XMLReader;

public final class HtmlTagHandler implements Html.TagHandler {
    /**
     * Names of the open list containers, "ordered" or "unordered", innermost on top; its size is
     * the nesting depth used for list margins.
     */
    public Stack<String> tagStack = new Stack<>();
    /**
     * One counter per open ordered list, starting at 1; each item opened directly in that list
     * adds one, so the counter is one more than those items.
     */
    public Stack<Integer> orderedCounters = new Stack<>();
    public TextPaint paint;
    public int highlightedTextColor;
    public int highlightedBackgroundColor;
    public int accentColor;
    /**
     * Shared list handed to every SourcedImageSpan created for a closing img tag.
     */
    public List<String> imageSources;

    public HtmlTagHandler(TextPaint paint, List<String> imageSources) {
        // Colors are copied into int fields once here, so later changes in ThemeColors do not
        // reach an existing handler.
        ThemeColors colors = ThemeColors.getInstance();
        this.accentColor = colors.getAccentColor();
        this.highlightedTextColor = colors.getHighlightedTextColor();
        this.highlightedBackgroundColor = colors.getHighlightedBackgroundColor();
        this.paint = paint;
        this.imageSources = imageSources;
    }

    // Closes the most recent open marker span (SPAN_MARK_MARK) and applies the styles over its range.
    public final void applySpan(Editable editable, Class spanMarker, boolean addNewLine, Object... styles) {
        Object lastMark = null;
        Object[] marks = editable.getSpans(0, editable.length(), spanMarker);

        int start;
        if(marks.length != 0) {
            // Scans backwards, so the last flagged marker in the returned array is the one closed.
            int index = marks.length;

            while(index > 0) {
                --index;
                // SPAN_MARK_MARK is the flag the opening markers are set with, marking a
                // still-open span.
                if(editable.getSpanFlags(marks[index]) == Spanned.SPAN_MARK_MARK) {
                    lastMark = marks[index];
                    break;
                }
            }
        }

        // If no marker with that flag is found, lastMark stays null and is passed on as is.
        start = editable.getSpanStart(lastMark);
        // The styled range runs from the marker to the current end of the text, covering
        // everything written since the tag opened.
        int end = editable.length();
        // The marker is removed even when nothing gets styled, so an empty tag leaves no open
        // marker behind.
        editable.removeSpan(lastMark);
        // Equal offsets mean the tag enclosed no text, e.g. start 5 and end 5, and then no style
        // is added.
        if(start != end) {
            // Every caller in this class passes false; when true, the newline is appended and end
            // moves past it so the styles cover it too.
            if(addNewLine) {
                editable.append("\n");
                ++end;
            }

            for(Object style : styles) {
                // Styles are applied over the marker start to the current end.
                editable.setSpan(style, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }


    }

    @Override
    public void handleTag(boolean opening, String tagName, Editable output, XMLReader xmlReader) {
        // Only the closing img is handled; it needs an ImageSpan ending at the last character,
        // since indexing [0] throws when getSpans finds none.
        if(tagName.equalsIgnoreCase("img") && !opening) {
            int length = output.length();
            ImageSpan imageSpan = output.getSpans(length - 1, length, ImageSpan.class)[0];
            String src = imageSpan.getSource();
            output.removeSpan(imageSpan);
            Object sourcedSpan = new SourcedImageSpan(imageSpan.getDrawable(), src, this.imageSources);
            // No text was added, so the new span covers the same last character the old one did.
            output.setSpan(sourcedSpan, length - 1, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Strike, quote and mono share one pattern: opening places a marker at the end of the
        // text, closing calls applySpan with that marker class.
        if(tagName.equalsIgnoreCase("strike")) {
            if(opening) {
                Object marker = new StrikeMarker();
                int length = output.length();
                output.setSpan(marker, length, length, Spanned.SPAN_MARK_MARK);
            } else {
                this.applySpan(output, StrikeMarker.class, false, new StrikethroughSpan());
            }
        }

        if(tagName.equalsIgnoreCase("quote")) {
            if(opening) {
                Object marker = new QuoteMarker();
                int length = output.length();
                output.setSpan(marker, length, length, Spanned.SPAN_MARK_MARK);
            } else {
                // Quote blocks get the highlighted colors, italics and a 16-pixel indent.
                this.applySpan(output, QuoteMarker.class, false, new ColorBlockSpan(this.highlightedTextColor, this.highlightedBackgroundColor), new StyleSpan(Typeface.ITALIC), new LeadingMarginSpan.Standard(16));
            }
        }

        if(tagName.equalsIgnoreCase("mono")) {
            if(opening) {
                Object marker = new MonoMarker();
                int length = output.length();
                output.setSpan(marker, length, length, Spanned.SPAN_MARK_MARK);
            } else {
                // Mono blocks get the accent color, a monospace face at 80% size and the same
                // 16-pixel indent.
                this.applySpan(output, MonoMarker.class, false, new ColorBlockSpan(this.accentColor, this.highlightedBackgroundColor), new TypefaceSpan("monospace"), new RelativeSizeSpan(0.8f), new LeadingMarginSpan.Standard(16));
            }
        }

        if(tagName.equalsIgnoreCase("list")) {
            if(opening) {
                // A list item always starts on a fresh line.
                if(output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append("\n");
                }

                // Outside any container an item gets only the newline and no marker, and its
                // closing tag then styles nothing.
                if(!tagStack.isEmpty()) {
                    String listType = tagStack.peek();
                    int length;
                    if(listType.equalsIgnoreCase("ordered")) {
                        Object marker = new OrderedListMarker();
                        length = output.length();
                        output.setSpan(marker, length, length, Spanned.SPAN_MARK_MARK);
                        // Bumps the innermost ordered counter: the first item turns 1 into 2,
                        // which the closing tag shows as 1.
                        orderedCounters.push(orderedCounters.pop() + 1);
                    } else if(listType.equalsIgnoreCase("unordered")) {
                        Object marker = new UnorderedListMarker();
                        int markLength = output.length();
                        output.setSpan(marker, markLength, markLength, Spanned.SPAN_MARK_MARK);
                    }
                }
            } else if(!tagStack.isEmpty()) {
                // The trailing newline makes the styled range end with a line break.
                if(output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append("\n");
                }

                // Indent grows 20 per level but is capped: depth 1 gives 20, depth 2 gives 40,
                // depth 3 gives 60 - (3 - 2) * 20 = 40, and every deeper level also 40.
                int margin = tagStack.size() * 20;
                if(tagStack.peek().equalsIgnoreCase("unordered")) {
                    int unorderedMargin = margin;
                    if(tagStack.size() > 2) {
                        unorderedMargin = margin - (tagStack.size() - 2) * 20;
                    }

                    this.applySpan(output, UnorderedListMarker.class, false, new LeadingMarginSpan.Standard(unorderedMargin), new BulletSpan(20));
                } else if(tagStack.peek().equalsIgnoreCase("ordered")) {
                    int orderedMargin = margin;
                    if(tagStack.size() > 2) {
                        orderedMargin = margin - (tagStack.size() - 2) * 20;
                    }

                    // lastElement() is the top of the stack, so the number shown is the innermost
                    // counter minus one, e.g. 2 after the first item shows 1.
                    this.applySpan(output, OrderedListMarker.class, false, new LeadingMarginSpan.Standard(orderedMargin), new NumberBulletSpan(this.paint, orderedCounters.lastElement() - 1, 20));
                }
            }
        }

        // Container tags only maintain the stacks that the list branch reads; the tag names
        // differ, so the order of these blocks within one call does not matter.
        if(tagName.equalsIgnoreCase("unordered")) {
            if(opening) {
                tagStack.push(tagName);
            } else {
                tagStack.pop();
            }
        }

        if(tagName.equalsIgnoreCase("ordered")) {
            if(opening) {
                tagStack.push(tagName);
                // Each ordered container starts its own counter and drops it on close, so nested
                // ordered lists number independently.
                orderedCounters.push(1);
            } else {
                tagStack.pop();
                orderedCounters.pop();
            }
        }

    }

    /**
     * Empty types used only as span markers, letting getSpans find each tag's open markers by
     * class.
     */
    public static final class StrikeMarker {
    }

    public static final class QuoteMarker {
    }

    public static final class MonoMarker {
    }

    public static final class OrderedListMarker {
    }

    public static final class UnorderedListMarker {
    }
}
