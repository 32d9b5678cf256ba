package unnamed;

import com.bumptech.glide.load.engine.Resource;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public interface Decoder {
    boolean handles(Object source, DecodeOptions options);

    Resource decode(Object source, int width, int height, DecodeOptions options);
}
