/*
 * Deprecated RecordBase subclass that only carries public fields for titles, entries, score, tag
 * and URL.
 */
package unnamed;

import java.util.List;

@Deprecated
public class LegacyRecord extends RecordBase {
	public String title;
	public List<RecordContent.Entry> entries;
	public String subtitle;
	public RecordContent.Entry primary;
	public String label;
	public double score;
	public String tag;
	public String url;
}
