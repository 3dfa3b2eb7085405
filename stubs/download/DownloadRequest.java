/*
 * Builder-made request whose package-private fields the download task reads directly; build()
 * checks nothing.
 */
package download;

import java.io.File;

/**
 * Replacement for the unserved download library: what to fetch (url) and where to put it
 * (folder/name).
 */
public class DownloadRequest {
    final String name;
    final String url;
    final File folder;

    private DownloadRequest(String name, String url, File folder) {
        this.name = name;
        this.url = url;
        this.folder = folder;
    }

    public static class DownloadRequestBuilder {
        private String name;
        private String url;
        private File folder;

        public DownloadRequestBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public DownloadRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public DownloadRequestBuilder setFolder(File folder) {
            this.folder = folder;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(name, url, folder);
        }
    }
}
