/*
 * Collects request settings and handlers from setters, and build turns them into a RequestImpl.
 * The setters write to two stores: requestParams holds the url, interceptor, callback, retry
 * policy, credentials and converter options, and handlerRegistry holds the data source, error
 * handler, header provider, converter, body parser and keyed handlers. build derives handler type
 * codes and keyed handler names from the registered handlers, and fills in a default converter
 * config when none is set.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import com.google.android.gms.internal.ads.DataSource;
import com.google.android.gms.internal.ads.RequestListener;

public final class RequestBuilder extends AbstractRequestBuilder {

  public final RequestParams requestParams;
  public final ParentFactory parentFactory;
  public final HandlerRegistry handlerRegistry;
  public final Context appContext;
  public RequestListener listener;

  public RequestBuilder(ParentFactory factory
      , Context context
      , String url) {
    requestParams = new RequestParams();
    handlerRegistry = new HandlerRegistry();
    parentFactory = factory;
    requestParams.url = url;
    appContext = context;
  }

  /**
   * Codes are appended in a fixed order, 6, 1, 2, 3, 7, whatever order the setters ran in. For
   * example, with a header provider and two keyed handlers, handlerTypes is ["1", "3"] and
   * keyedHandlerNames holds the two keys in index order. A converter alone adds no code.
   */
  @Override
  public final RequestHandle build() {
    RegisteredHandlers handlers = new RegisteredHandlers(handlerRegistry, null);
    // Codes of the handler kinds that are registered
    ArrayList<String> handlerTypes = new ArrayList<>();
    if (handlers.errorHandler != null) {
      handlerTypes.add(Integer.toString(6));
    }
    if (handlers.headerProvider != null) {
      handlerTypes.add(Integer.toString(1));
    }
    if (handlers.dataSource != null) {
      handlerTypes.add(Integer.toString(2));
    }
    if (handlers.keyedHandlers.size() > 0) {
      handlerTypes.add(Integer.toString(3));
    }
    if (handlers.bodyParser != null) {
      handlerTypes.add(Integer.toString(7));
    }
    requestParams.handlerTypes = handlerTypes;
    ArrayList<String> keyedHandlerNames = new ArrayList<>(handlers.keyedHandlers.size());
    for (int i = 0; i < handlers.keyedHandlers.size(); i++) {
      keyedHandlerNames.add(handlers.keyedHandlers.keyAt(i));
    }
    requestParams.keyedHandlerNames = keyedHandlerNames;
    // A null options value from setConverter is also replaced by the default here.
    if (requestParams.converterConfig == null) {
      requestParams.converterConfig = ConverterConfig.createDefault();
    }
    return new RequestImpl(appContext, parentFactory,
        requestParams, handlers, listener);
  }

  @Override
  public final void setInterceptor(Interceptor interceptor) {
    requestParams.interceptor = interceptor;
  }

  @Override
  public final void setCallback(CallbackItem callbackItem) {
    requestParams.callback = callbackItem;
  }

  @Override
  public final void setRetryPolicy(RetryPolicy retryPolicy) {
    requestParams.retryPolicy = retryPolicy;
    // Each call also resets configFlags to a new ConfigFlags(false, true, false).
    requestParams.configFlags =
        new ConfigFlags(false, true, false);
  }

  @Override
  public final void setDataSource(DataSource source) {
    handlerRegistry.dataSource = source;
  }


  @Override
  public final void setErrorHandler(ErrorHandler onError) {
    handlerRegistry.errorHandler = onError;
  }

  @Override
  public final void setHeaderProvider(HeaderProvider headerSource) {
    handlerRegistry.headerProvider = headerSource;
  }

  @Override
  public final void setListener(RequestListener listener) {
    this.listener = listener;
  }


  @Override
  public final void setCredentials(Credentials creds) {
    // A null clears credentials but leaves any earlier credentialsUrl and credentialsType in
    // place.
    requestParams.credentials = creds;
    if (creds != null) {
      requestParams.credentialsUrl = creds.url;
      requestParams.credentialsType = creds.type;
    }
  }

  @Override
  public final void setConverter(Converter converter, ConverterConfig options) {
    handlerRegistry.converter = converter;
    requestParams.converterConfig = options;
  }

  @Override
  public final void setBodyParser(BodyParser bodyParser) {
    handlerRegistry.bodyParser = bodyParser;
  }

  @Override
  public final void putHandlers(String key, KeyedHandler handler, KeyedHandlerCallback callback) {
    // The handler and its callback are stored under the same key in two separate registries.
    handlerRegistry.keyedHandlers.put(key, handler);
    handlerRegistry.keyedHandlerCallbacks.put(key, callback);
  }
}
