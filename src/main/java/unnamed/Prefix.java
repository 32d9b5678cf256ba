package unnamed;

/**
 * A thread prefix a forum offers; an empty value means "no prefix".
 */
public class Prefix extends MessagePrefix {
}
