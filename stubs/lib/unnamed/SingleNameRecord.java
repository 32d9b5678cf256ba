package unnamed;

import org.xbill.DNS.Name;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public abstract class SingleNameRecord extends ResourceRecord {
    public Name singleName;
}
