package unnamed;

/** Posted on the event bus when the theme changed; open screens recreate themselves in it. */
public class ThemeChangedEvent {
}
