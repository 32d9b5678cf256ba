package unnamed;

/** A text given as a string resource (a header's title): StringHolder under the name the thread list uses. */
public class TextHolder extends StringHolder {
    public TextHolder(int textRes) {
        super(textRes);
    }
}
