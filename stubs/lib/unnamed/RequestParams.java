package unnamed;

import java.util.List;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class RequestParams {
    public String url;
    public List<String> handlerTypes;
    public List<String> keyedHandlerNames;
    public ConverterConfig converterConfig;
    public Interceptor interceptor;
    public CallbackItem callback;
    public RetryPolicy retryPolicy;
    public ConfigFlags configFlags;
    public Credentials credentials;
    public String credentialsUrl;
    public int credentialsType;
}
