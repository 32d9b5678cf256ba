package unnamed;

public final class IdValidator implements ValueVerifier {
    public static final ValueVerifier INSTANCE = new IdValidator();

    @Override
    public final boolean isValid(int from) {
        return CodeTable.lookup.find(from) != null;
    }
}
