package unnamed;

/**
 * A page of a thread list under the name the private message list loads it by: ApiService's
 * ThreadPage is one.
 */
public class ThreadsPage extends ThreadListPage {
}
