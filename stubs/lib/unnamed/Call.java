// Smallest declaration of Retrofit's Call as the decompiled Retrofit copies in unnamed
// (Callback, Response) name it; the app uses retrofit2.Call. Nothing runs it.
package unnamed;

public interface Call<T> {
}
