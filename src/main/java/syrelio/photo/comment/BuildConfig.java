package syrelio.photo.comment;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
