package unnamed;

/**
 * What the images settings do with the imgur account check (ImgurClient.request): the upload
 * page of the imgur session.
 */
public interface ImgurAccountCallback extends AsyncUtils.Callback<String> {
}
