package download;

/**
 * Replacement for the unserved download library: why a download failed.
 */
public class DownloadException extends Exception {
    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
