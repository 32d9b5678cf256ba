/*
 * Wraps a Markwon span configuration built from a context. render hands the view, the
 * configuration and the Markdown text to Markwon, which parses the text and sets the result on the
 * view.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import ru.noties.markwon.Markwon;
import ru.noties.markwon.SpannableConfiguration;

/** Shows Markdown (the changelog, the FAQ) in a text view, through Markwon. */
public final class MarkdownRenderer {
    public final SpannableConfiguration configuration;

    private MarkdownRenderer(Context context) {
        configuration = SpannableConfiguration.create(context);
    }

    /**
     * Each call builds a new renderer and configuration; nothing is cached between calls.
     */
    public static MarkdownRenderer get(Context context) {
        return new MarkdownRenderer(context);
    }

    public void render(TextView textView, String markdown) {
        Markwon.setMarkdown(textView, configuration, markdown);
    }
}
