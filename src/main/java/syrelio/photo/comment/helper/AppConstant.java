/*
 * Shared constants for a grid layout, an album folder name and the lowercase image file
 * extensions.
 */
package syrelio.photo.comment.helper;

import java.util.Arrays;
import java.util.List;

public class AppConstant {
    public static final int NUM_OF_COLUMNS = 3;
    public static final int GRID_PADDING = 8;
    public static final String PHOTO_ALBUM = "Download";
    /**
     * Arrays.asList returns a fixed-size list, so calling add or remove on it throws
     * UnsupportedOperationException.
     */
    public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "gif", "png");
}
